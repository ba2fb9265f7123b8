/*
 * Checks whether a newer app version is available and, if so, opens the update screen. initWidget
 * reads the installed version and tenant from the package info, then sends the request through the
 * service the factory returns, with this view as its callback. onSuccess compares the server's
 * dotted appVersion with the installed one part by part. It then reports onNeedUpdate,
 * onNoNeedUpdate or onError to the listener, and a failed request is reported as onNoNeedUpdate.
 */
package com.tw.velteto.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.tw.garrobex.api.IAppPackageInfo;
import com.tw.garrobex.service.OnNetCallback;
import com.tw.garrobex.service.OnNetWorkService;
import com.tw.garrobex.utils.ApplicationImpl;
import com.tw.velteto.activity.UpdateVersionActivity;
import com.tw.velteto.entity.UpdateResult;
import com.tw.velteto.factory.OnUpdateEnum;
import com.tw.velteto.factory.OnUpdateFacory;
import com.tw.velteto.request.UpdateVersionrequest;

public class UpdateVersionLayout extends FrameLayout implements OnNetCallback {
    private UpdateVersionLayout.OnNeedUpdateListener mOnNeedUpdateListener;
    /**
     * Installed version, compared with the server's appVersion in onSuccess.
     */
    private String mVersionNumber;

    public UpdateVersionLayout(@NonNull Context context) {
        super(context);
    }

    public UpdateVersionLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UpdateVersionLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initWidget(OnNeedUpdateListener mOnNeedUpdateListener) {
        this.mOnNeedUpdateListener = mOnNeedUpdateListener;
        IAppPackageInfo mAppPackageInfo = ApplicationImpl.getIApplication().getPackageInfo();
        // Without package info no request is sent and the listener is never called.
        if (mAppPackageInfo != null) {
            String tenantId = mAppPackageInfo.getDefaultTenantId();
            String mPackageName = mAppPackageInfo.getPageName();
            mVersionNumber = mAppPackageInfo.getAppVersion();
            updateVersion(mPackageName, tenantId);
        }
    }


    private void updateVersion(String mPackageName, String tenantId) {
        // The package name is sent as the request's appId.
        UpdateVersionrequest updateVersionrequest = new UpdateVersionrequest(tenantId, mPackageName);
        OnNetWorkService mOnNetWorkService = OnUpdateFacory.getChatService(OnUpdateEnum.On_UPDATE_VERSION.getNameType());
        // If the factory returns no service for this type, nothing is requested and no callback
        // follows.
        if (mOnNetWorkService != null) {
            mOnNetWorkService.setOnNetCallback(this);
            mOnNetWorkService.onRequest(updateVersionrequest);
        }
    }

    @Override
    public void onSuccess(Object data) {
        // With no listener set the response is ignored.
        if (mOnNeedUpdateListener != null) {
            Log.d("当前的版本号1:", data + "===" + mVersionNumber + "====");
            // The cast assumes the callback delivers an UpdateResult.
            UpdateResult mUpdateResult = (UpdateResult) data;
            if (mUpdateResult == null) {
                mOnNeedUpdateListener.onError();
            } else if (mVersionNumber == null) {
                mOnNeedUpdateListener.onError();
            } else {
                String versionServer = mUpdateResult.appVersion;
                if (versionServer == null) {
                    mOnNeedUpdateListener.onError();
                } else {
                    String[] versionSerevers = versionServer.split("\\.");
                    String[] mVersionNumbers = mVersionNumber.split("\\.");
                    if (versionSerevers == null || mVersionNumbers == null) {
                        mOnNeedUpdateListener.onError();
                    } else if (versionSerevers.length >= 3 && mVersionNumbers.length >= 3) {
                        //开始对比版本号
                        boolean isUpdate = false;
                        // Both versions need at least three dot-separated parts; a part that is
                        // not an integer, as in 2.3.1-beta, throws and is reported as onError.
                        try {
                            // Each part is compared only when all earlier parts are equal, and
                            // only a greater server part flags an update: server 2.3.1 against
                            // installed 2.3.0 flags one, while 1.9.0 against 2.0.0 does not.
                            if (Integer.valueOf(versionSerevers[0]) > Integer.valueOf(mVersionNumbers[0])) {
                                isUpdate = true;
                            }
                            if (Integer.valueOf(versionSerevers[0]).equals(Integer.valueOf(mVersionNumbers[0]))) {
                                if (Integer.valueOf(versionSerevers[1]) > Integer.valueOf(mVersionNumbers[1])) {
                                    isUpdate = true;
                                }
                            }
                            if (Integer.valueOf(versionSerevers[0]).equals(Integer.valueOf(mVersionNumbers[0])) && Integer.valueOf(versionSerevers[1]).equals(Integer.valueOf(mVersionNumbers[1]))) {
                                if (Integer.valueOf(versionSerevers[2]) > Integer.valueOf(mVersionNumbers[2])) {
                                    isUpdate = true;
                                }
                            }


                            // When both sides have exactly five parts and the first three match,
                            // the fifth part decides and the fourth is never compared, so
                            // 2.3.1.0.7 against 2.3.1.9.5 flags an update.
                            if (mVersionNumbers.length == 5 && versionSerevers.length == 5) {
                                if (Integer.valueOf(versionSerevers[0]).equals(Integer.valueOf(mVersionNumbers[0])) && Integer.valueOf(versionSerevers[1]).equals(Integer.valueOf(mVersionNumbers[1])) && Integer.valueOf(versionSerevers[2]).equals(Integer.valueOf(mVersionNumbers[2]))) {
                                    if (Integer.valueOf(versionSerevers[4]) > Integer.valueOf(mVersionNumbers[4])) {
                                        isUpdate = true;
                                    }
                                }
                            }
                            Log.d("当前的版本号:", versionServer + "===" + mVersionNumber + "====" + isUpdate);


                            if (isUpdate) {
                                // Opens the update screen with the server's download URL and
                                // version before notifying the listener.
                                startUpdate(mUpdateResult.fileUrl, mUpdateResult.appVersion);
                                if (mOnNeedUpdateListener != null) {
                                    mOnNeedUpdateListener.onNeedUpdate();
                                }
                            }
                            if (!isUpdate) {
                                if (mOnNeedUpdateListener != null) {
                                    mOnNeedUpdateListener.onNoNeedUpdate();
                                }
                            }
                        } catch (Exception e) {
                            Log.d("当前的版本号1:", e.toString());
                            if (mOnNeedUpdateListener != null) {
                                mOnNeedUpdateListener.onError();
                            }
                        }


                    } else {
                        // Fewer than three parts on either side counts as an error.
                        mOnNeedUpdateListener.onError();
                    }

                }
            }

        }
    }

    @Override
    public void onFail(String message) {
        // A failed request is treated as no update needed, not as an error.
        if (mOnNeedUpdateListener != null) {
            mOnNeedUpdateListener.onNoNeedUpdate();
        }
    }

    public interface OnNeedUpdateListener {
        void onNeedUpdate();

        void onNoNeedUpdate();

        void onError();
    }

    public void startUpdate(String apkPath, String version) {
        // Passes the download URL and the server version to UpdateVersionActivity through its
        // Builder.
        new UpdateVersionActivity.Builder(getContext())
                .launch(apkPath, version);
    }
}
