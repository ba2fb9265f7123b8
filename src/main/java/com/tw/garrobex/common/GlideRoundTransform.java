package com.tw.garrobex.common;

import android.content.Context;

/**
 * Glide transformation: centre-crops to the target size and rounds all four corners. The radius
 * is given in dp and drawn in pixels of the context's display.
 */
public class GlideRoundTransform extends RoundedCornersTransform {

    public GlideRoundTransform(Context context, int dp) {
        super(context, dp);
    }
}
