/*
 * Requests login information through the SSO fetcher's loginInfo call with the inherited body. It
 * reads the reply as a CheckResult, the same result type the Check service uses, and passes it or
 * the error text to the callback.
 */
package com.tw.fenmetro.net.impl;

import cn.elbefen.framework.net.BaseObserver;

import com.tw.fenmetro.net.fetcher.SsoLoginNetFetcher;
import com.tw.fenmetro.net.result.CheckResult;
import com.tw.garrobex.service.OnNetWorkService;

public class OnNetWorkServiceLoginInfoImpl extends OnNetWorkService {

    @Override
    public void onRequest(Object mObject) {
        super.onRequest(mObject);
        SsoLoginNetFetcher ssoLoginNetFetcher = new SsoLoginNetFetcher();
        ssoLoginNetFetcher.loginInfo(body).subscribe(new BaseObserver<CheckResult>() {
            @Override
            protected void onSuccess(Object object) {
                // If no callback is set, the outcome is ignored.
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
