package cn.elbefen.framework.webview;

/**
 * What the page may do to the native screen hosting it, through WebViewBusiness. Every argument is
 * the JSON string the page sent.
 */
public interface WebViewImplement {

    void setTitle(String param);

    /**
     * True when the host handled the push itself; false lets WebViewBusiness open a new page.
     */
    boolean push(String params);

    boolean pop(String params);

    void pushHeaderLeftBtn(String params);

    void pushHeaderRightBtn(String params);

    void setRightHeaderBadge(String params);

    void clearHeaderLeftBtn();

    void clearHeaderRightBtn();

    void changeHeaderColor(String params);

    void addHeaderSearchView(String params);

    void removeHeaderSearchView(String params);
}
