/*
 * Sends the inherited body to the SSO fetcher's Check call and forwards the CheckResult outcome or
 * the error text to mOnNetCallback.
 */
package com.tw.fenmetro.net.impl;

import cn.elbefen.framework.net.BaseObserver;

import com.tw.fenmetro.net.fetcher.SsoLoginNetFetcher;
import com.tw.fenmetro.net.result.CheckResult;
import com.tw.garrobex.service.OnNetWorkService;

public class OnNetWorkServiceCheckImpl extends OnNetWorkService {
	@Override
	public void onRequest(Object mObject) {
		super.onRequest(mObject);
		SsoLoginNetFetcher ssoLoginNetFetcher = new SsoLoginNetFetcher();
		ssoLoginNetFetcher.Check(body).subscribe(new BaseObserver<CheckResult>() {
			@Override
			protected void onSuccess(Object object) {
				// With no callback set, the result is dropped and nothing else happens.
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
