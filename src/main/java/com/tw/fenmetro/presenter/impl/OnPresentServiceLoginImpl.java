/*
 * Handles login by phone and verification code. onApply needs a LoginRequest and an
 * OnPreLoginCallback, then checks in order: the agreement was accepted, the phone is present and
 * exactly 11 characters, and a code is present. The first failed check toasts a string resource. A
 * valid request goes to the LOGIN_PHONE_CODE service. A successful LoginResult is copied into the
 * shared UserInfo together with the package's default tenant id, and the callback is then chosen
 * by auth status.
 */
package com.tw.fenmetro.presenter.impl;

import com.tw.fenmetro.R;
import com.tw.fenmetro.net.factory.OnLoginEnum;
import com.tw.fenmetro.net.factory.OnLoginFacory;
import com.tw.fenmetro.net.request.LoginRequest;
import com.tw.fenmetro.net.result.LoginResult;
import com.tw.fenmetro.presenter.service.OnPresentService;
import com.tw.fenmetro.presenter.service.login.OnPreLoginCallback;
import com.tw.garrobex.UserInfo;
import com.tw.garrobex.service.OnNetCallback;
import com.tw.garrobex.service.OnNetWorkService;
import com.tw.garrobex.utils.ApplicationImpl;
import com.tw.garrobex.utils.Textviews;

public class OnPresentServiceLoginImpl extends OnPresentService {
    /**
     * Keeps the callback cast to the login type so the network callbacks can use its extra
     * methods; it is set on each onApply that passes the type check.
     */
    private OnPreLoginCallback mOnPreLoginCallback;
    @Override
    public void onApply(Object mObject) {
        if(mObject == null || !(mObject instanceof LoginRequest)){
            return;
        }
        LoginRequest mLoginRequest = (LoginRequest)mObject;
        // The status routing below calls onNoAuthStatus, so the callback must be an
        // OnPreLoginCallback; any other callback type, or none, ends the call silently.
        if(mOnPreCallback == null || !(mOnPreCallback instanceof OnPreLoginCallback)){
            return;
        }
        mOnPreLoginCallback = (OnPreLoginCallback) mOnPreCallback;
        if(mOnPreLoginCallback == null){
            return;
        } else if(!mLoginRequest.isAgree){
            mOnPreLoginCallback.onToastMessage(ApplicationImpl.getAppContext().getString(R.string.sso_click_user_agree));
            return;
        } else if(Textviews.isNull(mLoginRequest.phone)){
            mOnPreLoginCallback.onToastMessage(ApplicationImpl.getAppContext().getString(R.string.sso_register_pnone_empt));
            return;
        } else if(mLoginRequest.phone.length() != 11){
            mOnPreLoginCallback.onToastMessage(ApplicationImpl.getAppContext().getString(R.string.sso_click_user_phone_length));
            return;
        } else if(Textviews.isNull(mLoginRequest.code)){
            mOnPreLoginCallback.onToastMessage(ApplicationImpl.getAppContext().getString(R.string.sso_register_code_empt));
            return;
        }
        OnNetWorkService mOnNetWorkService =  OnLoginFacory.getChatService(OnLoginEnum.LOGIN_PHONE_CODE.getNameType());
        if(mOnNetWorkService != null) {
            mOnNetWorkService.setOnNetCallback(new OnNetCallback() {
                @Override
                public void onSuccess(Object data) {
                    LoginResult mLoginResult = (LoginResult)data;
                    if(mLoginResult != null){
                        // The existing UserInfo is updated in place and saved back, so fields this
                        // response does not carry are kept.
                        UserInfo mUserInfo = ApplicationImpl.getIApplication().getILoginService().getUserInfo();
                        mUserInfo.tenantId = ApplicationImpl.getIApplication().getPackageInfo().getDefaultTenantId();
                        mUserInfo.setToken(mLoginResult.token);
                        mUserInfo.setUserName(mLoginResult.name);
                        mUserInfo.setOrgId(mLoginResult.orgId);
                        mUserInfo.authStatus = mLoginResult.authStatus;
                        mUserInfo.orgName = mLoginResult.orgName;
                        mUserInfo.registerTime = mLoginResult.registerTime;
                        mUserInfo.authStatusTxt = mLoginResult.authStatusTxt;
                        mUserInfo.linkmanPhone = mLoginResult.linkmanPhone;
                        ApplicationImpl.getIApplication().getILoginService().setUserInfo(mUserInfo);
                        if(mOnPreLoginCallback != null) {
                            // 未认证
                            if(mLoginResult.authStatus == 0){
                                mOnPreLoginCallback.onNoAuthStatus();
                            }
                            // 其余认证状态
                            if(mLoginResult.authStatus != 0){
                                mOnPreLoginCallback.onSuccess(mLoginResult);
                            }
                        }
                    }
                }

                @Override
                public void onFail(String message) {
                    if (mOnPreLoginCallback != null) {
                        mOnPreLoginCallback.onToastMessage(message);
                        mOnPreLoginCallback.onFail();
                    }
                }
            });
            mOnNetWorkService.onRequest(mLoginRequest);
        }
    }
}
