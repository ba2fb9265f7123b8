/*
 * A small stand-in for the Tencent push SDK's XGPushConfig (XG/TPNS), written from its callers
 * (PushTencentServiceImpl). The stand-in has no vendor channels, badge or debug log to set up,
 * so these settings are accepted and have no effect.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    public static void resetHuaweiBadgeNum(Context context) {
    }

    public static void enableOtherPush(Context context, boolean enable) {
    }

    public static void enableDebug(Context context, boolean debug) {
    }

    public static void setMiPushAppId(Context context, String appId) {
    }

    public static void setMiPushAppKey(Context context, String appKey) {
    }

    public static void setMzPushAppId(Context context, String appId) {
    }

    public static void setMzPushAppKey(Context context, String appKey) {
    }

    public static void setOppoPushAppId(Context context, String appId) {
    }

    public static void setOppoPushAppKey(Context context, String appKey) {
    }
}
