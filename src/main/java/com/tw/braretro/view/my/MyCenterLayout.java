/*
 * My-centre menu panel. It binds four rows to this view's click handler, which opens the status,
 * settings or about screens. onResume refreshes the status through getData: getData takes the
 * login-info service from OnLoginFacory, sets a callback and sends the request. On success, the
 * callback copies the authorisation fields into the UserInfo held by the login service, writes it
 * back and updates the status text. Failures are ignored and leave the previous text.
 */
package com.tw.braretro.view.my;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnorio.qiezziheader.BaseFrameLayout;
import com.tw.braretro.R;
import com.tw.braretro.activity.SeetingActivity;
import com.tw.fenmetro.activity.AboutActivity;
import com.tw.fenmetro.activity.OrginStatusActivity;
import com.tw.fenmetro.net.factory.OnLoginEnum;
import com.tw.fenmetro.net.factory.OnLoginFacory;
import com.tw.fenmetro.net.result.CheckResult;
import com.tw.garrobex.UserInfo;
import com.tw.garrobex.api.IViewStateChangeListener;
import com.tw.garrobex.service.OnNetCallback;
import com.tw.garrobex.service.OnNetWorkService;
import com.tw.garrobex.utils.ApplicationImpl;

public class MyCenterLayout extends BaseFrameLayout implements IViewStateChangeListener {
    private RelativeLayout rl_my_center_status;
    private TextView tv_my_center_status;
    private RelativeLayout rl_my_center_study;
    private RelativeLayout rl_my_center_setting;
    private RelativeLayout rl_my_center_about;

    public MyCenterLayout(@NonNull Context context) {
        super(context);
    }

    public MyCenterLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCenterLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initWidget(Context context) {
        inflate(context, R.layout.layout_my_center, this);
        rl_my_center_status = findViewById(R.id.rl_my_center_status);
        tv_my_center_status = findViewById(R.id.tv_my_center_status);
        rl_my_center_study = findViewById(R.id.rl_my_center_study);
        rl_my_center_setting = findViewById(R.id.rl_my_center_setting);
        rl_my_center_about = findViewById(R.id.rl_my_center_about);

        // Registering this view as the listener routes every row click to onClick below, where the
        // base class sees it first.
        rl_my_center_status.setOnClickListener(this);
        rl_my_center_study.setOnClickListener(this);
        rl_my_center_setting.setOnClickListener(this);
        rl_my_center_about.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each branch matches one row id; the status and setting branches return early when there
        // is no context.
        if (v.getId() == R.id.rl_my_center_status) {
            if(getContext()==null){
                return;
            }
            new OrginStatusActivity.Builder(getContext()).launch();
        }
        if (v.getId() == R.id.rl_my_center_study) {
        }
        if (v.getId() == R.id.rl_my_center_setting) {
            if(getContext()==null){
                return;
            }
            new SeetingActivity.Builder(getContext()).launch();
        }
        if (v.getId() == R.id.rl_my_center_about) {
            new AboutActivity.Builder(getContext()).launch();
        }
    }

    /**
     * Each call starts a new request with a new callback.
     */
    @Override
    public void onResume() {
        getData();
    }

    public void getData() {
        // The service comes from a factory keyed by the login-info type name; with no service, no
        // request is sent and the text keeps its old value.
        OnNetWorkService mOnNetWorkService = OnLoginFacory.getChatService(OnLoginEnum.LOGIN_INFO.getNameType());
        if (mOnNetWorkService != null) {
            // The callback is set before onRequest is called.
            mOnNetWorkService.setOnNetCallback(new OnNetCallback() {
                @Override
                public void onSuccess(Object data) {
                    // The success payload is cast to CheckResult; a payload of any other type
                    // throws ClassCastException here.
                    CheckResult mCheckResult = (CheckResult) data;
                    if (mCheckResult != null) {
                        // The copied fields are written back with setUserInfo, so MyHeadLayout and
                        // SettingLayout see the new org name and phone the next time they read
                        // UserInfo.
                        UserInfo mUserInfo = ApplicationImpl.getIApplication().getILoginService().getUserInfo();
                        mUserInfo.authStatus = mCheckResult.authStatus;
                        mUserInfo.orgName = mCheckResult.orgName;
                        mUserInfo.authStatusTxt = mCheckResult.authStatusTxt;
                        mUserInfo.authStatus= mCheckResult.authStatus;
                        mUserInfo.linkmanPhone= mCheckResult.linkmanPhone;
                        ApplicationImpl.getIApplication().getILoginService().setUserInfo(mUserInfo);
                        // The text changes only while the status TextView exists.
                        if (mUserInfo != null && tv_my_center_status != null) {
                            tv_my_center_status.setText(mUserInfo.authStatusTxt);
                        }
                    }

                }

                @Override
                public void onFail(String message) {

                }
            });
            mOnNetWorkService.onRequest(new Object());
        }
    }
}
