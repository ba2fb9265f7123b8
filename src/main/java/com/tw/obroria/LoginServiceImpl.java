/*
 * Keeps the logged-in user in one process-wide instance and mirrors it in preferences. setUserInfo
 * replaces the in-memory user and writes its fields to fixed keys. getUserInfo copies those keys
 * back into the same object each time and returns it. isLogin reads only the in-memory token, so
 * it reflects saved data once setUserInfo or getUserInfo has run.
 */
package com.tw.obroria;

import com.tw.garrobex.UserInfo;
import com.tw.garrobex.api.IApplication;
import com.tw.garrobex.api.ILoginService;
import com.tw.garrobex.utils.PreferencesUtil;

public class LoginServiceImpl implements ILoginService {
    private UserInfo mUserInfo;

    private static LoginServiceImpl mLoginServiceImpl = null;
    private IApplication mApp;

    private LoginServiceImpl(IApplication app) {
        mUserInfo = new UserInfo();
        mApp = app;
    }

    /**
     * Creates the instance on the first call only; later calls ignore their argument and return
     * the existing one. getInstance returns null until this has run.
     */
    public static LoginServiceImpl Init(IApplication app) {
        if (mLoginServiceImpl == null) {
            mLoginServiceImpl = new LoginServiceImpl(app);
        }
        return getInstance();
    }

    public static LoginServiceImpl getInstance() {
        return mLoginServiceImpl;
    }

    @Override
    public boolean isLogin() {
        // A null or empty token means not logged in.
        return mUserInfo.getToken() != null && mUserInfo.getToken().length() > 0;
    }

    @Override
    public void setUserInfo(UserInfo info) {
        mUserInfo = info;
        PreferencesUtil.putPreferences("SYS_USERNAME", info.getUserName());
        PreferencesUtil.putPreferences("SYS_DOCTOR_ID", info.getOrgId());
        PreferencesUtil.putPreferences("SYS_DOCTOR_TOKEN", info.getToken());
        PreferencesUtil.putPreferences("SYS_DOCTOR_authStatus", info.authStatus);
        PreferencesUtil.putPreferences("SYS_DOCTOR_orgName", info.orgName);
        PreferencesUtil.putPreferences("SYS_DOCTOR_registerTime", info.registerTime);
        PreferencesUtil.putPreferences("SYS_DOCTOR_authStatusTxt", info.authStatusTxt);
        PreferencesUtil.putPreferences("SYS_DOCTOR_linkmanPhone", info.linkmanPhone);
        // The tenant id is saved as an Integer, so it has to be a decimal number; Integer.valueOf
        // throws on null or non-numeric text.
        PreferencesUtil.putPreferences("tenantid", Integer.valueOf(info.tenantId));

    }

    /**
     * Overwrites the fields of the shared object instead of making a new one, so every caller
     * holds the same instance.
     */
    @Override
    public UserInfo getUserInfo() {
        mUserInfo.setUserName(PreferencesUtil.getPreferences("SYS_USERNAME", ""));
        mUserInfo.setOrgId(PreferencesUtil.getPreferences("SYS_DOCTOR_ID", ""));
        mUserInfo.setToken(PreferencesUtil.getPreferences("SYS_DOCTOR_TOKEN", ""));
        mUserInfo.authStatus = PreferencesUtil.getPreferences("SYS_DOCTOR_authStatus", 0);
        mUserInfo.orgName = PreferencesUtil.getPreferences("SYS_DOCTOR_orgName", "");
        mUserInfo.registerTime = PreferencesUtil.getPreferences("SYS_DOCTOR_registerTime", "");
        mUserInfo.authStatusTxt = PreferencesUtil.getPreferences("SYS_DOCTOR_authStatusTxt", "");
        mUserInfo.linkmanPhone = PreferencesUtil.getPreferences("SYS_DOCTOR_linkmanPhone", "");
        // Converts the stored integer back to text: 42 is read back as "42", and a missing key
        // gives "0".
        mUserInfo.tenantId = ""+PreferencesUtil.getPreferences("tenantid", 0);

        return mUserInfo;
    }
}
