package com.tw.garrobex.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

    private static final int MAX_SIDE = 1280; // 长边不超过的像素

    /**
     * Decodes the picked image through the app's ContentResolver, sampled down by powers of two
     * until its longer side fits MAX_SIDE. Answers null when the uri cannot be read or decoded.
     */
    public static Bitmap getBitmapFormPath(Uri uri) {
        ContentResolver resolver = ApplicationImpl.getAppContext().getContentResolver();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream input = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(input, null, options);
            }

            int longSide = Math.max(options.outWidth, options.outHeight);
            int sampleSize = 1;
            while (longSide / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            try (InputStream input = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(input, null, options);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
