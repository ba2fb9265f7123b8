/*
 * Data holder for an app logo address, a text string and a list of agreements, with a readable
 * toString.
 */
package com.tw.fenmetro.net.result;

import java.util.ArrayList;
import java.util.List;

public class LogoResult {
    public String appLogo; // 移动logo图片地址
    public String appText; // app文字描述
    /**
     * Starts as an empty list, so toString and callers see [] rather than null until a response
     * fills it.
     */
    public List<Agreements> appAgreements = new ArrayList<>();

    @Override
    public String toString() {
        return "Logo{" +
                "appLogo='" + appLogo + '\'' +
                ", aboutText='" + appText + '\'' +
                ", agreements=" + appAgreements +
                '}';
    }
}
