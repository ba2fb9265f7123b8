package com.tw.fenmetro.net.result;

/**
 * authStatus uses the same codes as LoginResult; reason is read only when authStatus equals 3.
 */
public class CheckResult {
    public String token; // token
    public int authStatus; // 0：未认证；1：认证中；2，认证完成；，3认证被拒绝
    public String authStatusTxt; // 认证状态描述文字
    public String orgName; // 机构名称
    public String registrationLicenseNumber; // 许可证号
    public String nationalUniqueIdentificationCode; // 社会信用统一识别码
    public String medicalLicensePhoto; // 医疗执业证书
    public String linkmanName; // 负责人姓名
    public String linkmanIdCard; // 负责人身份证
    public String registerTime; // 申报时间
    public String linkmanPhone; // 负责人手机号码
    public String reason; // 驳回认证的理由信息
}
