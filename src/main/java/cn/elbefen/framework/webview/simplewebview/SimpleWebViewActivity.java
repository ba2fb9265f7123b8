/*
 * Shows one URL in a web view under the shared header. startActivity passes the URL as an extra;
 * onCreate reads it, and the base setContentView then calls initWidget to load it and
 * setWidgetState to wire back navigation and the page title.
 */
package cn.elbefen.framework.webview.simplewebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.elbefen.framework.R;

import com.pelnorio.qiezziheader.BaseActivity;

public class SimpleWebViewActivity extends BaseActivity{
    private BaseWebView mWebView;
    private String mUrl = "";
    public static String INTENT_URL = "intent_url";

    public static void startActivity(Context context, String url){
        Intent intent = new Intent();
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; an
        // Activity context keeps the new screen in its own task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_URL, url);
        intent.setClass(context, SimpleWebViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, which reaches initWidget and loads mUrl at once; a missing
        // extra yields null here.
        mUrl = getIntent().getStringExtra(INTENT_URL);
        setContentView(R.layout.activity_simple_web_view);
    }

    @Override
    public void initWidget() {
        mWebView = findViewById(R.id.web_webview);
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void setWidgetState() {
        // Replaces the base class's default finish-only listener, so back walks the page history
        // first and closes the screen only when none is left.
        addIMGLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mWebView.canGoBack()){
                    mWebView.goBack();
                }else{
                    finish();
                }
            }
        });

        // Show the loaded page's title in the header
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                // An empty or null title keeps the current header text; passing a String picks the
                // header setTitle overload, not the window title.
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
            }

        });
    }
}
