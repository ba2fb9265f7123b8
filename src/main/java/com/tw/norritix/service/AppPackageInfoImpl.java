/*
 * Single shared implementation of IAppPackageInfo. It answers app identity questions from
 * BuildConfig constants, reads the package name from the package manager once and caches it, and
 * opens the app's main screens. Init must run before getInstance returns anything but null.
 * TiTanApplication.getPackageInfo calls Init on every access.
 */
package com.tw.norritix.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import cn.elbefen.framework.webview.WebViewActivity;
import cn.elbefen.framework.webview.WebViewBusiness;
import cn.elbefen.framework.webview.simplewebview.SimpleWebViewActivity;

import com.tw.fenmetro.activity.LoginActivity;
import com.tw.fenmetro.activity.OrginStatusActivity;
import com.tw.garrobex.api.IAppPackageInfo;
import com.tw.garrobex.api.IApplication;
import com.tw.norritix.BuildConfig;

public class AppPackageInfoImpl implements IAppPackageInfo {
    private String mPackageName = "";
    private IApplication mApp;
    private static AppPackageInfoImpl mAppPackageInfoImpl = null;

    private AppPackageInfoImpl(IApplication mApp) {

        this.mApp = mApp;
    }

    /**
     * Only the first call creates the instance, so the app passed on any later call is ignored.
     */
    public static AppPackageInfoImpl Init(IApplication app) {
        if (mAppPackageInfoImpl == null) {
            mAppPackageInfoImpl = new AppPackageInfoImpl(app);
        }
        return AppPackageInfoImpl.getInstance();
    }

    public static AppPackageInfoImpl getInstance() {

        return mAppPackageInfoImpl;
    }

    @Override
    public String getPageName() {
        // An empty value means "not resolved yet". If the lookup throws, it stays empty and the
        // lookup is retried on the next call.
        if (mPackageName == null || mPackageName.length() == 0) {
            Context context = mApp.getApplication().getApplicationContext();
            if (context == null) {
                return "";
            }
            try {
                // Flags 0 request no extra data; only the package name of this app's own package
                // is read.
                PackageInfo info = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                mPackageName = info.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mPackageName;
    }

    @Override
    public String getGloablHost() {
        return BuildConfig.GLOBAL_DOMAIN;
    }

    @Override
    public String getPoolDomainName() {
        // Returns the same domain as getGloablHost.
        return BuildConfig.GLOBAL_DOMAIN;
    }

    @Override
    public String getAppType() {
        // Returns the same tenant id as getDefaultTenantId.
        return BuildConfig.TENANT_ID;
    }

    @Override
    public String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public String getDefaultTenantId() {
        return BuildConfig.TENANT_ID;
    }

    @Override
    public String getAppName() {
        return BuildConfig.APP_NAME;
    }

    @Override
    public void startMain(Activity context) {
        // Opens the web view with the HOME router value, then finishes the calling activity so
        // Back does not return to it.
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra(WebViewBusiness.INTENT_EXTRA_KEY_ROUTER, WebViewBusiness.HOME);
        context.startActivity(i);
        context.finish();
    }

    @Override
    public void loginOut(Context context) {
        if(null!=context){
            new LoginActivity.Builder(context).launch();
        }
    }

    @Override
    public void gotoRegister(Activity context) {
        if(null!=context){
            new OrginStatusActivity.Builder(context).launch();
        }
    }

    @Override
    public void gotoSimpleWebView(Context context, String url) {
        // A null context, a null URL or an empty URL is ignored and opens nothing.
        if(null!=context&&null!=url&&!url.equals("")){
            SimpleWebViewActivity.startActivity(context,url);
        }
    }

    @Override
    public void callPhone(Context context, String phone) {
        if(null!=phone){
            // ACTION_DIAL only opens the dialer with the number filled in. The user still has to
            // place the call. A plain number gets the tel: scheme that the dialer resolves.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // For example, "555" becomes "tel:555", while "tel:555" is used unchanged.
            Uri data = Uri.parse(phone.startsWith("tel:") ? phone : "tel:" + phone);
            intent.setData(data);
            context.startActivity(intent);
        }
    }


}
