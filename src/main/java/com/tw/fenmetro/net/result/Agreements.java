/*
 * Plain data holder for one agreement entry, whose toString prints its name, source name and URL,
 * each in quotes.
 */
package com.tw.fenmetro.net.result;

public class Agreements {
    public String name; // 与用户协议文字描述
    public String sourceName; // 协议来源
    public String url; // 协议文件地址
    @Override
    public String toString() {
        return "Agreements{" +
                "name='" + name + '\'' +
                ", sourceName='" + sourceName + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
