/*
 * Holds the single OkHttpClient for the process. Init creates it once from the application
 * context, and getOkHttpClient hands the same client to every caller. getInstance is null before
 * Init.
 */
package com.tw.obroria;

import cn.elbefen.framework.network.utils.OkHttpUtil;

import com.tw.garrobex.api.IApplication;
import com.tw.garrobex.api.INetService;

import okhttp3.OkHttpClient;

public class NetServiceImpl implements INetService {
    private static NetServiceImpl mService = null;
    private IApplication mApp;
    private OkHttpClient mHttpClient;
    public static NetServiceImpl Init(IApplication app) {
        if (mService == null) {
            mService = new NetServiceImpl(app);
        }
        return getInstance();
    }

    public static NetServiceImpl getInstance() {
        return mService;
    }

    private NetServiceImpl(IApplication app) {
        mApp = app;
        mHttpClient = OkHttpUtil.getOkHttpClient(mApp.getApplication().getApplicationContext());
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        return mHttpClient;
    }
}
