/*
 * Data holder that pairs an environment identifier with an application type.
 */
package com.tw.fenmetro.net.result;

public class EnvInfos {
    public String envId; // 环境标识
    public String appType; // 应用类型
}
