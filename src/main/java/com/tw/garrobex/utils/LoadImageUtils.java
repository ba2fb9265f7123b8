/*
 * Glide-based helpers that load a server path or a drawable into an ImageView, with or without
 * rounded corners, plus a shader routine that draws a bitmap into a rounded output with an
 * optional border. Each URL loader first resolves src through CommonUtil.getImageUrl, so relative
 * paths gain the global file prefix, and it uses defaultRd as both the placeholder and the error
 * image. The radius variants replace a non-positive radius with 10 and differ only in the
 * transform they apply: Glide's RoundedCorners, RoundedCornersTransform with corner flags, or
 * GlideRoundTransform.
 */
package com.tw.garrobex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tw.garrobex.common.GlideRoundTransform;
import com.tw.garrobex.common.RoundedCornersTransform;

public class LoadImageUtils {

    /**
     * Passes mRadius straight to Glide's RoundedCorners, which works in pixels, whereas the other
     * radius variants convert it through DisplayUtil.px2dip first.
     */
    public static void LoadImageInRoundingRadius(ImageView imageView, String src, int mRadius, int defaultRd){

        // A zero or negative radius becomes 10, so callers cannot turn rounding off through this
        // argument.
        if (mRadius <= 0){

            mRadius = 10;
        }

        String url = CommonUtil.getImageUrl(src);

        RequestOptions options = new RequestOptions()
                .transform(new RoundedCorners(mRadius))
                .placeholder(defaultRd)
                .error(defaultRd);

        // Binding Glide to the application context means the request is not paused or cleared with
        // the hosting activity's lifecycle.
        Glide.with(imageView.getContext().getApplicationContext())
                .load(url)
                .apply(options)
                .into(imageView);

    }


    /**
     * Loads with a placeholder and an error image only; no corner transform is applied.
     */
    public static void LoadImage(ImageView imageView, String src, int mRadius, int defaultRd){

        String url = CommonUtil.getImageUrl(src);

        Log.d("当前的图图片路径是", url+"");
        Glide.with(imageView.getContext().getApplicationContext())
                .load(url)
                .apply(new RequestOptions().placeholder(defaultRd).error(defaultRd))
                .into(imageView);

    }
    public static void LoadImageInTopRoundingRadius(ImageView imageView, String src, int mRadius, int defaultRd){

        if (mRadius <= 0){

            mRadius = 10;
        }

        String url = CommonUtil.getImageUrl(src);

        // The transform receives the px2dip result of mRadius, not the raw value.
        RoundedCornersTransform transform = new RoundedCornersTransform(
                imageView.getContext().getApplicationContext(),
                DisplayUtil.px2dip(imageView.getContext().getApplicationContext(), mRadius ));
        // Only the first two corner flags are true, unlike the all-true call in
        // LoadImageInAllRoundingRadius.
        transform.setNeedCorner(true,true,false,false);

        RequestOptions options = new RequestOptions()
                .transform(transform)
                .placeholder(defaultRd)
                .error(defaultRd);

        Glide.with(imageView.getContext().getApplicationContext())
                .load(url)
                .apply(options)
                .into(imageView);

    }
    public static void LoadImageInAllRoundingRadius(ImageView imageView, String src, int mRadius, int defaultRd){

        if (mRadius <= 0){

            mRadius = 10;
        }

        String url = CommonUtil.getImageUrl(src);

        RoundedCornersTransform transform = new RoundedCornersTransform(
                imageView.getContext().getApplicationContext(),
                DisplayUtil.px2dip(imageView.getContext().getApplicationContext(), mRadius ));
        // All four corner flags are true.
        transform.setNeedCorner(true,true,true,true);

        RequestOptions options = new RequestOptions()
                .transform(transform)
                .placeholder(defaultRd)
                .error(defaultRd);

        Glide.with(imageView.getContext().getApplicationContext())
                .load(url)
                .apply(options)
                .into(imageView);

    }

    public static void LoadImageInRadius(ImageView imageView, String src, int mRadius, int defaultRd){

        if (mRadius <= 0){

            mRadius = 10;
        }

        String url = CommonUtil.getImageUrl(src);

        // GlideRoundTransform takes the converted radius and no corner flags.
        RequestOptions options = new RequestOptions()
                .transform(new GlideRoundTransform(imageView.getContext().getApplicationContext(),
                    DisplayUtil.px2dip(imageView.getContext().getApplicationContext(), mRadius )))
                .placeholder(defaultRd)
                .error(defaultRd);

        Glide.with(imageView.getContext().getApplicationContext())
                .load(url)
                .apply(options)
                .into(imageView);

    }

    /**
     * Loads a drawable resource directly, so no URL resolution happens; defaultRd still covers the
     * placeholder and error states.
     */
    public static void LoadLocalImageInRadius(ImageView imageView, int drawableId, int mRadius, int defaultRd){

        if (mRadius <= 0){

            mRadius = 10;
        }

        RequestOptions options = new RequestOptions()
                .transform(new GlideRoundTransform(imageView.getContext().getApplicationContext(),
                        DisplayUtil.px2dip(imageView.getContext().getApplicationContext(), mRadius )))
                .placeholder(defaultRd)
                .error(defaultRd);

        Glide.with(imageView.getContext().getApplicationContext())
                .load(drawableId)
                .apply(options)
                .into(imageView);

    }

    /**
     * Returns null for a null bitmap. Otherwise it scales the source on each axis separately to
     * exactly outWidth by outHeight, so aspect ratio is not kept: a 200x100 source drawn into
     * 100x100 gives sx 0.5 and sy 1.0.
     */
    public static Bitmap getRoundBitmapByShader(Bitmap bitmap, int outWidth, int outHeight,int radius, int boarder) {

        if (bitmap==null){
            return null;
        }
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        float sx = (float) outWidth * 1.0f / imageWidth;
        float sy = (float) outHeight * 1.0f / imageHeight;
        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy);
        Bitmap output = Bitmap.createBitmap(outWidth,outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP repeats the edge pixels over any area the scaled image does not reach.
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapShader.setLocalMatrix(matrix);
        paint.setShader(bitmapShader);
        // The rounded rectangle is inset by boarder on every side: a 100x100 output with boarder 4
        // gives a rect from (4,4) to (96,96), which leaves a transparent margin.
        RectF rect = new RectF(boarder, boarder, outWidth - boarder, outHeight - boarder);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The green stroke uses the same rect and is centred on its edge, so half its width lies
        // over the image and half over the margin.
        if (boarder > 0) {
            final Paint boarderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            boarderPaint.setColor(Color.GREEN);
            boarderPaint.setStyle(Paint.Style.STROKE);
            boarderPaint.setStrokeWidth(boarder);
            canvas.drawRoundRect(rect, radius, radius, boarderPaint);
        }
        return output;
    }
}
