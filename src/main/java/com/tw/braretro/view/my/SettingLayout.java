/*
 * Settings panel: it inflates a logout button plus account and message rows, sends their clicks to
 * onClick, and shows the linkman phone from the current UserInfo. A logout click gets the logout
 * service from OnLoginFacory and sends it a GET-style request.
 */
package com.tw.braretro.view.my;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnorio.qiezziheader.BaseFrameLayout;
import com.tw.braretro.R;
import com.tw.fenmetro.net.factory.OnLoginEnum;
import com.tw.fenmetro.net.factory.OnLoginFacory;
import com.tw.garrobex.UserInfo;
import com.tw.garrobex.service.OnNetWorkService;
import com.tw.garrobex.utils.ApplicationImpl;

public class SettingLayout extends BaseFrameLayout {
    private Button btn_setting_loginout;
    private RelativeLayout rl_my_setting_account;
    private RelativeLayout rl_my_settting_message;
    private TextView tv_my_setting_account;
    public SettingLayout(@NonNull Context context) {
        super(context);
    }

    public SettingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initWidget(Context context) {
        inflate(context, R.layout.layout_setting, this);
        btn_setting_loginout=findViewById(R.id.btn_setting_loginout);
        rl_my_setting_account=findViewById(R.id.rl_my_setting_account);
        rl_my_settting_message=findViewById(R.id.rl_my_settting_message);
        tv_my_setting_account=findViewById(R.id.tv_my_setting_account);
        // All three views use this layout as their listener, so clicks reach onClick below after
        // the base class's handling.
        btn_setting_loginout.setOnClickListener(this);
        rl_my_setting_account.setOnClickListener(this);
        rl_my_settting_message.setOnClickListener(this);
        // The phone is read once, at inflation; a later change to UserInfo shows only when the
        // layout is created again.
        UserInfo mUserInfo=ApplicationImpl.getIApplication().getILoginService().getUserInfo();
        tv_my_setting_account.setText(mUserInfo.linkmanPhone);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.btn_setting_loginout){
            // The service is looked up under the logout type name; if none is registered, the
            // click does nothing.
            OnNetWorkService mOnNetWorkService = OnLoginFacory.getChatService(OnLoginEnum.LOGIN_OUT.getNameType());
            if (mOnNetWorkService == null) {
                return;
            }
            // Logout calls onRequestGet, unlike MyCenterLayout, which calls onRequest; no callback
            // is set here, so this layout gets no result back.
            mOnNetWorkService.onRequestGet(new Object());
        }
        if(v.getId()==R.id.rl_my_setting_account){
        }
        if(v.getId()==R.id.rl_my_settting_message){
        }
    }
}
