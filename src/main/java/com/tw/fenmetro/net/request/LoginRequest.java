/*
 * Carries the phone, the code and the agreement flag. Its only constructor sets all three.
 */
package com.tw.fenmetro.net.request;

public class LoginRequest {
     public LoginRequest(String phone,  String code, boolean isAgree){
        this.phone=phone;
        this.code=code;
        this.isAgree=isAgree;
    }
    public String phone;
    public String code;
    public boolean isAgree;//是否同意协议
}
