/*
 * Loads the certification details and routes the user by status. It runs only when the callback is
 * an OnPreLogininfoCallback, and sends the LOGIN_INFO request with an empty Object; the onApply
 * argument is ignored. For a non-null CheckResult it calls the hook for that status, saves the new
 * status into the shared UserInfo, and then also calls onSuccess with the result.
 */
package com.tw.fenmetro.presenter.impl;

import com.tw.fenmetro.net.factory.OnLoginEnum;
import com.tw.fenmetro.net.factory.OnLoginFacory;
import com.tw.fenmetro.net.result.CheckResult;
import com.tw.fenmetro.presenter.service.OnPresentService;
import com.tw.fenmetro.presenter.service.logininfo.OnPreLogininfoCallback;
import com.tw.garrobex.UserInfo;
import com.tw.garrobex.service.OnNetCallback;
import com.tw.garrobex.service.OnNetWorkService;
import com.tw.garrobex.utils.ApplicationImpl;

public class OnPresentServiceShowInfoImpl extends OnPresentService {
/**
 * Package-private field, set again on each onApply that qualifies; the network callback reads it
 * when the response arrives.
 */
OnPreLogininfoCallback mOnPreLogininfoCallback;
    @Override
    public void onApply(Object mObject) {
        // A callback of any other type, or null, makes the call do nothing.
        if(mOnPreCallback instanceof OnPreLogininfoCallback){
            mOnPreLogininfoCallback = (OnPreLogininfoCallback)mOnPreCallback;
            OnNetWorkService mOnNetWorkService =  OnLoginFacory.getChatService(OnLoginEnum.LOGIN_INFO.getNameType());
            if(mOnNetWorkService != null) {
                mOnNetWorkService.setOnNetCallback(new OnNetCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        CheckResult mCheckResult = (CheckResult)data;
                        if(mCheckResult != null && mOnPreLogininfoCallback != null){
                            // Separate ifs test one value: 3 calls onAuthRejectStatus with the
                            // server's reason, 2 calls onAuthCompleteStatus and 1 calls
                            // NoAuthingStatus; 0 or any other value calls no hook but still
                            // updates the stored status and reaches onSuccess.
                            if(mCheckResult.authStatus == 3){
                                mOnPreLogininfoCallback.onAuthRejectStatus(mCheckResult.reason);
                            }
                            if(mCheckResult.authStatus == 2){
                                mOnPreLogininfoCallback.onAuthCompleteStatus();
                            }
                            if(mCheckResult.authStatus == 1){
                                mOnPreLogininfoCallback.NoAuthingStatus();
                            }
                            UserInfo mUserInfo = ApplicationImpl.getIApplication().getILoginService().getUserInfo();
                            mUserInfo.authStatus = mCheckResult.authStatus;
                            ApplicationImpl.getIApplication().getILoginService().setUserInfo(mUserInfo);
                            if(mOnPreCallback != null) {
                                mOnPreCallback.onSuccess(mCheckResult);
                            }
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        if (mOnPreCallback != null) {
                            mOnPreCallback.onToastMessage(message);
                        }
                    }
                });
                mOnNetWorkService.onRequest(new Object());
            }
        }
    }
}
