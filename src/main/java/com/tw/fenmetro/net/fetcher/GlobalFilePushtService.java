/*
 * Declares the multipart POST for file upload. The single MultipartBody.Part argument carries its
 * own form name, headers and content.
 */
package com.tw.fenmetro.net.fetcher;

import cn.elbefen.framework.data.FetcherHostIDResponse;

import com.tw.fenmetro.net.result.RespFilesPush;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface GlobalFilePushtService {
    @Multipart
    @POST("mic/v5.3.1/base/fs/multiUpload")
    Observable<FetcherHostIDResponse<RespFilesPush>> filesPush(@Part MultipartBody.Part file);
}
