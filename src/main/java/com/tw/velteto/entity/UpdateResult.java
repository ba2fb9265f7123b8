package com.tw.velteto.entity;

public  class UpdateResult {
    public String appVersion;//app版本号
    public String buildCode;//app版本描述
    public String versionCode;//版本代码
    public String fileUrl;//app下载路径
    public String tenantName;//租户名称
    public String tenantId;//租户ID
    public String versionNumber;//版本号
    public String thcReleaseVersionCode;
}
