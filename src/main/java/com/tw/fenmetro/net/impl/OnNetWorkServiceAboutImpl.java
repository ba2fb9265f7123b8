/*
 * Asks the SSO fetcher for the app's about-text configuration and passes the outcome to the
 * callback held by the base service. Each onRequest call builds a fresh fetcher and subscribes at
 * once, so every call sends one request.
 */
package com.tw.fenmetro.net.impl;

import cn.elbefen.framework.net.BaseObserver;

import com.tw.fenmetro.net.fetcher.SsoLoginNetFetcher;
import com.tw.fenmetro.net.result.LogoResult;
import com.tw.garrobex.service.OnNetWorkService;

public class OnNetWorkServiceAboutImpl extends OnNetWorkService {

    @Override
    public void onRequest(Object mObject) {
        super.onRequest(mObject);
        SsoLoginNetFetcher ssoLoginNetFetcher = new SsoLoginNetFetcher();
        // The inherited body is read after super.onRequest(mObject) has run; mObject itself is not
        // passed on.
        ssoLoginNetFetcher.getAppAboutTextConfig(body).subscribe(new BaseObserver<LogoResult>() {
            @Override
            protected void onSuccess(Object object) {
                if (mOnNetCallback != null) {
                    mOnNetCallback.onSuccess(object);
                }
            }

            @Override
            protected void onFail(String e) {
                if (mOnNetCallback != null) {
                    mOnNetCallback.onFail(e);
                }
            }
        });
    }
}
