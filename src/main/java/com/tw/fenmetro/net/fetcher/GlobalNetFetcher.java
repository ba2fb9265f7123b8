/*
 * Looks up a tenant's domain by tenant id. It reuses SsoLoginNetService but with the base URL from
 * NetConst.getBaseIHApiListUrl, so only getTenantInfoById is called through it.
 */
package com.tw.fenmetro.net.fetcher;

import cn.elbefen.framework.data.FetcherHostIDResponse;
import cn.elbefen.framework.net.FetcherBase;
import cn.elbefen.framework.net.HttpResponseFunc;
import cn.elbefen.framework.net.NetConst;

import com.tw.fenmetro.net.result.HostNameResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GlobalNetFetcher extends FetcherBase {



    public GlobalNetFetcher() {
        super(SsoLoginNetService.class);
    }

    /**
     * 依据租户Id获取域名
     */
    public Observable<FetcherHostIDResponse<HostNameResult>> getTenantInfoById(String tenantId) {
        // The tenantId becomes a query parameter. The call runs on the io scheduler, emits on the
        // main thread, and errors continue through HttpResponseFunc.
        return ((SsoLoginNetService) this.createService())
                .getTenantInfoById(tenantId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpResponseFunc<>());
    }

    @Override
    protected String getBaseUrl() {
        return NetConst.getBaseIHApiListUrl();
    }

}
