/*
 * A plain stand-in for pdfium-android's PdfiumCore, the native PDF renderer behind android-pdf-viewer,
 * whose libjniPdfium can't load on a JVM. Written from android-pdf-viewer's calls. It reads the page
 * count and each page's MediaBox through Apache PDFBox; bytes that PDFBox can't load, or a document
 * with no page, throw. Rendering paints the asked part of a page plain white: no text or images are
 * drawn, and there is no password handling, metadata, outline or links.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

public class PdfiumCore {
    /** Pixels per PDF point on this screen (a point is 1/72 inch). */
    private final float pixelsPerPoint;

    public PdfiumCore(Context context) {
        pixelsPerPoint = context.getResources().getDisplayMetrics().densityDpi / 72f;
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        List<RectF> pages = new ArrayList<>();
        try (PDDocument document = Loader.loadPDF(data)) {
            for (PDPage page : document.getPages()) {
                PDRectangle box = page.getMediaBox();
                pages.add(new RectF(box.getLowerLeftX(), box.getLowerLeftY(), box.getUpperRightX(), box.getUpperRightY()));
            }
        }
        if (pages.isEmpty()) {
            throw new IOException("The PDF has no page");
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
