/*
 * Returns the given color string when Color.parseColor accepts it, otherwise the default #333333.
 */
package cn.elbefen.framework.utils;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtil {
    public static String getColor(String strColor){
        String color="#333333";
        try {
            if(!TextUtils.isEmpty(strColor)) {
                // Called only to validate; the parsed int is discarded and a bad string throws
                // into the catch.
                Color.parseColor(strColor);
                color=strColor;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }
}
