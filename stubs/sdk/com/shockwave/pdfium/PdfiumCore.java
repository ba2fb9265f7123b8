/*
 * A plain stand-in for pdfium-android's PdfiumCore, the native PDF renderer behind android-pdf-viewer,
 * whose libjniPdfium can't load on a JVM. Written from android-pdf-viewer's calls. It reads a
 * document's page tree for the page count and each page's MediaBox; bytes that are not a PDF (no
 * %PDF header, or no page) throw. Rendering paints the asked part of a page plain white: no text or
 * images are drawn, and there is no password handling, metadata, outline or links.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfiumCore {
    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b(.*?)\\bendobj", Pattern.DOTALL);
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern PAGES = Pattern.compile("/Type\\s*/Pages(?![A-Za-z])");
    private static final Pattern PARENT = Pattern.compile("/Parent\\s");
    private static final Pattern KIDS = Pattern.compile("/Kids\\s*\\[([^\\]]*)\\]");
    private static final Pattern REFERENCE = Pattern.compile("(\\d+)\\s+\\d+\\s+R");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[([^\\]]*)\\]");
    /** US Letter, for a page tree that gives no MediaBox. */
    private static final RectF LETTER = new RectF(0, 0, 612, 792);

    /** Pixels per PDF point on this screen (a point is 1/72 inch). */
    private final float pixelsPerPoint;

    public PdfiumCore(Context context) {
        pixelsPerPoint = context.getResources().getDisplayMetrics().densityDpi / 72f;
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("Not a PDF: no %PDF header");
        }
        Map<String, String> dictionaries = new HashMap<>();
        Matcher object = OBJECT.matcher(text);
        while (object.find()) {
            String body = object.group(2);
            int stream = body.indexOf("stream");
            dictionaries.put(object.group(1), stream < 0 ? body : body.substring(0, stream));
        }
        List<RectF> pages = new ArrayList<>();
        for (String dictionary : dictionaries.values()) {
            // The root of the page tree is the Pages node without a parent.
            if (PAGES.matcher(dictionary).find() && !PARENT.matcher(dictionary).find()) {
                addPages(dictionaries, dictionary, LETTER, pages);
            }
        }
        if (pages.isEmpty()) {
            throw new IOException("Not a PDF: no page");
        }
        return new PdfDocument(pages);
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(fd.getFileDescriptor())) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            fd.close();
        }
        return newDocument(bytes.toByteArray(), password);
    }

    /** Adds the pages under a page tree node in order; a MediaBox is inherited by the node's kids. */
    private static void addPages(Map<String, String> dictionaries, String node, RectF inherited, List<RectF> pages) {
        RectF box = inherited;
        Matcher mediaBox = MEDIA_BOX.matcher(node);
        if (mediaBox.find()) {
            String[] numbers = mediaBox.group(1).trim().split("\\s+");
            box = new RectF(Float.parseFloat(numbers[0]), Float.parseFloat(numbers[1]),
                    Float.parseFloat(numbers[2]), Float.parseFloat(numbers[3]));
        }
        if (PAGE.matcher(node).find()) {
            pages.add(box);
            return;
        }
        Matcher kids = KIDS.matcher(node);
        if (kids.find()) {
            Matcher kid = REFERENCE.matcher(kids.group(1));
            while (kid.find()) {
                String dictionary = dictionaries.get(kid.group(1));
                if (dictionary != null) {
                    addPages(dictionaries, dictionary, box, pages);
                }
            }
        }
    }

    public int getPageCount(PdfDocument doc) {
        return doc.pageBoxes.size();
    }

    public Size getPageSize(PdfDocument doc, int index) {
        RectF box = doc.pageBoxes.get(index);
        return new Size(Math.round(Math.abs(box.width()) * pixelsPerPoint),
                Math.round(Math.abs(box.height()) * pixelsPerPoint));
    }

    /** Answers the page's index as its handle; a page that the document does not have throws. */
    public long openPage(PdfDocument doc, int pageIndex) {
        doc.pageBoxes.get(pageIndex);
        return pageIndex;
    }

    /** Paints the page, placed at (startX, startY) with the given size on the bitmap, plain white. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        new Canvas(bitmap).drawRect(startX, startY, startX + drawSizeX, startY + drawSizeY, white);
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        return new PdfDocument.Meta();
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        return Collections.emptyList();
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return Collections.emptyList();
    }

    /** Maps a rectangle in page points (y up from the MediaBox's bottom) onto the page placed on the device. */
    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY,
                                 int rotate, RectF coords) {
        RectF box = doc.pageBoxes.get(pageIndex);
        float scaleX = sizeX / box.width();
        float scaleY = sizeY / box.height();
        return new RectF(startX + (coords.left - box.left) * scaleX, startY + (box.bottom - coords.top) * scaleY,
                startX + (coords.right - box.left) * scaleX, startY + (box.bottom - coords.bottom) * scaleY);
    }

    /** Nothing to free: the stand-in keeps no native memory. */
    public void closeDocument(PdfDocument doc) {
    }
}
