/*
 * Holds the phone number for a code request.
 */
package com.tw.fenmetro.net.request;

public class SendPhoneCode {
    public SendPhoneCode(String phone){
        this.phone=phone;
    }
    public String phone;
    /**
     * Starts at 1 in every instance unless a caller changes it.
     */
    public int msgType=1;
}
