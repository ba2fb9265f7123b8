package com.tw.garrobex;

/**
 * The logged-in account as LoginServiceImpl stores it. Gson writes it out whole for the page's
 * getUserInfo bridge call. tenantId starts as "0" so that a new, empty UserInfo still parses as
 * an int when it is stored.
 */
public class UserInfo {

    private String userName;
    private String orgId;
    private String token;

    public int authStatus;          // 0：未认证；1：认证中；2，认证完成；3认证被拒绝
    public String orgName;          // 所属机构
    public String registerTime;     // 申报时间
    public String authStatusTxt;    // 当前状态文字描述
    public String linkmanPhone;     // 机构负责人手机号码
    public String pushId;           // 推送设备token
    public String baseUrl;          // 文件前缀
    public String tenantId = "0";   // 租户ID

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
