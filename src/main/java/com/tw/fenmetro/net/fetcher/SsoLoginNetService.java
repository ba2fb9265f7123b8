/*
 * Retrofit declarations for the SSO login flow and the tenant-domain lookup, each returning an
 * Observable of FetcherHostIDResponse wrapping its own result type. Paths are relative, so the
 * host comes from the base URL of the fetcher that creates the service.
 */
package com.tw.fenmetro.net.fetcher;

import cn.elbefen.framework.data.FetcherHostIDResponse;

import com.tw.fenmetro.net.result.CheckResult;
import com.tw.fenmetro.net.result.HostNameResult;
import com.tw.fenmetro.net.result.LoginResult;
import com.tw.fenmetro.net.result.LogoResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Two fetchers share this interface with different bases. SsoLoginNetFetcher calls the note,
 * login, logout, check, info and about methods, while GlobalNetFetcher calls getTenantInfoById,
 * whose tenantId is appended as a query, e.g. tenantId=42 gives getTenantInfoById?tenantId=42. All
 * POST bodies arrive as prebuilt RequestBody objects.
 */
public interface SsoLoginNetService {


    /**
     * 发送验证码
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("v1.0/message/sendNoteToMember")
    Observable<FetcherHostIDResponse<Object>> sendNoteToMember(@Body RequestBody body);

    /**
     * 登录
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("mic/auth/v5.3.1/loginByPhone")
    Observable<FetcherHostIDResponse<LoginResult>> Login(@Body RequestBody body);

    /**
     * 注销
     */
    @GET("mic/auth/v5.3.1/logout")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<FetcherHostIDResponse<LoginResult>> LoginOut();

    /**
     * 组织认证
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("mic/org/v5.3.1/check")
    Observable<FetcherHostIDResponse<CheckResult>> Check(@Body RequestBody body);

    /**
     * 用户认证详情
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("mic/auth/v5.3.1/info")
    Observable<FetcherHostIDResponse<CheckResult>> loginInfo(@Body RequestBody body);


    /**
     * 依据租户Id获取域名
     */
    @GET("global-platform/internal/tenant/getTenantInfoById")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<FetcherHostIDResponse<HostNameResult>> getTenantInfoById(@Query("tenantId") String tenantId);

    /**
     *  获取logo
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("mic/config/getAppAgreementConfig")
    Observable<FetcherHostIDResponse<LogoResult>> getAppAboutTextConfig(@Body RequestBody body);


}
