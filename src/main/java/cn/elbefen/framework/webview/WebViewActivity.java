/*
 * Hosts a full-screen WebView under a toolbar whose title, buttons, colours, badges and search box
 * are set by JSON strings that arrive through the WebViewImplement methods. onCreate reads routing
 * extras from the launching Intent, builds the toolbar and WebView in code, and then hands the
 * WebView to a WebViewBusiness instance, which is freed in onDestroy. The toolbar back button, the
 * hardware back key and pop either finish at once or, when backJsCallUseH5 is set, fire a
 * JavaScript event and decide from the value it returns. Header buttons are capped at two per row
 * and de-duplicated through buttonMap, which the clear methods prune one row at a time. Closing
 * goes through onFinish, whose result code onActivityResult here treats as a launched screen
 * returning.
 */
package cn.elbefen.framework.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.elbefen.framework.R;
import cn.elbefen.framework.data.NotifyEvent;
import cn.elbefen.framework.utils.ColorUtil;
import cn.elbefen.framework.utils.StatusBarUtil;
import cn.elbefen.framework.view.IconTextViewEx;

import com.pelnorio.qiezziheader.util.ScreenBangUtils;
import com.tw.garrobex.utils.ImageUtil;
import com.tw.garrobex.utils.NetWorkUtils;
import com.zhihu.matisse.Matisse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns off lint's API-level check for the whole class, so calls such as evaluateJavascript are
 * not flagged against the minimum SDK.
 */
@SuppressLint("NewApi")
public class WebViewActivity extends Activity implements WebViewImplement {
    /**
     * Created in code by getLayoutFromXml, not inflated, and shared with WebViewBusiness; every
     * JavaScript event sent from the header goes through it.
     */
    private WebView webView;
    private Toolbar mToolbar;
    /**
     * The left row also holds the back button (id backview), which addBackButton puts back after
     * the row is cleared.
     */
    private LinearLayout layout_leftButtonItems;
    private LinearLayout layout_rightButtonItems;
    /**
     * Holds only the most recent search box; it is non-null between addHeaderSearchView and
     * removeHeaderSearchView.
     */
    private RelativeLayout searchLayoutView;

    private TextView mTitle;
    private TextView mBtnBack;

    /**
     * Read from the Intent before addBackButton, which checks it for the shop marker to pick the
     * back icon.
     */
    private String router;
    private String data;

    private FrameLayout layout_container;

    private String from = "";
    private String visitNumbers = "";

    /**
     * When true, back actions ask the page through a JavaScript event instead of closing straight
     * away.
     */
    public boolean backJsCallUseH5 = false;
    /**
     * When true, the toolbar back button skips the page and closes through onFinish.
     */
    public boolean isNormal = false;

    /**
     * Keys are the row prefix "left " or "right " plus the button text, and the value is the text;
     * addHeaderBtn uses the key to skip duplicates in a row.
     */
    private Map<String,String> buttonMap = new HashMap<>();
    private WebViewBusiness webViewBusiness;


    /**
     * The callback returns false, so messages fall through to the default handling; the field is
     * used only to post the delayed reload in onActivityResult.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    /**
     * Defaults to true, and true hides the toolbar in getLayoutFromXml.
     */
    private boolean isHome = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenBangUtils.fullScreen(this,true);
        setContentView(R.layout.activity_webview);

        // Registered here and unregistered in onDestroy, so the bus stops delivering to this
        // screen once it is destroyed.
        EventBus.getDefault().register(this);

        // getStringExtra returns null for a missing key, so from and visitNumbers lose their ""
        // defaults when the launcher leaves them out.
        isNormal = getIntent().getBooleanExtra(WebViewBusiness.INTENT_EXTRA_IS_NOMAL, false);
        data = getIntent().getStringExtra(WebViewBusiness.INTENT_EXTRA_KEY_DATA);
        router = getIntent().getStringExtra(WebViewBusiness.INTENT_EXTRA_KEY_ROUTER);
        from = getIntent().getStringExtra(WebViewBusiness.INTENT_EXTRA_KEY_FROM);
        visitNumbers = getIntent().getStringExtra(WebViewBusiness.INTENT_EXTRA_KEY_VISIT_NUMBERS);
        isHome = getIntent().getBooleanExtra(WebViewBusiness.INTENT_EXTRA_IS_HOME,true);

        // Must run before addBackButton and the WebViewBusiness constructor, because it creates
        // layout_leftButtonItems and webView, which both of them use.
        getLayoutFromXml();
        styleStatusBar();
        addBackButton();

