/*
 * Hosts the registration success layout and forwards each onResume to that layout. The nested
 * Builder launches it as the root of a new task, so the screens that led here are removed.
 */
package com.tw.fenmetro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelnorio.qiezziheader.BaseActivity;
import com.tw.fenmetro.R;
import com.tw.fenmetro.view.RegisterSuccessLayout;

/**
 * 类的作用：注册成功跳转
 */
public class RegisterSuccessActivitty extends BaseActivity{
    /**
     * Found in initWidget and used only for forwarding the resume call.
     */
    private RegisterSuccessLayout register_success_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_success_activitty);
    }

    @Override
    public void initWidget() {
        register_success_layout = findViewById(R.id.register_success_layout);

    }

    @Override
    public void setWidgetState() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards only when initWidget found the view, and only after the activity's own
        // onResume.
        if(register_success_layout != null){
            register_success_layout.onResume();
        }
    }

    /**
     * 跳转的全局类
     */
    public static class Builder {
        private Context mContext;

        public Builder(Context context) {
            this.mContext = context;
        }

        public void launch() {
            mContext.startActivity(build());
        }

        /**
         * CLEAR_TASK needs NEW_TASK. Together they finish every activity in the caller's task, so
         * back exits instead of returning to registration.
         */
        private Intent build() {
            Intent intent = new Intent(mContext,RegisterSuccessActivitty.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }
    }
}
