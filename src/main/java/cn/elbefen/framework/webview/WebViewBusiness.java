/*
 * Drives a WebView that shows the app's H5 pages and exposes this object to them as the JavaScript
 * bridge "_JSBridge". The constructor loads the starting address, then sets up the settings, a
 * chrome client that injects the bridge script and hands file choosers to the picker, and a page
 * client that shows the loading overlay and routes outside links. Bridge methods arrive on the
 * WebView's JavaScript thread, so those that touch views or start activities post their work to
 * mHandler, while the storage methods call WebViewBridgeProfile directly and return. Load errors
 * set mLoadError and clear the activity's backJsCallUseH5 flag, and a finished load without an
 * error sets that flag. A pending file-chooser callback is kept until the activity passes in the
 * picker result or the permission outcome.
 */
package cn.elbefen.framework.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.elbefen.framework.Glide.GlideLoadEngine;
import cn.elbefen.framework.R;
import cn.elbefen.framework.entity.SystemInfo;
import cn.elbefen.framework.imageviewer.ImageViewerActivity;
import cn.elbefen.framework.net.NetConst;

import com.pelnorio.qiezziheader.util.ScreenBangUtils;
import com.tw.garrobex.UserInfo;
import com.tw.garrobex.api.IAppPackageInfo;
import com.tw.garrobex.utils.ApplicationImpl;
import com.tw.garrobex.utils.DisplayUtil;
import com.tw.garrobex.utils.GsonUtil;
import com.tw.garrobex.utils.TimeUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

public class WebViewBusiness {
    public static final String TAG = "WebViewBusiness";

    public static final String GOODS_INDEX = "/home?shop=shop-5000-50000382&sourceType=0&sourceId=5000";
    public static final String HOME = "/?everJK=u7nmsgmk11";

    /**
     * True once the bridge script has been started for the page, so injectNativeJs runs its script
     * only once. Only initData resets it, so later page loads in the same WebView do not inject
     * again.
     */
    private boolean injectNativeJs = false;
    /**
     * Overlay built on first use by showLoading and then reused; it counts as shown exactly when
     * it has a parent, which is the window's decor view.
     */
    private RelativeLayout loadingView = null;
    /**
     * Stays null when router is a full http address; otherwise holds the URL with time and token
     * that initData built. initWebView reads it to decide whether to attach the bridge.
     */
    private String initial_load_url = null;
    private boolean isHome = false;
    private Activity context;
    private WebViewImplement webViewImplement;
    private WebView webView;
    // 等待H5页面响应 返回事件的js事件的js回调
    private String _backEventJsCall;
    /**
     * Inserted unquoted into the getStore call in injectNativeJs, so it must be a valid JavaScript
     * expression such as an object literal; null becomes getStore(null).
     */
    private String data;
    /**
     * Either a full address starting with "http" or a path relative to the base H5 URL; initData
     * turns null or empty into "/".
     */
    private String router;
    /**
     * Set by the error callbacks and never cleared here; once it is set, reaching full progress no
     * longer sets the activity's backJsCallUseH5 flag.
     */
    private boolean mLoadError = false;

    /**
     * Handler(Callback) binds to the looper of the thread that builds this object, so it must be
     * built on the main thread for the posted bridge work to touch views safely.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        //使用Callback接口来实现，不用每次都写一个Handler
        @Override
        public boolean handleMessage(Message msg) {
            // Posted Runnables run directly and never reach this callback; only messages sent to
            // mHandler come here, and handlerMessage ignores them.
            handlerMessage(msg);
            // Returning false lets a sent message also reach Handler.handleMessage.
            return false;
        }
    });

    /**
     * initData must run before initWebView, because initWebView reads the initial_load_url that
     * initData sets when it decides whether to attach the bridge.
     */
    public WebViewBusiness(Activity context, WebViewImplement webViewImplement, WebView webView, String data, String router) {
        this.context = context;
        this.webViewImplement = webViewImplement;
        this.webView = webView;
        this.data = data;
        this.router = router;
        initData();
        initWebView();
    }

