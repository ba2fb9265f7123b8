/*
 * Looks up tenant host information by tenant id and forwards the HostNameResult or the error text
 * to the callback.
 */
package com.tw.fenmetro.net.impl;

import cn.elbefen.framework.net.BaseObserverdGloabl;

import com.tw.fenmetro.net.fetcher.GlobalNetFetcher;
import com.tw.fenmetro.net.result.HostNameResult;
import com.tw.garrobex.service.OnNetWorkService;

public class OnNetWorkServiceGlobalHostImpl extends OnNetWorkService {
	@Override
	public void onRequestGet(Object mObject) {
		super.onRequestGet(mObject);
		// Only a String mObject is used as the tenant id. If mObject is null or any other type, no
		// request is sent and the callback is never called.
		if (mObject instanceof String) {
			String tenantId = (String) mObject;
			GlobalNetFetcher gNetFetcher = new GlobalNetFetcher();
			gNetFetcher.getTenantInfoById(tenantId).subscribe(new BaseObserverdGloabl<HostNameResult>() {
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
}
