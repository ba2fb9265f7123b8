/*
 * Shows the result screen after registration and offers a button into the main part of the app. On
 * each resume it reads the stored user and picks the icon and texts from its authStatus: 1 shows
 * the pending-review state and 2 the approved state. Any other status leaves whatever the layout
 * showed before. The button asks the app's package info to start the main screen from the hosting
 * Activity.
 */
package com.tw.fenmetro.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnorio.qiezziheader.BaseFrameLayout;
import com.tw.fenmetro.R;
import com.tw.garrobex.UserInfo;
import com.tw.garrobex.api.IAppPackageInfo;
import com.tw.garrobex.api.IViewStateChangeListener;
import com.tw.garrobex.utils.ApplicationImpl;

public class RegisterSuccessLayout extends BaseFrameLayout implements IViewStateChangeListener {

    private TextView tv_register_success_status;
    private TextView tv_register_success_desc;
    private Button btn_register_success;
    private ImageView iv_register_status;

    public RegisterSuccessLayout(@NonNull Context context) {
        super(context);
    }

    public RegisterSuccessLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RegisterSuccessLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initWidget(Context context) {
        inflate(context, R.layout.layout_register_success, this);
        tv_register_success_status = findViewById(R.id.tv_register_success_status);
        tv_register_success_desc = findViewById(R.id.tv_register_success_desc);
        btn_register_success = findViewById(R.id.btn_register_success);
        iv_register_status = findViewById(R.id.iv_register_status);
        // The layout is its own click listener, and onClick routes by view id.
        btn_register_success.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.btn_register_success){
            // If the application reports no package info, the click does nothing.
            IAppPackageInfo mIAppPackageInfo = ApplicationImpl.getIApplication().getPackageInfo();
            if(mIAppPackageInfo!= null){
                mIAppPackageInfo.startMain((Activity) getContext());
            }

        }
    }

    @Override
    public void onResume() {
        // getUserInfo reloads from preferences, so a status saved since the last resume shows
        // here.
        UserInfo mUserInfo = ApplicationImpl.getIApplication().getILoginService().getUserInfo();
        if(mUserInfo != null){
            int authStatus = mUserInfo.authStatus;
            // The two checks are independent; with authStatus 0 (the stored default) neither
            // branch runs.
            if( authStatus == 1){
                iv_register_status.setImageResource(R.mipmap.chedking);
                tv_register_success_status.setText("等待审核");
                tv_register_success_desc.setText("感谢您提交认证，审核通过后我们会及时通知您。");
            }
            if( authStatus == 2) {
                iv_register_status.setImageResource(R.mipmap.check_success);
                tv_register_success_status.setText("认证成功");
                tv_register_success_desc.setText("感谢您提交认证，认证成功您可以进入平台。");
            }
        }
    }
}
