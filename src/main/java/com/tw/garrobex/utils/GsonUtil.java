/*
 * Serialises any object to a JSON string through one shared Gson instance.
 */
package com.tw.garrobex.utils;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson mGson = new Gson();

    /**
     * 对象转成json字符串；null 字段不写出。
     */
    public static String GsonString(Object object) {
        return mGson.toJson(object);
    }
}
