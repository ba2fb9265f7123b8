/*
 * Wraps the file-url GET of AppCorrelationService in an Observable. The request runs on the io
 * scheduler, results are delivered on the Android main thread, and on error the stream switches to
 * the Observable produced by HttpResponseFunc.
 */
package com.tw.fenmetro.net.fetcher;

import cn.elbefen.framework.data.FetcherHostIDResponse;
import cn.elbefen.framework.net.FetcherBase;
import cn.elbefen.framework.net.HttpResponseFunc;
import cn.elbefen.framework.net.NetConst;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AppCorrelationFetcher extends FetcherBase {
    private static final String TAG = "AppCorrelationFetcher";

    public AppCorrelationFetcher() {
        super(AppCorrelationService.class);
    }

    /**
     * 获取文件路径
     */
    public Observable<FetcherHostIDResponse<String>> getFileUrl() {
        return ((AppCorrelationService) this.createService())
                .getFileUrl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpResponseFunc<>());
    }


    /**
     * Root for the relative getFileUrl path, taken from NetConst.getBaseIHApiUrl.
     */
    @Override
    protected String getBaseUrl() {
        return NetConst.getBaseIHApiUrl();
    }

}
