/*
 * Asks the server to send a verification code to a phone. onApply takes a SendPhoneCode, needs a
 * callback, and checks that the phone is present and exactly 11 characters before sending it
 * through the SEND_PHONE_CODE service. Both outcomes report fixed string resources rather than the
 * server's message.
 */
package com.tw.fenmetro.presenter.impl;

import com.tw.fenmetro.R;
import com.tw.fenmetro.net.factory.OnLoginEnum;
import com.tw.fenmetro.net.factory.OnLoginFacory;
import com.tw.fenmetro.net.request.SendPhoneCode;
import com.tw.fenmetro.presenter.service.OnPresentService;
import com.tw.garrobex.service.OnNetCallback;
import com.tw.garrobex.service.OnNetWorkService;
import com.tw.garrobex.utils.ApplicationImpl;
import com.tw.garrobex.utils.Textviews;

public class OnPresentServiceSendCodeImpl extends OnPresentService {

    @Override
    public void onApply(Object mObject) {
        if(mObject == null || !(mObject instanceof SendPhoneCode)){
            return;
        }
        SendPhoneCode mSendPhoneCode = (SendPhoneCode)mObject;
        // With no callback nothing can be reported, so no request is made.
        if(mOnPreCallback == null){
            return;
        } else if(Textviews.isNull(mSendPhoneCode.phone)){
            mOnPreCallback.onToastMessage(ApplicationImpl.getAppContext().getString(R.string.sso_register_pnone_empt));
            return;
        } else if(mSendPhoneCode.phone.length() != 11){
            mOnPreCallback.onToastMessage(ApplicationImpl.getAppContext().getString(R.string.sso_click_user_phone_length));
            return;
        }
        OnNetWorkService mOnNetWorkService =  OnLoginFacory.getChatService(OnLoginEnum.SEND_PHONE_CODE.getNameType());
        if(mOnNetWorkService != null) {
            mOnNetWorkService.setOnNetCallback(new OnNetCallback() {
                @Override
                public void onSuccess(Object data) {
                    // The raw response goes to onSuccess before the success toast is shown.
                    if(mOnPreCallback != null){
                        mOnPreCallback.onSuccess(data);
                        mOnPreCallback.onToastMessage(ApplicationImpl.getAppContext().getString(R.string.sso_register_code_success));
                    }
                }

                @Override
                public void onFail(String message) {
                    // The server's message is dropped in favor of a generic failure text, followed
                    // by the no-argument onFail.
                    if (mOnPreCallback != null) {
                        mOnPreCallback.onToastMessage(ApplicationImpl.getAppContext().getString(R.string.sso_register_code_fail));
                        mOnPreCallback.onFail();
                    }
                }
            });
            mOnNetWorkService.onRequest(mSendPhoneCode);
        }
    }
}