    private void initData() {
        if (router != null && router.length() >= 4 && router.substring(0, 4).equals("http")) {
            Log.d("devuser", "load_url1->" + initial_load_url);
            webView.loadUrl(router);
        } else {
            router = ((router == null || router.length() == 0) ? "/" : router);

            // A logged-in user is required here, because getUserInfo() is called on without a null
            // check.
            String token = ApplicationImpl.getIApplication().getILoginService().getUserInfo().getToken();

            String url = String.format("%s%s", NetConst.getBaseH5Url(), router);
            // Picks the separator for the extra query: base B with router "/a?b=1" gives
            // "B/a?b=1&time=<ms>&token=<encoded>", while router "/a" gives
            // "B/a?time=<ms>&token=<encoded>". The millisecond time makes each load's URL
            // different.
            if (WebViewRouteHelper.ifUrlContainerParams(url)) {
                url = String.format("%s&time=%s&token=%s", url, String.valueOf(System.currentTimeMillis()), URLEncoder.encode(token));
            } else {
                url = String.format("%s?time=%s&token=%s", url, String.valueOf(System.currentTimeMillis()), URLEncoder.encode(token));
            }
            // Cleared so the bridge script is injected again once this page passes 40% progress.
            injectNativeJs = false;
            initial_load_url = url;
            Log.d("devuser", "load_url->" + router);
            webView.loadUrl(url);
        }
    }

    /**
     * Returns the URL with time and token that initData built, or null when a full http router was
     * loaded as given.
     */
    public String initial_url() {
        return initial_load_url;
    }


    private void handlerMessage(Message msg) {
    }

    public static final String INTENT_EXTRA_KEY_DATA = "data";
    public static final String INTENT_EXTRA_KEY_ROUTER = "router";
    public static final String INTENT_EXTRA_KEY_VISIT_NUMBERS = "visitNumbers";
    public static final String INTENT_EXTRA_KEY_HOME_IS_VIDEO_TEXT = "INTENT_EXTRA_KEY_HOME_IS_VIDEO_TEXT";

    public static final String INTENT_EXTRA_KEY_FROM = "from";
    public static final String INTENT_EXTRA_IS_HOME = "isHome";//判断是不是往首页push的页面数据
    /**
     * Request code push uses when it starts the next WebViewActivity, so the result can be matched
     * to a page opened through the bridge.
     */
    public static final int REQ_CODE_OPEN_BRIDGE_PAGE = 0x21;
    public static final String INTENT_EXTRA_IS_NOMAL = "isNomal";

    public static final int RESULT_CODE_PREVIOUS_URL = 0x22;
    /**
     * Key for the previous page's URL in a result that uses RESULT_CODE_PREVIOUS_URL.
     */
    public static final String INTENT_EXTRA_RESULT_KEY_URL = "inital_url";