        webViewBusiness = new WebViewBusiness(this,WebViewActivity.this,webView,data,router);

        AndroidBug5497Workaround.assistActivity(this);
    }

    /**
     * With no threadMode, EventBus delivers on the posting thread; every registered instance that
     * gets MSG_TYPE_FINISH_H5 closes, so all open web screens finish together.
     */
    @Subscribe
    public void onEventMainThread(NotifyEvent event){
        if("MSG_TYPE_FINISH_H5".equals(event.getMsg())){
            finish();
        }
    }

    public void styleStatusBar(){
        StatusBarUtil.setStatusBarColor(this, R.color.transparent);
        StatusBarUtil.StatusBarLightMode(this);
    }

    /**
     * Builds the toolbar's custom view, a RelativeLayout with the left row pinned left, the right
     * row aligned right and the title centred, and then puts a FrameLayout wrapping a new WebView
     * into the drawlayout LinearLayout below the toolbar.
     */
    private void getLayoutFromXml() {


        LinearLayout layout_main = findViewById(R.id.drawlayout);
        mToolbar = layout_main.findViewById(R.id.tool_bar);

        if(isHome){
            mToolbar.setVisibility(View.GONE);
        }else {
            mToolbar.setVisibility(View.VISIBLE);
        }

        RelativeLayout customView = new RelativeLayout(context());

        layout_leftButtonItems = new LinearLayout(context());
        layout_leftButtonItems.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams leftItemsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        // The side margin is 10dp converted through px, while the bottom margin of 1 is a raw
        // pixel.
        leftItemsParams.leftMargin = px(10);
        leftItemsParams.bottomMargin = 1;
        layout_leftButtonItems.setGravity(Gravity.CENTER_VERTICAL);
        customView.addView(layout_leftButtonItems, leftItemsParams);

        layout_rightButtonItems = new LinearLayout(context());
        layout_rightButtonItems.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams rightItemsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        rightItemsParams.rightMargin = px(10);
        rightItemsParams.bottomMargin = 1;
        rightItemsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout_rightButtonItems.setGravity(Gravity.CENTER_VERTICAL);
        customView.addView(layout_rightButtonItems, rightItemsParams);


        mTitle = new TextView(context());
        RelativeLayout.LayoutParams title_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        title_params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        customView.addView(mTitle, title_params);

        Toolbar.LayoutParams cust_param = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mToolbar.addView(customView, cust_param);
        // Clearing the toolbar's default content insets lets the custom view span the full width,
        // so the left row starts at its own 10dp margin.
        mToolbar.setContentInsetsRelative(0, 0);


        layout_container = new FrameLayout(context());
        webView = new WebView(context());
        FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout_container.addView(webView, webViewParams);

        LinearLayout.LayoutParams container_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        layout_main.addView(layout_container, container_params);
    }

    @Override
    public void setTitle(String param) {

            try {
                String title = new JSONObject(param).optString("title");
                mTitle.setText(title);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    @Override
    public boolean push(String params) {
        return false;
    }

    @Override
    public boolean pop(String params) {
        onBackKey(params);
        return true;
    }

    @Override
    public void pushHeaderLeftBtn(String params) {
        try {
            JSONArray arr = new JSONArray(params);

            addHeaderBtn(layout_leftButtonItems, arr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pushHeaderRightBtn(String params) {
        try {
            JSONArray arr = new JSONArray(params);
            addHeaderBtn(layout_rightButtonItems, arr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setRightHeaderBadge(String params) {
        try {
            JSONObject obj = new JSONObject(params);
            addRightHeaderBadge(layout_rightButtonItems, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearHeaderLeftBtn() {
        layout_leftButtonItems.removeAllViews();
        forgetButtons("left ");
        addBackButton();
    }

    @Override
    public void clearHeaderRightBtn() {
        layout_rightButtonItems.removeAllViews();
        // buttonMap keys each label by its row, so clearing one row frees only that row's labels.
        forgetButtons("right ");
    }

    /**
     * Removes through the iterator so that entries can be deleted while walking the key set
     * without a ConcurrentModificationException.
     */
    private void forgetButtons(String row) {
        for (Iterator<String> keys = buttonMap.keySet().iterator(); keys.hasNext(); ) {
            if (keys.next().startsWith(row)) {
                keys.remove();
            }
        }
    }

    @Override
    public void changeHeaderColor(String params) {
        try {
            JSONObject obj = new JSONObject(params);
            String def = "default";
            String background = null;
            String title = null;
            String button = null;

            if (obj.has("background")) {
                background = obj.getString("background").equals(def) ? null : obj.getString("background");
            }

            if (obj.has("title")) {
                title = obj.getString("title").equals(def) ? null : obj.getString("title");
            }

            if (obj.has("button")) {
                button = obj.getString("button").equals(def) ? null : obj.getString("button");
            }

            // Each colour goes through ColorUtil.getColor, so a string Color.parseColor rejects
            // becomes its default grey.
            if (background != null)
                mToolbar.setBackgroundColor(Color.parseColor(ColorUtil.getColor(background)));

            if (title != null)
                mTitle.setTextColor(Color.parseColor(ColorUtil.getColor(title)));


            // The button colour is resolved once and then applied to both rows.
            if (button != null) {
                button = ColorUtil.getColor(button);

                for (int i = 0; i < layout_leftButtonItems.getChildCount(); i++) {
                    View v = layout_leftButtonItems.getChildAt(i);
                    // The back button is skipped, so its icon keeps its own look.
                    if(v.getId()!= R.id.backview) {
                        if (v instanceof TextView) {
                            ((TextView) v).setTextColor(Color.parseColor(button));
                        } else if (v instanceof IconTextViewEx) {
                            ((IconTextViewEx) v).button.setTextColor(Color.parseColor(button));
                        }
                    }
                }

                for(int i = 0;i<layout_rightButtonItems.getChildCount();i++){
                    View v = layout_rightButtonItems.getChildAt(i);
                    if (v instanceof TextView) {
                        ((TextView) v).setTextColor(Color.parseColor(button));
                    } else if (v instanceof IconTextViewEx) {
                        ((IconTextViewEx) v).button.setTextColor(Color.parseColor(button));
                    }
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // {"id":"xxxxx","number":5}
    public void addRightHeaderBadge(LinearLayout header_layout, JSONObject obj){
        // Updates only the first IconTextViewEx whose buttonId matches "id"; a number of "0" hides
        // the count but keeps its space (INVISIBLE), and any other value is shown as text, so
        // {"id":"cart","number":5} shows "5" through optString.
        for(int i= 0;i< header_layout.getChildCount(); i++){
            View child = header_layout.getChildAt(i);
            if(child != null && child instanceof IconTextViewEx && obj.has("id")){
                String id = obj.optString("id") == null ? "" : obj.optString("id");
                if(((IconTextViewEx) child).buttonId.equals(id)){
                    String number = obj.optString("number") == null ? "" : obj.optString("number");
                    if(number.equals("0")){
                        ((IconTextViewEx) child).mUnreadCountTextView.setVisibility(View.INVISIBLE);
                    }else {
                        ((IconTextViewEx) child).mUnreadCountTextView.setVisibility(View.VISIBLE);
                        ((IconTextViewEx) child).mUnreadCountTextView.setText(number);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Each row holds at most two children, and the back button counts toward the left row. An
     * empty right row given three objects takes the first two, and a left row holding only the
     * back button takes one. A duplicate label still uses up its index, so fewer buttons are
     * added.
     */
    public void addHeaderBtn(LinearLayout header_layout, JSONArray arr) {

        if(header_layout.getChildCount() < 2){

            int aviable_count = 2 - header_layout.getChildCount();

            if(arr.length() < aviable_count){
                aviable_count = arr.length();
            }

            for (int i = 0; i < aviable_count; i++) {

                final JSONObject obj = arr.optJSONObject(i);

                IconTextViewEx iconTextViewEx = new IconTextViewEx(context());

                iconTextViewEx.button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                iconTextViewEx.button.setTextColor(Color.BLACK);

                String text = "";

                // The icon name has "-" replaced by "_" and is wrapped in braces, so "arrow-left"
                // with text "Save" becomes "{arrow_left} Save".
                if(obj.has("icon") && obj.optJSONObject("icon").has("browser")){
                    String icon = obj.optJSONObject("icon").optString("browser");
                    icon = icon.replace("-","_");
                    icon = "{"+icon+"}";
                    text += icon;
                }

                if(obj.has("text")){
                    text += " "+ (obj.optString("text") == null ? "" : obj.optString("text"));
                }

                iconTextViewEx.button.setText(text);
                // Both inner views get the same text; button shows by default, and a backGround
                // key swaps in button1 as a filled, rounded label.
                iconTextViewEx.button1.setText(text);

                if(obj.has("id")){
                    iconTextViewEx.buttonId = obj.optString("id") == null ? "" : obj.optString("id");
                }

                if(obj.has("backGround")){
                    // The backGround string is kept only when ColorUtil.getColor returns it
                    // unchanged; any other result falls back to #FFFFFF.
                    String backgroundColor = ColorUtil.getColor(obj.optString("backGround")).equals(obj.optString("backGround")) ? obj.optString("backGround") : "#FFFFFF";
                    iconTextViewEx.button1.setTextColor(Color.WHITE);
                    iconTextViewEx.button1.setGravity(Gravity.CENTER);
                    GradientDrawable gd = new GradientDrawable();//创建drawable
                    gd.setColor(Color.parseColor(backgroundColor));
                    // The corner radius is 10 raw pixels, not dp.
                    gd.setCornerRadius(10);
                    iconTextViewEx.button1.setBackgroundDrawable(gd);
                    iconTextViewEx.button.setVisibility(View.GONE);
                    iconTextViewEx.button1.setVisibility(View.VISIBLE);
                    iconTextViewEx.button1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }

                if(obj.has("eventType") && obj.optString("eventType") != null){
                    final String jsCallback = obj.optString("eventType");

                    iconTextViewEx.button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With eventType "share" this sends createEvent('share',false,false)()
                            // to the page and ignores the return value; both inner views use the
                            // same dispatch, so whichever one is visible works.
                            String backJsCall = "javascript:window.JSBridge.utils.createEvent('%s',false,false)()";
                            backJsCall = String.format(backJsCall,jsCallback);
                            webView.evaluateJavascript(backJsCall, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        }
                    });

                    iconTextViewEx.button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String backJsCall = "javascript:window.JSBridge.utils.createEvent('%s',false,false)()";
                            backJsCall = String.format(backJsCall,jsCallback);
                            webView.evaluateJavascript(backJsCall, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        }
                    });
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // These margins are raw pixels and do not go through px like the row margins.
                params.leftMargin = 15;
                params.rightMargin = 15;

                /**
                 * cost check for in header add button view
                 * don't add a duplicate button view to the same row
                 */
                String key = (header_layout == layout_leftButtonItems ? "left " : "right ") + text;
                if(buttonMap.get(key) == null){
                    header_layout.addView(iconTextViewEx, params);
                    buttonMap.put(key,text);
                }
            }
        }
    }

    @Override
    public void addHeaderSearchView(String params) {


       searchLayoutView = new RelativeLayout(context());

        Toolbar.LayoutParams cust_param = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        cust_param.leftMargin = px(30);

        mToolbar.addView(searchLayoutView, cust_param);

        TextView cancelView = new TextView(context());
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        cancelView.setTextColor(getResources().getColor(R.color.white));
        // The EditText's LEFT_OF rule refers to this id, which keeps the text field from running
        // under the cancel label.
        cancelView.setId(R.id.cancelview);

        RelativeLayout.LayoutParams canParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelView.setPadding(px(5), 0, px(5), 0);
        canParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        canParams.addRule(RelativeLayout.CENTER_VERTICAL);
        searchLayoutView.addView(cancelView, canParams);

        EditText editText = new EditText(context());
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        RelativeLayout.LayoutParams editp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        editp.addRule(RelativeLayout.CENTER_VERTICAL);
        editp.addRule(RelativeLayout.LEFT_OF, R.id.cancelview);

        searchLayoutView.addView(editText, editp);

        // The default hint is replaced only by a non-empty "hint" value from params.
        editText.setHint("请输入搜索内容");

        try {
            JSONObject par = new JSONObject(params);

            if (par.has("hint")) {
                String hint = par.getString("hint");
                if (hint != null && hint.length() > 0) {
                    editText.setHint(hint);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                return false;
            }
        });

    }


    @Override
    public void removeHeaderSearchView(String params) {
        // Removes whichever box searchLayoutView currently holds; params is not read.
        mToolbar.removeView(searchLayoutView);
        searchLayoutView = null;
    }

    /**
     * Adds a 30dp square back button as the first child of the left row, with the close icon when
     * router contains "shop=shop". setBounds is needed because setCompoundDrawables draws each
     * drawable at its own bounds.
     */
    private void addBackButton(){

        mBtnBack = new TextView(context());
        mBtnBack.setId(R.id.backview);
        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(px(30), px(30));


        Drawable left = getResources().getDrawable(R.drawable.btn_title_back);
        /**
         * on shop page, back icon changes to close
         */
        if(router.contains("shop=shop")){
            left = getResources().getDrawable(R.drawable.search_clear);
        }

        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        mBtnBack.setCompoundDrawables(left, null, null, null);
        layout_leftButtonItems.addView(mBtnBack, backParams);


        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With isNormal set, the page is not asked. Otherwise a page answer of "true"
                // closes through onFinish and sets the result, "null" or null calls finish with no
                // result, and any other answer such as "false" keeps the screen open.
                if(isNormal){
                    onFinish(null);
                }else {
                    if(backJsCallUseH5){
                        String backJsCall = "javascript:window.JSBridge.utils.createEvent('pageBack',false,true)()";
                        webView.evaluateJavascript(backJsCall, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                Log.d("onReceiveValue1",value);
                                if(value != null && value.equals("true")){
                                    onFinish(null);
                                }
                                if(value == null || value.equals("null")){
                                    WebViewActivity.this.finish();
                                }
                            }
                        });
                    }else{
                        onFinish(null);
                    }
                }
            }
        });
    }

    /**
     * Sends KEYCODE_BACK to the page and reads the answer with the same three outcomes as the
     * toolbar back button; without backJsCallUseH5 it closes through onFinish.
     */
    private void onBackKey(String jsPrams) {
        if (backJsCallUseH5) {

            String backJsCall = "javascript:window.JSBridge.utils.createEvent('KEYCODE_BACK',false,true)()";
            webView.evaluateJavascript(backJsCall, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Log.d("onReceiveValue",value);
                    if(value != null && value.equals("true")){
                        onFinish(null);
                    }
                    if(value == null || value.equals("null")){
                        WebViewActivity.this.finish();
                    }
                }
            });
        } else {
            onFinish(null);
        }
    }

    private void onMenuKey() {
        // Sends KEYCODE_MENU to the page and takes no action on the answer.
        String backJsCall = "javascript:window.JSBridge.utils.createEvent('KEYCODE_MENU',false,true)()";
        webView.evaluateJavascript(backJsCall, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (value.equals("true")) {
                }
            }
        });
    }

    /**
     * When jsParams is non-null, adds {"url": initial URL} under the result key; the result code
     * is set in every case, and finish follows.
     */
    private void onFinish(String jsParams){
        Intent result = new Intent();
        if(jsParams != null){
            try {
                JSONObject obj = new JSONObject();
                obj.put("url",webViewBusiness.initial_url());
                result.putExtra(WebViewBusiness.INTENT_EXTRA_RESULT_KEY_URL,obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This is the code onActivityResult treats as a child screen closing, so the parent page can
        // refresh.
        setResult(WebViewBusiness.RESULT_CODE_PREVIOUS_URL,result);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // The result code is checked before requestCode, so any launched screen that closes
        // through onFinish triggers onReVisibleController with the URL it returned, 10ms later on
        // the handler.
        if(resultCode == WebViewBusiness.RESULT_CODE_PREVIOUS_URL){
            final String pre_init_url = data.getStringExtra(WebViewBusiness.INTENT_EXTRA_RESULT_KEY_URL);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webViewBusiness.onReVisibleController(pre_init_url);
                }
            },10);
        }else if(requestCode == 1 && resultCode == RESULT_OK){
            List<Uri> uriList = Matisse.obtainResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Bitmap bitmap = ImageUtil.getBitmapFormPath(uriList.get(0));
                Uri imgUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
                webViewBusiness.resultForSelectPic(requestCode,new Uri[]{imgUri});
            }
        }else if(resultCode == RESULT_CANCELED && data == null){
            webViewBusiness.resultForSelectPic(requestCode,null);
        }else if(resultCode == 33){
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode){
            // Request 300 is the camera permission. An empty grantResults, as when the request is
            // interrupted, counts as denied, which shows a toast and reports false.
            case 300:
                if(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    webViewBusiness.onInputActionSendPicture(true);
                }else {
                    Toast.makeText(WebViewActivity.this, "未获取到相机权限", Toast.LENGTH_SHORT).show();
                    webViewBusiness.onInputActionSendPicture(false);
                }
                break;
        }
    }

    /**
     * Returns the activity itself and is used as the Context for every view built in code.
     */
    private Context context() {
        return this;
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean iscall = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (NetWorkUtils.IsNetWorkEnable(this)) {
                onBackKey(null);
            } else {
                this.finish();
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
            onMenuKey();
        }else{
            iscall = super.onKeyUp(keyCode, event);
        }
        return iscall;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the business object before unregistering from EventBus.
        webViewBusiness.free();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Converts dp to pixels and rounds half up: at density 3.0, 10dp gives 30.5, which becomes 30,
     * and at density 1.5, 15dp gives 23.
     */
    private int px(float dpValue) {
        final float scale = context().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
