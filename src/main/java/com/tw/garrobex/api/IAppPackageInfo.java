/*
 * Contract through which shared code asks the host app for its server host and domain, app
 * identity and default tenant, and asks it to dial, log out or open screens.
 */
package com.tw.garrobex.api;

import android.app.Activity;
import android.content.Context;

public interface IAppPackageInfo{

    String getGloablHost();
    String getPoolDomainName();
    String getAppType();
    String getAppName();
    String getAppVersion();
    String getPageName();
    String getDefaultTenantId();
    void callPhone(Context mContext, String phone);
    void loginOut(Context mContext);
    void startMain(Activity mContext);
    void gotoRegister(Activity mContext);
    void gotoSimpleWebView(Context mContext,String url);
}
