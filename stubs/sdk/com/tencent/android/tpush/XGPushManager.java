/*
 * A small stand-in for the Tencent push SDK's XGPushManager (XG/TPNS), written from its callers
 * (PushTencentServiceImpl). No push server is reached: registering answers a device token made
 * once per install and kept in the app's SharedPreferences; unregistering always succeeds.
 * As with the real SDK, the answer comes later on the main thread, not inside the call.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

    private static final String PREFERENCES_NAME = "tpush_stand_in";
    private static final String KEY_TOKEN = "device_token";

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        final String token = getToken(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token, 0);
            }
        });
    }

    public static void unregisterPush(Context context, final XGIOperateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null, 0);
            }
        });
    }

    private static synchronized String getToken(Context context) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String token = preferences.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
