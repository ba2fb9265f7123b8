/*
 * Login screen host. onCreate sets the layout and initWidget finds the login layout. The nested
 * Builder clears the saved token before starting the screen in a fresh task.
 */
package com.tw.fenmetro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelnorio.qiezziheader.BaseActivity;
import com.tw.fenmetro.R;
import com.tw.fenmetro.view.LoginLayout;
import com.tw.garrobex.UserInfo;
import com.tw.garrobex.utils.ApplicationImpl;

public class LoginActivity extends BaseActivity{
    /**
     * Found by id in initWidget. It is not otherwise used in this class.
     */
    private LoginLayout Layout_Login;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initWidget() {
        Layout_Login = findViewById(R.id.Layout_Login);
    }

    @Override
    public void setWidgetState() {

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
         * Runs as a side effect of launch. The token is set to an empty string and the user info
         * is written back through the login service before the intent exists. CLEAR_TASK together
         * with NEW_TASK finishes the caller's task, so back cannot return to earlier screens.
         */
        private Intent build() {
            // Calls setToken directly on the returned object, so getUserInfo must not return null
            // here.
            UserInfo mUserInfo = ApplicationImpl.getIApplication().getILoginService().getUserInfo();
            mUserInfo.setToken("");
            ApplicationImpl.getIApplication().getILoginService().setUserInfo(mUserInfo);
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }
    }
}
