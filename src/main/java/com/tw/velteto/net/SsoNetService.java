/*
 * Declares the single HTTP call that asks the server for the newest app version and its download
 * URL, posting a JSON body and receiving an UpdateResult wrapped in FetcherHostIDResponse.
 */
package com.tw.velteto.net;

import cn.elbefen.framework.data.FetcherHostIDResponse;

import com.tw.velteto.entity.UpdateResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface SsoNetService {
    /**
     * 查询最新的APP版本及下载地址
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("global-platform/doctorAppConfig/tenantInstallationPackage/getAppVersionAndUrl")
    Observable<FetcherHostIDResponse<UpdateResult>> getUpdateVersion(@Body RequestBody body);

}
