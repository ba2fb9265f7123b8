/*
 * Static holder for the application context and the server file prefix. setAppContext must run
 * before the getters, and the context it receives must implement IApplication, because
 * getIApplication casts it. The prefix is kept both in memory and in preferences, and a read
 * prefers a non-empty stored value.
 */
package com.tw.garrobex.utils;

import android.content.Context;

import com.tw.garrobex.api.IApplication;

public class ApplicationImpl {

    private static Context mAppContext;

    public static void setAppContext(Context appContext) {

        mAppContext = appContext;
    }

    public static IApplication getIApplication(){
        return (IApplication) mAppContext;
    }

    public static Context getAppContext(){
        return mAppContext;
    }

    private static String mGlobalFilePath = "";

    //保存服务器传来的文件前缀
    public static void setGlobalFilePath(String mFilePath){

        mGlobalFilePath = mFilePath;
        PreferencesUtil.putPreferences("SYS_DOCTOR_FILE_URL", mFilePath);
    }
    //获取服务器传来的文件前缀
    public static String getGlobalFilePath(){
        // A stored value wins over the in-memory one, so a prefix saved in an earlier session is
        // returned before setGlobalFilePath runs again; until then the result is "".
        String filePath = PreferencesUtil.getPreferences("SYS_DOCTOR_FILE_URL", "");
        if (!Textviews.isNull(filePath)){
            mGlobalFilePath = filePath;
        }
        return mGlobalFilePath;
    }
}
