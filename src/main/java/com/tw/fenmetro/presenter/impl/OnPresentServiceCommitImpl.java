/*
 * Submits the organization certification form. onApply needs a CheckRequest and a callback, then
 * checks six required fields in order and stops at the first empty one with a toast. A valid
 * request goes through the ORIGIN_CHECK network service. On success, the auth status, organization
 * name, status text and token from the CheckResult are copied into the shared logged-in UserInfo,
 * and the callback gets an empty string; on failure the server message is toasted.
 */
package com.tw.fenmetro.presenter.impl;

import com.tw.fenmetro.net.factory.OnLoginEnum;
import com.tw.fenmetro.net.factory.OnLoginFacory;
import com.tw.fenmetro.net.request.CheckRequest;
import com.tw.fenmetro.net.result.CheckResult;
import com.tw.fenmetro.presenter.service.OnPresentService;
import com.tw.garrobex.UserInfo;
import com.tw.garrobex.service.OnNetCallback;
import com.tw.garrobex.service.OnNetWorkService;
import com.tw.garrobex.utils.ApplicationImpl;
import com.tw.garrobex.utils.Textviews;

public class OnPresentServiceCommitImpl extends OnPresentService {
    @Override
    public void onApply(Object mObject) {
        // The instanceof test also rejects null, so wrong or missing input returns silently
        // without any callback.
        if(mObject == null || !(mObject instanceof CheckRequest)){
            return;
        }
        CheckRequest mCheckRequest = (CheckRequest)mObject;
        // With no mOnPreCallback there is nowhere to report validation errors, so nothing is sent.
        if(mCheckRequest == null || mOnPreCallback == null){
            return;
        } else if(Textviews.isNull(mCheckRequest.orgName)){
            mOnPreCallback.onToastMessage("机构名字不能为空");
            return;
        } else if(Textviews.isNull(mCheckRequest.registrationLicenseNumber)){
            mOnPreCallback.onToastMessage("许可证不能为空");
            return;
        } else if(Textviews.isNull(mCheckRequest.nationalUniqueIdentificationCode)){
            mOnPreCallback.onToastMessage("唯一识别码不能为空");
            return;
        } else if(Textviews.isNull(mCheckRequest.linkmanName)){
            mOnPreCallback.onToastMessage("负责人名字不能为空");
            return;
        } else if(Textviews.isNull(mCheckRequest.linkmanIdCard)){
            mOnPreCallback.onToastMessage("身份证不能为空");
            return;
        } else if(Textviews.isNull(mCheckRequest.medicalLicensePhoto)){
            mOnPreCallback.onToastMessage("上传照片不能为空");
            return;
        }
        OnNetWorkService mOnNetWorkService =  OnLoginFacory.getChatService(OnLoginEnum.ORIGIN_CHECK.getNameType());
        // If the factory yields no service, the call ends without any callback.
        if(mOnNetWorkService != null) {
            mOnNetWorkService.setOnNetCallback(new OnNetCallback() {
                @Override
                public void onSuccess(Object data) {
                    CheckResult mCheckResult = (CheckResult)data;
                    if(mCheckResult != null){
                        // The current UserInfo is read, changed in place and written back, so
                        // fields not set here keep their earlier values.
                        UserInfo mUserInfo = ApplicationImpl.getIApplication().getILoginService().getUserInfo();
                        mUserInfo.authStatus = mCheckResult.authStatus;
                        mUserInfo.orgName = mCheckResult.orgName;
                        mUserInfo.authStatusTxt = mCheckResult.authStatusTxt;
                        mUserInfo.authStatus = mCheckResult.authStatus;
                        mUserInfo.setToken(mCheckResult.token);
                        ApplicationImpl.getIApplication().getILoginService().setUserInfo(mUserInfo);
                        if(mOnPreCallback != null) {
                            mOnPreCallback.onSuccess("");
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
            mOnNetWorkService.onRequest(mCheckRequest);
        }
    }
}
