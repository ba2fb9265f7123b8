/*
 * Builds the SsoNetService Retrofit interface against the base URL from NetConst and wraps its
 * version query so the request runs on the IO scheduler and results arrive on the Android main
 * thread.
 */
package com.tw.velteto.net;

import cn.elbefen.framework.data.FetcherHostIDResponse;
import cn.elbefen.framework.net.FetcherBase;
import cn.elbefen.framework.net.HttpResponseFunc;
import cn.elbefen.framework.net.NetConst;

import com.tw.velteto.entity.UpdateResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import retrofit2.http.Body;

public class SearchNetFetcher extends FetcherBase {

    public SearchNetFetcher() {
        super(SsoNetService.class);
    }

    public Observable<FetcherHostIDResponse<UpdateResult>> getUpdateVersion(@Body RequestBody body) {
        // onErrorResumeNext hands any upstream error to HttpResponseFunc, which supplies the
        // stream that subscribers see instead.
        return ((SsoNetService) createService()).getUpdateVersion(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpResponseFunc());
    }

    @Override
    protected String getBaseUrl() {
        // Sets the host that createService targets; the relative POST path comes from
        // SsoNetService.
        return NetConst.getBaseIHApiListUrl();
    }

}
