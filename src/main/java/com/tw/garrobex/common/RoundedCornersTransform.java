/*
 * Glide bitmap transformation that centre-crops the input to the requested size and draws it
 * through a bitmap shader as a rounded rectangle. It then repaints each corner that setNeedCorner
 * switched off as a plain square of the same image. The radius is converted from dp to pixels
 * once, in the constructor. getKey joins the class name, the radius and the four corner flags into
 * one string, which feeds the disk cache key, equals and hashCode, so two instances with the same
 * settings share cached results.
 */
package com.tw.garrobex.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that centre-crops to the target size and rounds only the corners named by
 * setNeedCorner (all four until it is called). The radius is in dp, like GlideRoundTransform.
 */
public class RoundedCornersTransform extends BitmapTransformation {

    private final float mRadius;
    private boolean isLeftTop = true;
    private boolean isRightTop = true;
    private boolean isLeftBottom = true;
    private boolean isRightBottom = true;

    public RoundedCornersTransform(Context context, float radius) {
        // Density scales dp to pixels; for example 8 dp on a density of 3.0 gives a 24 px radius.
        mRadius = context.getResources().getDisplayMetrics().density * radius;
    }

    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        isLeftTop = leftTop;
        isRightTop = rightTop;
        isLeftBottom = leftBottom;
        isRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The shader below maps source pixel for pixel onto result, so the crop must already have
        // the output size.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shapes drawn below stay inside source's bounds, so every painted pixel comes from
        // the same position in source and CLAMP never has to stretch an edge.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), mRadius, mRadius, paint);
        // The corners that stay square are painted over with plain squares of the image.
        if (!isLeftTop) {
            // Drawing with the shader paint fills the square with the image's own pixels and
            // covers the rounded cut; with a 24 px radius, the top-left 24 by 24 square becomes
            // square again.
            canvas.drawRect(0, 0, mRadius, mRadius, paint);
        }
        if (!isRightTop) {
            canvas.drawRect(width - mRadius, 0, width, mRadius, paint);
        }
        if (!isLeftBottom) {
            canvas.drawRect(0, height - mRadius, mRadius, height, paint);
        }
        if (!isRightBottom) {
            canvas.drawRect(width - mRadius, height - mRadius, width, height, paint);
        }
        return result;
    }

    private String getKey() {
        // Recomputed on each call, so the flags in place when Glide asks decide the key; radius 24
        // with only the two top corners rounded ends in "24.0truetruefalsefalse".
        return getClass().getName() + mRadius + isLeftTop + isRightTop + isLeftBottom + isRightBottom;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getKey().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).getKey().equals(getKey());
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }
}
