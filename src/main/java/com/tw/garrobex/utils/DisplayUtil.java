/*
 * Converts a pixel length to dp for the context's display density.
 */
package com.tw.garrobex.utils;

import android.content.Context;

public class DisplayUtil {

    /**
     * 像素转 dp，四舍五入。
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest dp; 45 px at density 2.0 gives 22.5 +
        // 0.5 = 23.
        return (int) (pxValue / scale + 0.5f);
    }
}
