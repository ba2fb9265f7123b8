// A small replacement for the Matisse picker library (com.zhihu.matisse), written from its callers.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    MP4("video/mp4"),
    QUICKTIME("video/quicktime"),
    THREEGPP("video/3gpp"),
    THREEGPP2("video/3gpp2");

    private final String mMimeTypeName;

    MimeType(String mimeTypeName) {
        mMimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF);
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(MP4, QUICKTIME, THREEGPP, THREEGPP2);
    }

    /**
     * The MIME type string, e.g. "image/jpeg".
     */
    @Override
    public String toString() {
        return mMimeTypeName;
    }
}
