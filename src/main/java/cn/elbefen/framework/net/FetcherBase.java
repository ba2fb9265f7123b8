package cn.elbefen.framework.net;

import com.tw.garrobex.utils.ApplicationImpl;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service of the given interface on the subclass's base URL, over the app's
 * one OkHttpClient.
 */
public abstract class FetcherBase {
    private Class mServiceClass;

    public FetcherBase(Class service) {
        mServiceClass = service;
    }

    protected abstract String getBaseUrl();

    protected Object createService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(ApplicationImpl.getIApplication().getNetService().getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(mServiceClass);
    }
}
