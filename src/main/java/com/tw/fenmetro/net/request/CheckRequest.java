/*
 * Holds the check request's data in public fields. Each field stays null until a caller sets it.
 */
package com.tw.fenmetro.net.request;

public class CheckRequest {
    public String nationalUniqueIdentificationCode;
    public String medicalLicensePhoto;
    public String linkmanName;//法人姓名
    public String linkmanIdCard;//法人身份证
    public String registrationLicenseNumber;//经营许可证编号
    public String orgName;//企业名称

}
