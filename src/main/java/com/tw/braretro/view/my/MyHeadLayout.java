/*
 * Header panel that shows the organisation name and registration time from the login service's
 * UserInfo. initWidget inflates the views and calls onResume once, so both fields are filled at
 * creation.
 */
package com.tw.braretro.view.my;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelnorio.qiezziheader.BaseFrameLayout;
import com.tw.braretro.R;
import com.tw.garrobex.UserInfo;
import com.tw.garrobex.api.IViewStateChangeListener;
import com.tw.garrobex.utils.ApplicationImpl;

public class MyHeadLayout extends BaseFrameLayout implements IViewStateChangeListener {
    private TextView tv_my_hosptal_name;
    private TextView tv_my_register_time;

    public MyHeadLayout(@NonNull Context context) {
        super(context);
    }

    public MyHeadLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHeadLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initWidget(Context context) {
        inflate(context, R.layout.layout_my_head, this);
        tv_my_hosptal_name = findViewById(R.id.tv_my_hosptal_name);
        tv_my_register_time = findViewById(R.id.tv_my_register_time);
        // This call must follow the findViewById calls, because onResume writes into both
        // TextViews.
        onResume();
    }

    @Override
    public void onResume() {
        // Reads whatever UserInfo the login service holds at call time, so an org name updated by
        // MyCenterLayout's request appears on the next onResume.
        UserInfo mUserInfo = ApplicationImpl.getIApplication().getILoginService().getUserInfo();
        // A null name or time shows as empty text rather than keeping the old value.
        tv_my_hosptal_name.setText(mUserInfo.orgName);
        tv_my_register_time.setText(mUserInfo.registerTime);
    }
}
