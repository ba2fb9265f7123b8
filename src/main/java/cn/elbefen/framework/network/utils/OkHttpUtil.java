package cn.elbefen.framework.network.utils;

import android.content.Context;

import com.tw.garrobex.utils.PreferencesUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds the app's OkHttpClient. Every request carries the stored login token as header "token"
 * ("" before login).
 */
public class OkHttpUtil {

    public static OkHttpClient getOkHttpClient(Context context) {
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Read from the store LoginServiceImpl.setUserInfo writes, on every request,
                        // so a new login takes effect at once.
                        Request request = chain.request().newBuilder()
                                .header("token", PreferencesUtil.getPreferences("SYS_DOCTOR_TOKEN", ""))
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
    }
}
