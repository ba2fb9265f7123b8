/*
 * Part of the plain stand-in for pdfium-android (see PdfiumCore): a document as the stand-in reads
 * it, which is each page's MediaBox in PDF points. Meta, Bookmark and Link are the types that
 * android-pdf-viewer names; the stand-in finds no metadata, outline or links, so it makes none.
 */
package com.shockwave.pdfium;

import android.graphics.RectF;

import java.util.List;

public class PdfDocument {
    /** Each page's MediaBox [llx lly urx ury] in points, in RectF's left, top, right and bottom. */
    final List<RectF> pageBoxes;

    PdfDocument(List<RectF> pageBoxes) {
        this.pageBoxes = pageBoxes;
    }

    public static class Meta {
    }

    public static class Bookmark {
    }

    /** A link on a page, as android-pdf-viewer reads it; the stand-in finds no links, so none is ever made. */
    public abstract static class Link {
        public abstract RectF getBounds();

        public abstract Integer getDestPageIdx();

        public abstract String getUri();
    }
}
