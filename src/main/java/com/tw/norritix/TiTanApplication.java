/*
 * Application subclass that, on creation, registers itself with ApplicationImpl as the app
 * context, initialises PreferencesUtil with it and then starts push through getInitPush. As the
 * IApplication, it hands out the login, package-info, network and push services, each fetched from
 * that implementation's Init(this) on every call.
 */
package com.tw.norritix;

import android.app.Application;

import com.tw.obroria.LoginServiceImpl;
import com.tw.obroria.NetServiceImpl;
import com.tw.obroria.PushTencentServiceImpl;
import com.tw.garrobex.api.IAppPackageInfo;
import com.tw.garrobex.api.IApplication;
import com.tw.garrobex.api.ILoginService;
import com.tw.garrobex.api.INetService;
import com.tw.garrobex.api.IPushTencentService;
import com.tw.garrobex.utils.ApplicationImpl;
import com.tw.garrobex.utils.PreferencesUtil;
import com.tw.norritix.service.AppPackageInfoImpl;

public class TiTanApplication extends Application implements IApplication {

    /**
     * Set in onCreate, so getApplication returns null if it is called before onCreate has run.
     */
    private TiTanApplication mTiTanApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mTiTanApplication = this;
        ApplicationImpl.setAppContext(mTiTanApplication);
        PreferencesUtil.init(mTiTanApplication);
        // Called here only for what Init does; the returned push service is not kept.
        getInitPush();
    }

    @Override
    public Application getApplication() {
        return mTiTanApplication;
    }

    @Override
    public ILoginService getILoginService() {
        return LoginServiceImpl.Init(this);
    }

    @Override
    public IAppPackageInfo getPackageInfo() {
        // AppPackageInfoImpl.Init creates one instance on the first call and returns that same
        // instance on every later call.
        return AppPackageInfoImpl.Init(this);
    }

    @Override
    public INetService getNetService() {
        return NetServiceImpl.Init(this);
    }

    @Override
    public IPushTencentService getInitPush() {
        return PushTencentServiceImpl.Init(this);
    }

}
