/*
 * Provides the send-verification-code button that goes next to a phone number field owned by
 * another view. setPhone has to hand over that field first, because a click with no field sends
 * nothing. A click disables the button and passes the trimmed number to the SEND_CODE service with
 * this layout as callback. Success starts a 60-second countdown that keeps the button disabled; a
 * failure or a toast message makes it clickable again.
 */
package com.tw.fenmetro.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnorio.qiezziheader.BaseFrameLayout;
import com.tw.fenmetro.R;
import com.tw.fenmetro.net.request.SendPhoneCode;
import com.tw.fenmetro.presenter.factory.OnPresenterLoginEnum;
import com.tw.fenmetro.presenter.factory.OnPresenterLoginFacory;
import com.tw.fenmetro.presenter.service.OnPreCallback;
import com.tw.fenmetro.presenter.service.OnPresentService;

public class SendCodeLayout extends BaseFrameLayout implements OnPreCallback {

    private EditText edt_login_phone;
    private TextView tv_login_send_code;
    private String mPhone = "";

    public SendCodeLayout(@NonNull Context context) {
        super(context);
    }

    public SendCodeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SendCodeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Keeps only a reference to the field; the number is read later, when the button is clicked.
     */
    public void  setPhone(EditText edt_login_phone){
        this.edt_login_phone = edt_login_phone;

    }

    @Override
    protected void initWidget(Context context) {
        inflate(context, R.layout.layout_send_code, this);
        tv_login_send_code = findViewById(R.id.tv_login_send_code);
        tv_login_send_code.setOnClickListener(this);
    }

    private CountDownTimer timer;

    /**
     * An earlier countdown is finished by hand first, which restores the button text, then
     * cancelled, so two timers never update the same label.
     */
    private void timerStart() {
        if (timer != null) {
            timer.onFinish();
            timer.cancel();
            timer = null;
        }
        // Ticks every second for 60 seconds; with 59000 ms left the label shows 59, since the
        // division drops the remainder.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_login_send_code.setClickable(false);
                tv_login_send_code.setText("重新获取(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                tv_login_send_code.setText(R.string.sso_register_code_get);
                tv_login_send_code.setClickable(true);
            }
        }.start();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.tv_login_send_code){
            sendPhoneCode();
        }
    }
    private void sendPhoneCode() {
        if (edt_login_phone != null) {
            mPhone = edt_login_phone.getText().toString().trim();

            // Disabled before the request so repeated taps cannot send it twice while it is in
            // flight.
            tv_login_send_code.setClickable(false);
            SendPhoneCode mSendPhoneCode = new SendPhoneCode(mPhone);
            OnPresentService mOnPresentService = OnPresenterLoginFacory.getChatService(OnPresenterLoginEnum.SEND_CODE.getNameType());
            // With no service from the factory, the button stays disabled.
            if (mOnPresentService != null) {
                mOnPresentService.setOnPreCallback(this);
                mOnPresentService.onApply(mSendPhoneCode);
            }
        }
    }

    @Override
    public void onSuccess(Object mObject) {
        timerStart();
    }

    @Override
    public void onFail() {
        tv_login_send_code.setClickable(true);
    }

    /**
     * A toast also re-enables the button, so a server message never leaves the user locked out.
     */
    @Override
    public void onToastMessage(String message) {
        if(getContext()!= null  && tv_login_send_code != null){
            tv_login_send_code.setClickable(true);
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }
}
