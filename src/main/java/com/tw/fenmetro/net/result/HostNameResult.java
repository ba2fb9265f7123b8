package com.tw.fenmetro.net.result;

import java.util.List;

/**
 * Tenant reply that holds a list of EnvInfos entries in envInfos.
 */
public class HostNameResult {
    public int tenantId; // 租户 ID
    public String tenantName; // 租户名称
    public String appType; // 前台平台服务
    public String defaultDomainName; // 登录域名
    public List<EnvInfos> envInfos; // 环境信息
}
