/*
 * Fetches the certification details, but only when the stored user's auth status is 3, the
 * rejected state in the result classes' status comments. With any other status or no stored user,
 * it returns without a callback. The onApply argument is ignored and the LOGIN_INFO request is
 * sent with an empty Object. A non-null CheckResult is passed to the callback unchanged, and
 * failures are toasted with the server message.
 */
package com.tw.fenmetro.presenter.impl;

import com.tw.fenmetro.net.factory.OnLoginEnum;
import com.tw.fenmetro.net.factory.OnLoginFacory;
import com.tw.fenmetro.net.result.CheckResult;
import com.tw.fenmetro.presenter.service.OnPresentService;
import com.tw.garrobex.UserInfo;
import com.tw.garrobex.service.OnNetCallback;
import com.tw.garrobex.service.OnNetWorkService;
import com.tw.garrobex.utils.ApplicationImpl;

public class OnPresentServiceLoginInfoImpl extends OnPresentService {

    @Override
    public void onApply(Object mObject) {
        UserInfo mUserInfo = ApplicationImpl.getIApplication().getILoginService().getUserInfo();
        if(mUserInfo == null || mUserInfo.authStatus != 3){
            return;
        }
        OnNetWorkService mOnNetWorkService =  OnLoginFacory.getChatService(OnLoginEnum.LOGIN_INFO.getNameType());
        if(mOnNetWorkService != null) {
            mOnNetWorkService.setOnNetCallback(new OnNetCallback() {
                @Override
                public void onSuccess(Object data) {
                    CheckResult mCheckResult = (CheckResult)data;
                    if(mCheckResult != null && mOnPreCallback != null){
                        mOnPreCallback.onSuccess(mCheckResult);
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
