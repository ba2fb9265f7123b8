/*
 * Submits the inherited body to the SSO Login call and passes success or the failure text to
 * mOnNetCallback. Any handling of the LoginResult, such as keeping user data, is left to the
 * callback.
 */
package com.tw.fenmetro.net.impl;

import cn.elbefen.framework.net.BaseObserver;

import com.tw.fenmetro.net.fetcher.SsoLoginNetFetcher;
import com.tw.fenmetro.net.result.LoginResult;
import com.tw.garrobex.service.OnNetWorkService;

public class OnNetWorkServiceLoginImpl extends OnNetWorkService {
    @Override
    public void onRequest(Object mObject) {
        super.onRequest(mObject);
        SsoLoginNetFetcher ssoLoginNetFetcher = new SsoLoginNetFetcher();
        // The body is read after super.onRequest(mObject); mObject is not used directly.
        ssoLoginNetFetcher.Login(body).subscribe(new BaseObserver<LoginResult>() {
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
