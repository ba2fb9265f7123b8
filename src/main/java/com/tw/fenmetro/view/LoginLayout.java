/*
 * Collects a phone number and password and submits them to the LOGIN_LOGIN presenter together with
 * whether the agreement checkbox was ticked. The embedded AgreementLayout reports checkbox clicks
 * into isAgree, and SendCodeLayout is given the phone field. The presenter's result drives
 * navigation: success starts the main screen through the application's package info, and an
 * unauthenticated account is sent to RegisterActivity while the current activity is finished.
 */
package com.tw.fenmetro.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelnorio.qiezziheader.BaseFrameLayout;
import com.tw.fenmetro.R;
import com.tw.fenmetro.activity.RegisterActivity;
import com.tw.fenmetro.net.request.LoginRequest;
import com.tw.fenmetro.presenter.factory.OnPresenterLoginEnum;
import com.tw.fenmetro.presenter.factory.OnPresenterLoginFacory;
import com.tw.fenmetro.presenter.service.OnPresentService;
import com.tw.fenmetro.presenter.service.login.OnPreLoginCallback;
import com.tw.garrobex.api.IAppPackageInfo;
import com.tw.garrobex.utils.ApplicationImpl;

/**
 * 登录布局
 */
public class LoginLayout extends BaseFrameLayout implements AgreementLayout.OnClickCheckListener, OnPreLoginCallback {
    private EditText edt_login_phone;
    private EditText edt_login_pwd;
    private AgreementLayout login_agree;
    private Button btn_login_login;
    private SendCodeLayout send_code_layout;

    public LoginLayout(@NonNull Context context) {
        super(context);
    }

    public LoginLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initWidget(Context context) {
        inflate(context, R.layout.layout_login, this);
        edt_login_phone = findViewById(R.id.edt_login_phone);
        edt_login_pwd = findViewById(R.id.edt_login_pwd);
        login_agree = findViewById(R.id.login_agree);
        btn_login_login = findViewById(R.id.btn_login_login);
        send_code_layout = findViewById(R.id.send_code_layout);
        btn_login_login.setOnClickListener(this);
        login_agree.setOnClickCheckListener(this);
        // Passes the phone EditText itself, not its text, to the code sender.
        send_code_layout.setPhone(edt_login_phone);
    }

    /**
     * Starts false and changes only when the user taps the agreement checkbox.
     */
    private boolean isAgree = false;

    @Override
    public void onClickCheck(boolean isCheck) {
        isAgree = isCheck;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_login_login) {
            Login();
        }
    }

    /**
     * 登录
     */
    public void Login() {
        // Both values are trimmed, and this method does no validation of its own: empty strings
        // and isAgree false are sent as they are.
        if (edt_login_phone != null && edt_login_pwd != null) {
            String mPhone = edt_login_phone.getText().toString().trim();
            String mPassWord = edt_login_pwd.getText().toString().trim();
            LoginRequest mLoginRequest = new LoginRequest(mPhone, mPassWord, isAgree);
            OnPresentService mOnPresentService = OnPresenterLoginFacory.getChatService(OnPresenterLoginEnum.LOGIN_LOGIN.getNameType());
            if (mOnPresentService != null) {
                // The callback is set before onApply so the outcome can reach this view.
                mOnPresentService.setOnPreCallback(this);
                mOnPresentService.onApply(mLoginRequest);
            }
        }
    }

    @Override
    public void onSuccess(Object mObject) {
        // If the package info is null, a successful login leaves the screen unchanged;
        // getContext() must be an Activity for the cast.
        IAppPackageInfo mIAppPackageInfo = ApplicationImpl.getIApplication().getPackageInfo();
        if (mIAppPackageInfo != null) {
            mIAppPackageInfo.startMain(((Activity) getContext()));
        }
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onToastMessage(String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNoAuthStatus() {
        // Opens registration, then finishes the hosting Activity so going back does not return to
        // this login screen.
        new RegisterActivity.Builder(getContext()).launch();
        ((Activity) getContext()).finish();
    }
}
