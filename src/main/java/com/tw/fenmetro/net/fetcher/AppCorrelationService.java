/*
 * Retrofit interface with one GET to getFileUrl, resolved against the fetcher's base URL.
 */
package com.tw.fenmetro.net.fetcher;

import cn.elbefen.framework.data.FetcherHostIDResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface AppCorrelationService {



    @GET("getFileUrl")
    Observable<FetcherHostIDResponse<String>> getFileUrl();
}
