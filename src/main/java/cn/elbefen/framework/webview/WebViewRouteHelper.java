package cn.elbefen.framework.webview;

public class WebViewRouteHelper {

    /**
     * Whether the url already carries a query, so more parameters join with "&" instead of "?".
     */
    public static boolean ifUrlContainerParams(String url) {
        return url.contains("?");
    }
}
