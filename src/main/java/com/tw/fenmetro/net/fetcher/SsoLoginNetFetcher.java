/*
 * Exposes the login, logout, verification-code, organization check, user info and about-config
 * calls of SsoLoginNetService as Observables. Every method follows one chain: obtain the service
 * from createService, invoke the Retrofit method, subscribe on the io scheduler, observe on the
 * Android main thread, and on error resume with the Observable from HttpResponseFunc.
 */
package com.tw.fenmetro.net.fetcher;

import cn.elbefen.framework.data.FetcherHostIDResponse;
import cn.elbefen.framework.net.FetcherBase;
import cn.elbefen.framework.net.HttpResponseFunc;
import cn.elbefen.framework.net.NetConst;

import com.tw.fenmetro.net.result.CheckResult;
import com.tw.fenmetro.net.result.LoginResult;
import com.tw.fenmetro.net.result.LogoResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import retrofit2.http.Body;

public class SsoLoginNetFetcher extends FetcherBase {



    /**
     * The interface class given here is the type each method casts the createService result back
     * to.
     */
    public SsoLoginNetFetcher() {
        super(SsoLoginNetService.class);
    }

    public Observable<FetcherHostIDResponse<Object>> sendNoteToMember(@Body RequestBody body) {
        return ((SsoLoginNetService) this.createService())
                .sendNoteToMember(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpResponseFunc<>());
    }

    public Observable<FetcherHostIDResponse<LoginResult>> Login(@Body RequestBody body) {
        return ((SsoLoginNetService) this.createService())
                .Login(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpResponseFunc<>());
    }


    /**
     * Logout is a GET with no body, so it takes no argument.
     */
    public Observable<FetcherHostIDResponse<LoginResult>> LoginOut() {
        return ((SsoLoginNetService) this.createService())
                .LoginOut()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpResponseFunc<>());
    }

    public Observable<FetcherHostIDResponse<CheckResult>> Check(@Body RequestBody body) {
        return ((SsoLoginNetService) this.createService())
                .Check(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpResponseFunc<>());
    }


    /**
     * Shares CheckResult as its payload type with Check.
     */
    public Observable<FetcherHostIDResponse<CheckResult>> loginInfo(@Body RequestBody body) {
        return ((SsoLoginNetService) this.createService())
                .loginInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpResponseFunc<>());
    }

    public Observable<FetcherHostIDResponse<LogoResult>> getAppAboutTextConfig(@Body RequestBody body) {
        return ((SsoLoginNetService) this.createService())
                .getAppAboutTextConfig(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpResponseFunc<>());
    }

    /**
     * Login calls resolve against NetConst.getBaseThcIHApiUrl, whereas GlobalNetFetcher uses
     * another base for the same interface's tenant lookup.
     */
    @Override
    protected String getBaseUrl() {
        return NetConst.getBaseThcIHApiUrl();
    }
}
