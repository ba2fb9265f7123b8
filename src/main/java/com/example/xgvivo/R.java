package com.example.xgvivo;

public final class R {

    /**
     * key-value 常量类
     */
    public static final class string {

        /**
         * 工程名
         */
        public final static int app_name = 2131623978;
    }
}
