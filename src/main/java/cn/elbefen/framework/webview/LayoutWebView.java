/*
 * Hosts a WebView set up for JavaScript, DOM storage and fit-to-width pages, and loads H5 pages
 * whose URL joins a base URL, a route and the logged-in user's token. initWidget, an override of
 * BaseFrameLayout, inflates the layout and applies the settings. loadDate relies on the
 * layout_webview field that initWidget assigns.
 */
package cn.elbefen.framework.webview;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.elbefen.framework.R;
import cn.elbefen.framework.net.NetConst;

import com.pelnorio.qiezziheader.BaseFrameLayout;
import com.tw.garrobex.UserInfo;
import com.tw.garrobex.utils.ApplicationImpl;

import java.net.URLEncoder;

public class LayoutWebView extends BaseFrameLayout {

    private WebView layout_webview;
    private WebViewBusiness webViewBusiness;

    public LayoutWebView(@NonNull Context context) {
        super(context);
    }

    public LayoutWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initWidget(Context context) {
        inflate(context, R.layout.layout_webview, this);
        layout_webview = findViewById(R.id.shop_webview);
        WebSettings webSettings = layout_webview.getSettings();
        //允许使用js
        webSettings.setJavaScriptEnabled(true);
        //打开html的Dom存储。
        webSettings.setDomStorageEnabled(true);
        //支持viewport标签，使用宽视口。
        webSettings.setUseWideViewPort(true);
        //以概览模式加载页面，缩小内容以适应屏幕宽度。
        webSettings.setLoadWithOverviewMode(true);
        //缩放 自适应
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // TEXT_AUTOSIZING exists only from KitKat onward, so older releases fall back to
            // NORMAL.
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

    }

    public void loadDate(String data, String router) {
        UserInfo mUserInfo = ApplicationImpl.getIApplication().getILoginService().getUserInfo();
        // The token is joined with "&", so the router is expected to already carry a query string,
        // e.g. "page?id=1" gives base + "page?id=1&token=...". The one-argument encode uses the
        // platform default charset.
        String loadUrl = NetConst.getBaseH5Url() + router + "&token=" + URLEncoder.encode(mUserInfo.getToken());
        // Logs the URL without the token part.
        Log.d("当前的url", NetConst.getBaseH5Url() + router);
        layout_webview.loadUrl(loadUrl);


    }


}
