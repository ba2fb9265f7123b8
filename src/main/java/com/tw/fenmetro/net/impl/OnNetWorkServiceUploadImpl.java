/*
 * Uploads a file through GlobalFilePushFetcher.filesPush and forwards the RespFilesPush result or
 * the error text to the callback.
 */
package com.tw.fenmetro.net.impl;

import cn.elbefen.framework.net.BaseObserver;

import com.tw.fenmetro.net.fetcher.GlobalFilePushFetcher;
import com.tw.fenmetro.net.result.RespFilesPush;
import com.tw.garrobex.service.OnNetWorkService;

import java.io.File;

public class OnNetWorkServiceUploadImpl extends OnNetWorkService {
	@Override
	public void onUplaodFile(File file) {
		super.onUplaodFile(file);
		GlobalFilePushFetcher globalFilePushFetcher = new GlobalFilePushFetcher();
		// The file argument is not passed directly. The inherited bodyFile is read after
		// super.onUplaodFile(file) has run.
		globalFilePushFetcher.filesPush(bodyFile).subscribe(new BaseObserver<RespFilesPush>() {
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
