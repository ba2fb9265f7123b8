/*
 * Sends the update-version query through SearchNetFetcher and passes success data or the failure
 * message to the callback held by the OnNetWorkService base class.
 */
package com.tw.velteto.impl;

import cn.elbefen.framework.net.BaseObserver;

import com.tw.garrobex.service.OnNetWorkService;
import com.tw.velteto.entity.UpdateResult;
import com.tw.velteto.net.SearchNetFetcher;

public class OnNetWorkServiceUpdateImpl extends OnNetWorkService {
    @Override
    public void onRequest(Object mObject) {
        super.onRequest(mObject);
        // Posts the inherited body field rather than mObject; both callbacks do nothing when no
        // callback has been set.
        SearchNetFetcher service = new SearchNetFetcher();
        service.getUpdateVersion(body).subscribe(new BaseObserver<UpdateResult>() {
            @Override
            protected void onSuccess(Object data) {
                if (mOnNetCallback != null) {
                    mOnNetCallback.onSuccess(data);
                }
            }

            @Override
            protected void onFail(String message) {
                if (mOnNetCallback != null) {
                    mOnNetCallback.onFail(message);
                }
            }
        });
    }
}
