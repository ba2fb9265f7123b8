/*
 * Uploads one multipart file part to the base file-service endpoint. The request runs on the io
 * scheduler, results arrive on the main thread, and errors are routed through HttpResponseFunc.
 */
package com.tw.fenmetro.net.fetcher;

import cn.elbefen.framework.data.FetcherHostIDResponse;
import cn.elbefen.framework.net.FetcherBase;
import cn.elbefen.framework.net.HttpResponseFunc;
import cn.elbefen.framework.net.NetConst;

import com.tw.fenmetro.net.result.RespFilesPush;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MultipartBody;

public class GlobalFilePushFetcher extends FetcherBase {


    public GlobalFilePushFetcher() {
        super(GlobalFilePushtService.class);
    }

    /**
     * 文件上传
     */
    public Observable<FetcherHostIDResponse<RespFilesPush>> filesPush(MultipartBody.Part file) {
        return ((GlobalFilePushtService) this.createService())
                .filesPush(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpResponseFunc<>());
    }

    /**
     * Same base as SsoLoginNetFetcher, so the mic/v5.3.1 upload path and the login paths resolve
     * against one root.
     */
    @Override
    protected String getBaseUrl() {
        return NetConst.getBaseThcIHApiUrl();
    }
}
