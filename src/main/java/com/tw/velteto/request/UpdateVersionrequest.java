/*
 * Request payload for the version query; device type and tenant type have the same fixed defaults
 * on every instance.
 */
package com.tw.velteto.request;

public class UpdateVersionrequest {
    public UpdateVersionrequest(String tenantId, String appId) {
        this.tenantId = tenantId;
        this.appId = appId;
    }
    public String tenantId;
    public String appId;
    public String deviceType = "android";
    public int tenantType = 2;
}
