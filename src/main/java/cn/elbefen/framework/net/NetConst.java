package cn.elbefen.framework.net;

import com.tw.garrobex.api.IAppPackageInfo;
import com.tw.garrobex.utils.ApplicationImpl;
import com.tw.garrobex.utils.PreferencesUtil;
import com.tw.garrobex.utils.Textviews;

/**
 * Base URLs of the two hosts. The global platform is the package's global host; the tenant host is
 * the "hosturl" WelcomeActivity stores, or the pool domain until that is known.
 * Retrofit bases end in "/"; the H5 base does not, callers append "/?..." to it.
 */
public class NetConst {

    private static IAppPackageInfo getPackageInfo() {
        return ApplicationImpl.getIApplication().getPackageInfo();
    }

    private static String getTenantHost() {
        String host = PreferencesUtil.getPreferences("hosturl", "");
        if (Textviews.isNull(host)) {
            host = getPackageInfo().getPoolDomainName();
        }
        return host;
    }

    // 全局平台
    public static String getBaseIHApiListUrl() {
        return "http://" + getPackageInfo().getGloablHost() + "/";
    }

    // 租户接口
    public static String getBaseIHApiUrl() {
        return "http://" + getTenantHost() + "/";
    }

    public static String getBaseThcIHApiUrl() {
        return getBaseIHApiUrl();
    }

    // 租户H5页面
    public static String getBaseH5Url() {
        return "http://" + getTenantHost();
    }

    public static String getPageName() {
        return getPackageInfo().getPageName();
    }
}