    private void initWebView() {
        //支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
         //设置可以访问文件
        webView.getSettings().setAllowFileAccess(true);// 设置允许访问文件数据
        //设置支持缩放
        webView.getSettings().setBuiltInZoomControls(true);

        // No-cache mode, clearCache(true) and the disabled app cache, together with the time
        // parameter, make each load go to the network instead of a stored copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存:
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.clearCache(true);
        webView.getSettings().setAppCacheEnabled(false);

        // The static debugging switch exists from API 19 and applies to every WebView in the
        // process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A secure page may show plain-text images, but its plain-text scripts are blocked.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //页面WebChromeClient使用
        webView.setWebChromeClient(new WebChromeClient() {
            // Every progress update above 40 calls injectNativeJs, and that method's flag makes
            // all calls after the first do nothing. At 100 with no earlier error, the page takes
            // over the back event; the cast requires the context to be a WebViewActivity.
            @Override
            public void onProgressChanged(WebView view, int progress) {

                if (progress > 40) {
                    injectNativeJs();
                }
                if (progress >= 100){
                    if (!mLoadError){
                        ((WebViewActivity)context).backJsCallUseH5 = true;
                    }
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Sends page console output to logcat as "[LEVEL] message(source:line)".
                Log.d("BusinessWebView", "["+consoleMessage.messageLevel()+"] "+consoleMessage.message()+"("+consoleMessage.sourceId()+":"+consoleMessage.lineNumber()+")");
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.d("BusinessWebView1", title);
                // Before API 23, errors are found by the page title: a title containing "404",
                // "500", "Error" or either Chinese failure text blanks the page and marks the
                // error. Any such substring counts, so a normal page titled "Top 500" is blanked
                // as well.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("找不到网页") || title.contains("网页无法打开")) {
                        view.loadUrl("about:blank");
                        mLoadError = true;
                    }
                }
            }

            // Returning true means this client now owns filePathCallback and must answer it later
            // through resultForSelectPic or onInputActionSendPicture(false). The picker opens only
            // after checkPermission finds both permissions granted.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;
                checkPermission();
                return true;
            }

            // 旧版 WebView 的文件选择回调
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                checkPermission();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                checkPermission();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                checkPermission();
            }

        });

        // The loading overlay follows page loads: shown when a page starts and dismissed when it
        // finishes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The empty string fails to parse as JSON in showLoading, so the title stays null
                // and the hint text is hidden.
                showLoading("");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mLoadError = true;
                ((WebViewActivity)context).backJsCallUseH5 = false;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {//网络错误，或者URL错误，会回调到此函数,
                    view.loadUrl("about:blank");
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The default implementation passes main-frame errors on to the older
                // four-argument variant above, which is where the error is marked.
                super.onReceivedError(view, request, error);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.d("onReceivedSslError", view.getUrl());
                mLoadError = true;
                ((WebViewActivity)context).backJsCallUseH5 = false;
                Toast.makeText(context, "证书异常", Toast.LENGTH_LONG).show();
                view.loadUrl("about:blank");
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                boolean result = true;

                if (url.startsWith("weixin://wap/pay?")) {
                    // The payment-scheme URL is handed to whatever app handles ACTION_VIEW for it;
                    // startActivity throws ActivityNotFoundException if none does.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                } else if (url.startsWith("tel:")) {
                    IAppPackageInfo mIAppPackageInfo = ApplicationImpl.getIApplication().getPackageInfo();
                    mIAppPackageInfo.callPhone(context, url);
                } else if ((url.startsWith("http:") || url.startsWith("https:")) && !isOwnPage(url)) {
                    // Another site's page opens in the plain web view, which has no bridge.
                    ApplicationImpl.getIApplication().getPackageInfo().gotoSimpleWebView(context, url);
                } else {
                    result = super.shouldOverrideUrlLoading(view, url);
                }

                return result;
            }
        });

        // The bridge hands out the user's token, so a full address on another site gets none.
        if (initial_load_url != null || isOwnPage(router)) {
            webView.addJavascriptInterface(this, "_JSBridge");
        }

    }

    /**
     * Compares only hosts, ignoring case, scheme and port, so http and https on the base host both
     * count. A relative path has no host and gives false. At the bridge check it is reached only
     * for routers that start with "http", because initData sets initial_load_url for every other
     * router, null included.
     */
    private static boolean isOwnPage(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(NetConst.getBaseH5Url()).getHost());
    }

    private void checkPermission() {
        // The picker offers camera capture and a saved photo, so both camera and storage
        // permission are needed. If either is missing, both are requested with code 300, and the
        // outcome must come back through onInputActionSendPicture(boolean).
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            onInputActionSendPicture();
        } else {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 300);
        }
    }

    /**
     * A grant opens the picker. A denial answers the pending array callback with null, so the
     * page's file input is released, and clears the field so it cannot be answered twice.
     */
    public void onInputActionSendPicture(boolean isPermissions) {
        if (isPermissions) {
            onInputActionSendPicture();
        } else {
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
        }
    }

    private void onInputActionSendPicture() {
        // Opens the picker for one image, with a count badge, camera capture and portrait
        // orientation. Captured photos are stored under the authority NetConst.getPageName() +
        // ".provider", which must match a declared FileProvider. The result comes back with
        // request code 1, the code that resultForSelectPic checks.
        Matisse.from(context)
                .choose(MimeType.ofImage(), false)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, NetConst.getPageName() + ".provider"))
                .countable(true)//显示选择的数量
                .maxSelectable(1)
                .addFilter(new Filter() {
                    @Override
                    protected Set<MimeType> constraintTypes() {
                        // A double-brace set: an anonymous HashSet subclass that fills itself in
                        // its initializer.
                        return new HashSet<MimeType>() {{
                            add(MimeType.JPEG);
                            add(MimeType.PNG);
                            add(MimeType.GIF);
                        }};
                    }

                    @Override
                    public IncapableCause filter(Context context, Item item) {
                        // Returning null means no item is rejected beyond the JPEG, PNG and GIF
                        // types listed above.
                        return null;
                    }
                })
                .restrictOrientation(SCREEN_ORIENTATION_PORTRAIT)//显示方向
                .thumbnailScale(0.87f)
                .imageEngine(new GlideLoadEngine())
                .forResult(1);
    }

    /**
     * Each field holds at most one pending callback: a new chooser overwrites the old one, and
     * answering one clears its field.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Acts only for request code 1 while an array callback is pending. For example, results [uri]
     * gives the page one file, and null results are passed on as null, which the page treats as
     * cancelled; both branches clear the field.
     */
    public void resultForSelectPic(int requestCode, Uri[] results) {
        if (requestCode == 1 && mUploadCallbackAboveL != null) {
            if (results != null) {
                mUploadCallbackAboveL.onReceiveValue(results);
                mUploadCallbackAboveL = null;
            } else {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }

        }
    }

    @SuppressLint("NewApi")
    private void injectNativeJs() {

        if (!injectNativeJs) {
            String js = "javascript:" + readString("html/js/Android.js");

            webView.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    webView.evaluateJavascript("window.__JSBridgeGetSystemDefaultInfo.getStore = window.__JSBridgeGetSystemDefaultInfo.getStore(" + data + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.d("devuser:", value == null ? "" : value);
                        }
                    });
                    webView.evaluateJavascript("window.setJSBridge.init()", null);
                }
            });

        }
        // Set right after the script is started, without waiting for it to finish, so the next
        // progress callback does not start it a second time.
        injectNativeJs = true;
    }

    private Activity context() {
        return context;
    }

    public String getBackEventJsCall() {
        return _backEventJsCall;

    }


    /**
     * Bridge calls arrive off the main thread, so the title change is posted to mHandler.
     */
    @JavascriptInterface
    public void setTitle(final String param) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                webViewImplement.setTitle(param);
            }
        });
    }

    @JavascriptInterface
    public String getSystemInfo() {
        SystemInfo mSystemInfo = new SystemInfo();
        mSystemInfo.naviHeight = 0;
        mSystemInfo.kStatusBarHeight = DisplayUtil.px2dip(context, ScreenBangUtils.getStatusBarHeight(context));
        mSystemInfo.versionCode = ApplicationImpl.getIApplication().getPackageInfo().getAppVersion();
        return GsonUtil.GsonString(mSystemInfo);
    }

    @JavascriptInterface
    public String getUserInfo() {
        String returString = "";
        UserInfo userInfo = ApplicationImpl.getIApplication().getILoginService().getUserInfo();
        if (userInfo != null) {
            userInfo.baseUrl = ApplicationImpl.getGlobalFilePath();
            returString = GsonUtil.GsonString(userInfo);
        }
        return returString;
    }

    @JavascriptInterface
    public void push(final String params) {
        if (webViewImplement.push(params)) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject dic = new JSONObject(params);
                    String router = dic.optString("path");
                    String store = dic.optString("store");
                    boolean isHome = dic.optBoolean("isHome");

                    Log.d("devuser->", store);

                    if (router != null) {
                        Intent intent = new Intent(context(), WebViewActivity.class);
                        intent.putExtra(INTENT_EXTRA_KEY_ROUTER, router);
                        intent.putExtra(INTENT_EXTRA_IS_HOME, isHome);
                        intent.putExtra(INTENT_EXTRA_KEY_DATA, (store == null ? "" : store));
                        context().startActivityForResult(intent, REQ_CODE_OPEN_BRIDGE_PAGE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @JavascriptInterface
    public void pop(final String params) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d("关闭界面的方法被调用", params+"============");
                    if ("undefined".equals(params)){
                        webViewImplement.pop(params);
                    }else {
                        JSONObject dic = new JSONObject(params);
                        String sceneEvent = dic.optString("sceneEvent");
                        if (dic.has("isFinished")) {
                            int isFinished = dic.getInt("isFinished");
                            if (isFinished == 1) {
                                webViewImplement.pop(params);
                            }
                        }
                        if (!dic.has("isFinished")) {
                            webViewImplement.pop(params);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void pushHeaderLeftBtn(final String params) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                webViewImplement.pushHeaderLeftBtn(params);
            }
        });

    }

    @JavascriptInterface
    public void pushHeaderRightBtn(final String params) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                webViewImplement.pushHeaderRightBtn(params);
            }
        });

    }

    @JavascriptInterface
    public void imageCollectionShow(final String params) {

        Log.d(TAG, "imageCollectionShow -> " + params);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(params);
                    int defaultIndex = obj.optInt("default");
                    JSONArray urls = obj.optJSONArray("imageList");
                    ArrayList<String> urlsList = new ArrayList<>();
                    for (int i = 0; i < urls.length(); i++) {
                        urlsList.add(urls.getString(i));
                    }

                    Intent intent = new Intent(context(), ImageViewerActivity.class);
                    intent.putExtra("image_urls", urlsList);
                    intent.putExtra("image_index", defaultIndex);
                    context().startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @JavascriptInterface
    public void clearHeaderLeftBtn() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                webViewImplement.clearHeaderLeftBtn();
            }
        });
    }

    @JavascriptInterface
    public void clearHeaderRightBtn() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                webViewImplement.clearHeaderRightBtn();
            }
        });
    }

    @JavascriptInterface
    public void showLoading(final String params) {
        Log.d(TAG, "showLoading -> " + params);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String title = null;
                try {
                    JSONObject json = new JSONObject(params);
                    title = json.optString("title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (loadingView == null) {
                    View view = View.inflate(context(), R.layout.dialog_progress_layout, null);
                    loadingView = new RelativeLayout(context());
                    RelativeLayout.LayoutParams loadParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    loadParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    loadingView.addView(view, loadParams);
                }
                if (loadingView.getParent() == null) {
                    TextView textView = loadingView.findViewById(R.id.dialog_progress_hint_tv);
                    if (!TextUtils.isEmpty(title)) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(title);
                    } else {
                        textView.setVisibility(View.GONE);
                        textView.setText("");
                    }
                    FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    FrameLayout decor = (FrameLayout) context.getWindow().getDecorView();
                    decor.addView(loadingView, param);
                }
            }
        });

    }

    @JavascriptInterface
    public void dismissLoading() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                FrameLayout decor = (FrameLayout) context.getWindow().getDecorView();
                decor.removeView(loadingView);
            }
        });

    }

    @JavascriptInterface
    public void persistence_save(String params) {

        try {
            JSONObject obj = new JSONObject(params);
            String key = obj.optString("key");
            String value = obj.optString("value");
            long lifetime = 0;
            if (obj.has("lifetime")) {
                lifetime = obj.optLong("lifetime");
            }
            WebViewBridgeProfile.get().persistence_save(context(), key, value);
            if (lifetime > 0) {
                WebViewBridgeProfile.get().persistence_save(context(), key + "_lifetime", TimeUtil.skeyTime(lifetime));
            }
            Log.d("devuser", "save -> key:" + key + ", value:" + value + "lifetime:" + lifetime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String persistence_get(String params) {
        String value = null;
        try {
            JSONObject obj = new JSONObject(params);
            String key = obj.optString("key");
            value = WebViewBridgeProfile.get().persistence_get(context(), key);
            if (value == null) {
                value = "{}";
            } else {
                value = new JSONObject().put(key, value).toString();
            }

            String lifeValue = WebViewBridgeProfile.get().persistence_get(context(), key + "_lifetime");
            if (lifeValue.length() > 0) {
                long curr = Long.parseLong(TimeUtil.currentTimeMillons());
                long deadlife = Long.parseLong(lifeValue);
                if (curr > deadlife) {
                    value = "{}";
                    WebViewBridgeProfile.get().persistence_save(context(), key, "");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    @JavascriptInterface
    public void persistence_delete(String params) {

        try {
            JSONObject obj = new JSONObject(params);
            WebViewBridgeProfile.get().persistence_delete(context(), obj.optString("key"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void cache_save(String params) {
        try {
            JSONObject obj = new JSONObject(params);
            WebViewBridgeProfile.get().cache_save(obj.optString("key"), obj.optString("value"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String cache_get(String params) {
        String value = null;
        try {
            JSONObject obj = new JSONObject(params);
            value = WebViewBridgeProfile.get().cache_get(obj.optString("key"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return value;
    }

    @JavascriptInterface
    public void cache_delete(String params) {
        try {
            JSONObject obj = new JSONObject(params);
            WebViewBridgeProfile.get().cache_delete(obj.optString("key"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void storeEvent(String params) {
    }

    @JavascriptInterface
    public void changeHeaderColor(final String params) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                webViewImplement.changeHeaderColor(params);
            }
        });

    }

    @JavascriptInterface
    public void setRightHeaderBadge(final String prarams) {
        if (prarams.equals("0")){
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                webViewImplement.setRightHeaderBadge(prarams);
            }
        });

    }

    @JavascriptInterface
    public void pushNative(final String prarams) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeRoute(prarams);
            }
        });

    }

    @JavascriptInterface
    public void showToast(final String params) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(params);
                    String text = object.getString("text");
                    int duration = 1000;
                    if (object.has("duration")) {
                        duration = Integer.parseInt(object.getString("duration"));
                    }

                    Toast toast = Toast.makeText(context(), text, duration);
                    toast.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @JavascriptInterface
    public void addHeaderSearchView(String params) {
    }

    @JavascriptInterface
    public void removeHeaderSearchView(String params) {
    }

    @JavascriptInterface
    public void log(String params) {
        Log.d("CrossBusiness:jsLog->", params);
    }


    private void nativeRoute(String prarams) {
        // Params such as {"router":"SceneWebView","param":{"uri":"..."}}. A missing router throws
        // JSONException and does nothing. "SenceMicLogout" logs out unless the top activity's
        // class name contains "LoginActivity". "SenceMicAuthentication" opens registration.
        // "SceneWebView" needs a param object and passes only uri, or null when it is absent, to
        // the simple web view. Any other route, or null package info, does nothing.
        try {
            JSONObject object = new JSONObject(prarams);
            String route = object.getString("router");
            Log.d("当前正在进行1", route);

            IAppPackageInfo mIAppPackageInfo = ApplicationImpl.getIApplication().getPackageInfo();
            if (mIAppPackageInfo != null) {

                if (route.equals("SenceMicLogout")) {
                    boolean login = getTopActivity(ApplicationImpl.getAppContext()).contains("LoginActivity");
                    if (login) {
                        return;
                    }
                    mIAppPackageInfo.loginOut(context);
                }
                if (route.equals("SenceMicAuthentication")) {
                    mIAppPackageInfo.gotoRegister(context);
                }

                if (route.equals("SceneWebView")) {
                    JSONObject param = object.getJSONObject("param");
                    String uri = null;
                    if (param.has("uri")) {
                        uri = param.getString("uri");
                    }

                    String titleName = null;
                    if (param.has("titleName")) {
                        titleName = param.getString("titleName");
                    }

                    String type = null;
                    if (param.has("type")) {
                        type = param.getString("type");
                    }
                    Log.d("当前正在进行12", uri + "====" + object);
                    mIAppPackageInfo.gotoSimpleWebView(context, uri);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String getTopActivity(Context context) {
        // Asks for one task and returns its top activity's class name. Since API 21,
        // getRunningTasks lists only the calling app's own tasks.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        ComponentName cn = runningTaskInfos.get(0).topActivity;
        Log.d("测试", "pkg:" + cn.getPackageName());
        Log.d("测试", "cls:" + cn.getClassName());
        return cn.getClassName() == null ? "" : cn.getClassName();
    }




    public String readString(String fileName) {

        String jsStr = "";
        try {
            InputStream in = context.getAssets().open(fileName);
            byte buff[] = new byte[1024];
            ByteArrayOutputStream fromFile = new ByteArrayOutputStream();
            do {
                int numRead = in.read(buff);
                if (numRead <= 0)
                    break;
                fromFile.write(buff, 0, numRead);
            } while (true);
            jsStr = fromFile.toString();

            in.close();
            fromFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsStr;
    }

    @SuppressLint("NewApi")
    public void onReVisibleController(String params) {
        String datajson = "{\"backfrom\":'%s'}";
        datajson = String.format(datajson, params);
        Log.d("devuser", "pop from url-> " + datajson);

        String resumeCallback = "javascript:window.JSBridge.utils.createEvent('onViewResume',false,false,%s)()";
        resumeCallback = String.format(resumeCallback, datajson);
        Log.d("devuser", "json->" + resumeCallback);
        webView.evaluateJavascript(resumeCallback, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d("devuser", "javascript:window.JSBridge.utils.createEvent (onViewResume)->" + value);

            }
        });
    }

    public void free() {
        // Detaches the view before destroy, because a WebView must leave the view hierarchy before
        // it is destroyed. It then stops loading, turns off JavaScript, clears history and loads
        // about:blank. Any exception from these steps is ignored, so free always returns normally.
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            try {
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.loadUrl("about:blank");
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e) {

            }
        }
    }




    private int px(float dpValue){
        // Converts dp to px, rounding to the nearest pixel; for example, 10 dp at density 2.75
        // gives 27.5 + 0.5, which is cast down to 28.
        float scale=context().getResources().getDisplayMetrics().density;
        return (int)(dpValue*scale+0.5f);
    }

}
