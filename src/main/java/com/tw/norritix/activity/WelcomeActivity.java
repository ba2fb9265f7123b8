/*
 * Launch screen that decides where the app starts. On every resume it first asks the update layout
 * whether a new version is needed. If one is, the screen just closes. Otherwise, and also when
 * that check fails, it fetches the global host for the default tenant, saves the tenant id and
 * host URL to preferences, then requests the file URL. In the end startWelcome routes to
 * registration, the main screen or login. A failed host lookup skips straight to routing, and the
 * file-URL outcome is ignored either way.
 */
package com.tw.norritix.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pelnorio.qiezziheader.BaseActivity;
import com.tw.fenmetro.activity.LoginActivity;
import com.tw.fenmetro.activity.RegisterActivity;
import com.tw.fenmetro.net.factory.OnLoginEnum;
import com.tw.fenmetro.net.factory.OnLoginFacory;
import com.tw.fenmetro.net.result.HostNameResult;
import com.tw.garrobex.UserInfo;
import com.tw.garrobex.api.IAppPackageInfo;
import com.tw.garrobex.api.ILoginService;
import com.tw.garrobex.service.OnNetCallback;
import com.tw.garrobex.service.OnNetWorkService;
import com.tw.garrobex.utils.ApplicationImpl;
import com.tw.garrobex.utils.PreferencesUtil;
import com.tw.norritix.R;
import com.tw.velteto.view.UpdateVersionLayout;

public class WelcomeActivity extends BaseActivity
{
    private UpdateVersionLayout update_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
    }

    @Override
    public void initWidget() {
        update_version = findViewById(R.id.update_version);
    }

    @Override
    public void setWidgetState() {

    }

    public void updateVersion()
    {
        update_version.initWidget(new UpdateVersionLayout.OnNeedUpdateListener() {
            @Override
            public void onNeedUpdate() {
                // Closes the welcome screen without routing anywhere.
                WelcomeActivity.this.finish();
            }

            @Override
            public void onNoNeedUpdate() {
                getGlobalHost();
            }

            @Override
            public void onError() {
                // An error in the version check is treated like "no update" so that startup still
                // continues.
                getGlobalHost();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs from onResume rather than onCreate, so the version check and the whole startup
        // chain repeat each time the screen comes back to the foreground.
        updateVersion();
    }

    /**
     * 获取全局host
     * */
    public void getGlobalHost(){
        // If the factory returns no service for GLOBAL_BY_ID, nothing further runs and the screen
        // is never left.
        OnNetWorkService mOnNetWorkService = OnLoginFacory.getChatService(OnLoginEnum.GLOBAL_BY_ID.getNameType());
        if (null != mOnNetWorkService) {
            // The callback is attached before the request is sent, so the reply has a handler.
            mOnNetWorkService.setOnNetCallback(new OnNetCallback() {

                @Override
                public void onSuccess(Object data) {
                    // Assumes this service reports success with a HostNameResult. Its values are
                    // stored under the keys "tenantid" and "hosturl".
                    HostNameResult mHostNameResult = (HostNameResult)data;
                    PreferencesUtil.putPreferences("tenantid",mHostNameResult.tenantId);
                    PreferencesUtil.putPreferences("hosturl",mHostNameResult.defaultDomainName);
                    getFileUrl();
                }

                @Override
                public void onFail(String message) {
                    startWelcome();
                }
            });
            // The request argument is the default tenant id, which AppPackageInfoImpl takes from
            // BuildConfig.TENANT_ID ("1000"). If package info is null, no request is sent and no
            // routing happens.
            IAppPackageInfo mIAppPackageInfo = ApplicationImpl.getIApplication().getPackageInfo();
            if (null != mIAppPackageInfo) {
                mOnNetWorkService.onRequestGet(mIAppPackageInfo.getDefaultTenantId());
            }
        }
    }

    /**
     * 获取文件路径
     * */
    public void getFileUrl(){
        OnNetWorkService mOnNetWorkService = OnLoginFacory.getChatService(OnLoginEnum.GET_FILE_URL.getNameType());
        if (null != mOnNetWorkService) {
            mOnNetWorkService.setOnNetCallback(new OnNetCallback() {

                @Override
                public void onSuccess(Object data) {
                    startWelcome();
                }

                @Override
                public void onFail(String message) {
                    startWelcome();
                }
            });
            // The file-URL request is sent with an empty argument. Success and failure both lead
            // to startWelcome.
            mOnNetWorkService.onRequestGet("");
        }
    }

    public void startWelcome()
    {
        ILoginService mILoginService = ApplicationImpl.getIApplication().getILoginService();
        UserInfo mUserInfo = ApplicationImpl.getIApplication().getILoginService().getUserInfo();
        IAppPackageInfo mIAppPackageInfo = ApplicationImpl.getIApplication().getPackageInfo();
        // If either service is null, the user is not routed and the screen stays open.
        if (null != mILoginService && null != mIAppPackageInfo) {
            // Routing: a logged-in user with authStatus 0 goes to registration, any other
            // logged-in user goes to the main screen, and everyone else goes to login.
            if(mILoginService.isLogin()&&mUserInfo.authStatus==0){
                Intent intent = new Intent(this,RegisterActivity.class);
                startActivity(intent);
                finish();
            }else if(mILoginService.isLogin()){
                // startMain finishes this activity itself, so no finish() call is needed here.
                mIAppPackageInfo.startMain(this);
            }else{
                Intent intent = new Intent(this,LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }
}
