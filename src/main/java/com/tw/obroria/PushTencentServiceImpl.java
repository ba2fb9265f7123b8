/*
 * Registers the device with the Tencent push service and records the returned push token on the
 * logged-in user. The single instance is created by Init, and its constructor resets the badge
 * count and registers immediately, using the context from ApplicationImpl. initTentcentPush needs
 * the login service, because it reads the current user before registering and saves it again on
 * success. closeTencentPush unregisters and ignores the result.
 */
package com.tw.obroria;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tw.garrobex.UserInfo;
import com.tw.garrobex.api.IApplication;
import com.tw.garrobex.api.IPushTencentService;
import com.tw.garrobex.utils.ApplicationImpl;

public class PushTencentServiceImpl implements IPushTencentService {
    private static PushTencentServiceImpl mAppInfoService = null;
    private IApplication mApp;

    /**
     * Only the first call creates the instance and registers; later calls return it unchanged.
     */
    public static IPushTencentService Init(IApplication app) {
        if (mAppInfoService == null) {
            mAppInfoService = new PushTencentServiceImpl(app);
        }
        return getInstance();
    }

    private PushTencentServiceImpl (IApplication app) {
        mApp = app;
        XGPushConfig.resetHuaweiBadgeNum(ApplicationImpl.getAppContext());
        initTentcentPush(ApplicationImpl.getAppContext());
    }

    public static IPushTencentService getInstance() {
        return mAppInfoService;
    }



    @Override
    public void initTentcentPush(Context context) {
        // Nothing is registered when the context or the stored user is null.
        if (context != null) {
            final UserInfo mUserInfo = ApplicationImpl.getIApplication().getILoginService().getUserInfo();
            if (mUserInfo != null) {
                XGPushConfig.enableOtherPush(context, true);
                XGPushConfig.enableDebug(context, true);
                XGPushManager.registerPush(context, new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        Log.d("TPush", "注册成功，设备token为：" + data);
                        // The token is set on the shared UserInfo object, then setUserInfo writes
                        // that user's other fields back to preferences.
                        mUserInfo.pushId = data.toString();
                        ApplicationImpl.getIApplication().getILoginService().setUserInfo(mUserInfo);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                    }
                });
                // Vendor channel ids and keys are set after registerPush has been called.
                XGPushConfig.setMiPushAppId(context, "YOUR_MIPUSH_APP_ID");
                XGPushConfig.setMiPushAppKey(context, "YOUR_MIPUSH_APP_KEY");
                XGPushConfig.enableOtherPush(context, true);
                XGPushConfig.enableOtherPush(context, true);
                XGPushConfig.setMzPushAppId(context, "");
                XGPushConfig.setMzPushAppKey(context, "");
                XGPushConfig.enableOtherPush(context, true);
                XGPushConfig.setOppoPushAppId(context, "YOUR_OPPO_PUSH_APP_ID");
                XGPushConfig.setOppoPushAppKey(context, "YOUR_OPPO_PUSH_APP_KEY");
                XGPushConfig.enableOtherPush(context, true);
                XGPushConfig.enableOtherPush(context, true);
            }
        }
    }

    @Override
    public void closeTencentPush(Context context) {
        // Both results of unregistering are ignored, so the caller cannot tell whether it
        // succeeded.
        XGPushManager.unregisterPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {

            }

            @Override
            public void onFail(Object data, int errCode, String msg) {

            }
        });
    }

    @Override
    public void openTentcentPush(Context context) {

    }
}
