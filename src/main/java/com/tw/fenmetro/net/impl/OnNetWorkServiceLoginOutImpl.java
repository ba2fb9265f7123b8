/*
 * Logs out through the SSO fetcher when onRequestGet is called, ignoring mObject. On success it
 * first notifies the callback, then replaces the stored user info with an empty UserInfo and opens
 * LoginActivity from the application context. On failure only the callback is told.
 */
package com.tw.fenmetro.net.impl;

import cn.elbefen.framework.net.BaseObserver;

import com.tw.fenmetro.activity.LoginActivity;
import com.tw.fenmetro.net.fetcher.SsoLoginNetFetcher;
import com.tw.fenmetro.net.result.LoginResult;
import com.tw.garrobex.UserInfo;
import com.tw.garrobex.service.OnNetWorkService;
import com.tw.garrobex.utils.ApplicationImpl;

public class OnNetWorkServiceLoginOutImpl extends OnNetWorkService {

	@Override
	public void onRequestGet(Object mObject) {
		super.onRequestGet(mObject);
		SsoLoginNetFetcher ssoLoginNetFetcher = new SsoLoginNetFetcher();
		ssoLoginNetFetcher.LoginOut().subscribe(new BaseObserver<LoginResult>() {
			@Override
			protected void onSuccess(Object object) {
				if (mOnNetCallback != null) {
					mOnNetCallback.onSuccess(object);
				}
				// The reset comes after the callback, so the callback still runs while the old
				// user info is in place. A failed logout keeps the old user info.
				ApplicationImpl.getIApplication().getILoginService().setUserInfo(new UserInfo());
				new LoginActivity.Builder(ApplicationImpl.getAppContext()).launch();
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
