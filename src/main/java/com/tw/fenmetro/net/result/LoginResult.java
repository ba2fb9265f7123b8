package com.tw.fenmetro.net.result;

import java.util.List;

/**
 * Login reply; authStatus 0 goes to onNoAuthStatus, and any other value goes to onSuccess.
 */
public class LoginResult {
    public String token; //token
    public String name; //基础用户名
    public String phone; //	基础手机号码
    public String orgId; //	租户关联组织机构信息
    public String orgName; //	所属机构
    public int authStatus; //	0：未认证；1：认证中；2，认证完成；，3认证被拒绝
    public String authStatusTxt; //	当前状态文字描述
    public String registerTime; //	申报时间
    public String linkmanPhone; //	机构负责人手机号码
    public List<String> menuIds;
}
