/*
 * Services the Application object exposes; ApplicationImpl.getIApplication casts the stored
 * context to this type.
 */
package com.tw.garrobex.api;

import android.app.Application;

public interface IApplication {

    public Application getApplication();

    public ILoginService getILoginService();

    public IPushTencentService getInitPush();

    public INetService getNetService();
    public IAppPackageInfo getPackageInfo();
}
