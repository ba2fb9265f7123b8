/*
 * Reports login state and reads or replaces the current UserInfo.
 */
package com.tw.garrobex.api;

import com.tw.garrobex.UserInfo;

public interface ILoginService {

    public boolean isLogin();

    public UserInfo getUserInfo();

    public void setUserInfo(UserInfo userInfo);
}
