/*
 * Sends the inherited body to sendNoteToMember and passes the reply, typed only as Object, or the
 * error text to mOnNetCallback.
 */
package com.tw.fenmetro.net.impl;

import cn.elbefen.framework.net.BaseObserver;

import com.tw.fenmetro.net.fetcher.SsoLoginNetFetcher;
import com.tw.garrobex.service.OnNetWorkService;

public class OnNetWorkServiceSendCodeImpl extends OnNetWorkService {

	@Override
	public void onRequest(Object mObject) {
		super.onRequest(mObject);
		SsoLoginNetFetcher ssoLoginNetFetcher = new SsoLoginNetFetcher();
		// Because the type parameter is Object, callers get whatever the observer delivers, with
		// no result class.
		ssoLoginNetFetcher.sendNoteToMember(body).subscribe(new BaseObserver<Object>() {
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
