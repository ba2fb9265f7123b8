package cn.elbefen.framework.entity;

/**
 * What the page gets from getSystemInfo(), as JSON.
 */
public class SystemInfo {
    public int naviHeight;
    // 状态栏高度，单位 dp
    public int kStatusBarHeight;
    public String versionCode;
}
