/*
 * Names the presenter steps of the registration and login flow; each constant carries a Chinese
 * display name and a type key spelled like the constant, which the presenter factory matches.
 */
package com.tw.fenmetro.presenter.factory;

public enum OnPresenterLoginEnum {
    REGISTER_COMMIT_PRESENTER("注册提交按钮逻辑","REGISTER_COMMIT_PRESENTER"),
    REGISTER_LOGIN_INFO("注册完成展示信息","REGISTER_LOGIN_INFO"),
    LOGIN_LOGIN("登录接口","LOGIN_LOGIN"),
    SEND_CODE("发送验证码","SEND_CODE"),
    LOGIN_INFO("用户认证详情","LOGIN_INFO");

    private String name;
    private String nameType;

    OnPresenterLoginEnum(String name, String nameType) {
        this.name = name;
        this.nameType = nameType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameType() {
        return nameType;
    }

    /**
     * Changing nameType alters the key seen by every user of this constant, so the factory's
     * string match would change with it.
     */
    public void setNameType(String nameType) {
        this.nameType = nameType;
    }
}
