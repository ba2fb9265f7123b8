/*
 * Fetches a file URL through AppCorrelationFetcher when onRequestGet is called, ignoring mObject.
 * It then reports the URL to the callback and also stores it as the application-wide global file
 * path.
 */
package com.tw.fenmetro.net.impl;

import cn.elbefen.framework.net.BaseObserverdGloabl;

import com.tw.fenmetro.net.fetcher.AppCorrelationFetcher;
import com.tw.garrobex.service.OnNetWorkService;
import com.tw.garrobex.utils.ApplicationImpl;

public class OnNetWorkServiceGlobalFileImpl extends OnNetWorkService {

    @Override
    public void onRequestGet(Object mObject) {
        super.onRequestGet(mObject);
        AppCorrelationFetcher appCorrelationFetcher = new AppCorrelationFetcher();
        appCorrelationFetcher.getFileUrl().subscribe(new BaseObserverdGloabl<String>() {
            @Override
            protected void onSuccess(Object object) {
                if (mOnNetCallback != null) {
                    mOnNetCallback.onSuccess(object);
                }
                // This runs after the callback and even when no callback is set, so the path is
                // stored either way. The object must be a String or the cast throws. A failure
                // leaves the stored path unchanged.
                ApplicationImpl.setGlobalFilePath((String) object);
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
