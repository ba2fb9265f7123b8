/*
 * Robolectric tests drive WebViewActivity and the screens it opens by calling the bridge object
 * registered as "_JSBridge" directly, the way the page would. They then check header views,
 * started intents, result codes and the scripts sent back to the page. The Js shadow stands in for
 * the WebView shadow in every test here and records each evaluated script, so a test can check the
 * whole sequence and not only the last one. The helpers find the WebView by its position in the
 * view tree. The setup step logs in a user whose token "a b+c" shows how the token is encoded in
 * URLs.
 */
package cn.elbefen.framework.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.net.*;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.webkit.*;
import android.widget.TextView;

import cn.elbefen.framework.R;
import cn.elbefen.framework.data.NotifyEvent;
import cn.elbefen.framework.imageviewer.ImageViewerActivity;
import cn.elbefen.framework.view.IconTextViewEx;
import cn.elbefen.framework.webview.simplewebview.SimpleWebViewActivity;

import com.tw.fenmetro.activity.*;
import com.tw.garrobex.UserInfo;
import com.tw.garrobex.api.*;
import com.tw.garrobex.utils.ApplicationImpl;
import com.tw.norritix.TestBackend;

import java.io.*;
import java.time.Duration;
import java.util.*;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

/** The H5 screen and its bridge, called as the page would (no JavaScript runs here), and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebViewActivityTest.Js.class)
public class WebViewActivityTest {
    @Implements(WebView.class)
    public static class Js extends ShadowWebView {
        /**
         * Scripts in the order they were evaluated; one list per WebView, since each view gets its
         * own shadow.
         */
        final List<String> all = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            all.add(script);
            // Calling super keeps getLastEvaluatedJavascript and the last callback working for
            // last() and the tests that answer the page.
            super.evaluateJavascript(script, callback);
        }
    }

    static IApplication app() { return ApplicationImpl.getIApplication(); }
    /**
     * setup() takes the activity through create, start and resume, so its views and WebView
     * clients exist on return.
     */
    static <T extends Activity> T start(Class<T> screen, Intent i) { return Robolectric.buildActivity(screen, i).setup().get(); }
    static WebViewActivity open(Intent i) { return start(WebViewActivity.class, i); }
    /**
     * "router" and "isHome" are the same extras that bridge push puts on the child's intent.
     */
    static WebViewActivity open(String router, boolean isHome) { return open(new Intent().putExtra("router", router).putExtra("isHome", isHome)); }
    /**
     * Reaches the WebView by position: the second child of drawlayout, then its first child. A
     * change to that layout breaks every test here.
     */
    static WebView web(Activity a) { return (WebView) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.drawlayout)).getChildAt(1)).getChildAt(0); }
    static Js js(Activity a) { return Shadow.extract(web(a)); }
    static String last(Activity a) { return js(a).getLastEvaluatedJavascript(); }
    /**
     * Null when the activity registered no interface under that name, as for a page on another
     * site.
     */
    static WebViewBusiness bridge(Activity a) { return (WebViewBusiness) js(a).getJavascriptInterface("_JSBridge"); }
    /**
     * Fakes page-load progress through the activity's own chrome client, which is what triggers
     * bridge injection.
     */
    static void progress(Activity a, int p) { js(a).getWebChromeClient().onProgressChanged(web(a), p); }
    static String text(View v) { return ((TextView) v).getText().toString(); }
    /**
     * Lets JSON be written with single quotes; every apostrophe becomes a double quote, so values
     * cannot contain one.
     */
    static String j(String json) { return json.replace('\'', '"'); }
    /**
     * Bridge calls post their UI work to the main looper; this runs it before views are checked.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** The screen the activity started last, checked to be of that class. */
    static Intent next(Activity a, Class<?> screen) {
        // Takes the intent off the started-activity queue, so the next call sees the one after it;
        // with none started, getComponent throws.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    static <T extends Activity> T follow(Activity a, Class<T> screen) { return start(screen, next(a, screen)); }

    @Before
    public void user() {
        idle(); // the push registration answer of the app's start lands first
        // Runs before the user is stored.
        TestBackend.storeTenant();
        UserInfo user = new UserInfo();
        // A space and a plus sign together show the encoding: 446 expects "a+b%2Bc".
        user.setToken("a b+c");
        app().getILoginService().setUserInfo(user);
    }

    @Test
    public void startMainLoadsTheHomeWithTokenAndInjectsTheBridgeOnce() {
        // A bare activity is enough for startMain to finish and to start from.
        Activity welcome = Robolectric.buildActivity(Activity.class).setup().get();
        app().getPackageInfo().startMain(welcome);
        assertTrue(welcome.isFinishing());
        WebViewActivity a = follow(welcome, WebViewActivity.class);
        // The home load adds everJK, a numeric time and the encoded token to the tenant root.
        assertTrue(js(a).getLastLoadedUrl().matches("http://" + TestBackend.TENANT_HOST + "/\\?everJK=u7nmsgmk11&time=\\d+&token=a\\+b%2Bc"));
        assertEquals(View.GONE, a.findViewById(R.id.tool_bar).getVisibility());
        // Progress 40 injects nothing and 41 does, so 41 is the first value that triggers
        // injection.
        progress(a, 40);
        assertTrue(js(a).all.isEmpty());
        progress(a, 41);
        // Answering the pending script's callback with "null" is what shows up as the argument of
        // getStore in the expected list.
        js(a).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        progress(a, 100);
        // Progress passes the threshold twice (41 and 100), yet Android.js is sent once, followed
        // by the store call and init.
        assertEquals(Arrays.asList("javascript:" + bridge(a).readString("html/js/Android.js"),
                "window.__JSBridgeGetSystemDefaultInfo.getStore = window.__JSBridgeGetSystemDefaultInfo.getStore(null)",
                "window.setJSBridge.init()"), js(a).all);
        assertTrue(a.backJsCallUseH5);
        // A router that is already an absolute URL is loaded as given, with no time or token
        // added.
        assertEquals("http://h/x", js(open("http://h/x", true)).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web(a).getSettings().getMixedContentMode());
        // the training and shop tabs open this router: its query goes on with '&', and back shows a close icon
        WebViewActivity shop = open(WebViewBusiness.GOODS_INDEX, true);
        // GOODS_INDEX already carries a query, so time follows an '&'.
        assertTrue(js(shop).getLastLoadedUrl().contains(WebViewBusiness.GOODS_INDEX + "&time="));
        TextView back = shop.findViewById(R.id.backview);
        assertEquals(R.drawable.search_clear, shadowOf(back.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    @Test
    public void headerTitleButtonsBadgeAndColours() {
        WebViewActivity a = open("/list", false);
        WebViewBusiness b = bridge(a);
        // The toolbar's first child holds the left row (0), the right row (1) and the title (2).
        ViewGroup head = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tool_bar)).getChildAt(0);
        ViewGroup left = (ViewGroup) head.getChildAt(0), right = (ViewGroup) head.getChildAt(1);
        b.setTitle(j("{'title':'列表'}"));
        b.pushHeaderLeftBtn(j("[{'text':'L'},{'text':'M'}]"));
        b.pushHeaderRightBtn(j("[{'icon':{'browser':'bell-o'},'text':'R','id':'r','eventType':'tapR'}]"));
        b.pushHeaderRightBtn(j("[{'text':'G','backGround':'#FF0000'},{'text':'X'}]"));
        b.setRightHeaderBadge(j("{'id':'r','number':5}"));
        b.changeHeaderColor(j("{'title':'#445566','button':'#FFEB3B'}"));
        // All the header calls above post their changes; nothing is checked until they run.
        idle();
        assertEquals("列表", text(head.getChildAt(2)));
        assertEquals(0xFF445566, ((TextView) head.getChildAt(2)).getCurrentTextColor());
        // Two left buttons were pushed but the row holds the back view and L only.
        assertEquals(2, left.getChildCount());
        IconTextViewEx l = (IconTextViewEx) left.getChildAt(1);
        // With no icon the text gets a leading space; with one, as at 489, "bell-o" becomes
        // "{bell_o}" before it.
        assertEquals(" L", text(l.button));
        assertEquals(0xFFFFEB3B, l.button.getCurrentTextColor());
        // The button colour is not applied to the back view.
        assertNotEquals(0xFFFFEB3B, ((TextView) left.getChildAt(0)).getCurrentTextColor());
        // Three right buttons were pushed over two calls, yet the row holds two.
        assertEquals(2, right.getChildCount());
        IconTextViewEx r = (IconTextViewEx) right.getChildAt(0);
        assertEquals(0xFFFFEB3B, r.button.getCurrentTextColor());
        assertEquals("{bell_o} R", text(r.button));
        assertEquals("5", text(r.mUnreadCountTextView));
        assertEquals(View.VISIBLE, ((IconTextViewEx) right.getChildAt(1)).button1.getVisibility());
        r.button.performClick();
        // The click sends the button's eventType to the page as a createEvent call.
        assertEquals("javascript:window.JSBridge.utils.createEvent('tapR',false,false)()", last(a));

        b.setRightHeaderBadge(j("{'id':'r','number':0}"));
        b.clearHeaderLeftBtn();
        b.pushHeaderLeftBtn(j("[{'text':'L'}]")); // cleared with its row, so it shows again
        b.clearHeaderRightBtn();
        b.pushHeaderRightBtn(j("[{'text':'L'}]"));
        b.changeHeaderColor(j("{'button':'#12'}")); // not a colour: the default grey
        idle();
        // A zero count hides the badge as INVISIBLE, not GONE, so the button keeps its size.
        assertEquals(View.INVISIBLE, r.mUnreadCountTextView.getVisibility());
        // Clearing the left row leaves the back view in place.
        assertEquals(R.id.backview, left.getChildAt(0).getId());
        assertEquals(2, left.getChildCount());
        // "#12" is not a colour, so the default 0xFF333333 is used.
        assertEquals(0xFF333333, ((IconTextViewEx) left.getChildAt(1)).button.getCurrentTextColor());
        assertEquals(1, right.getChildCount());
    }

    @Test
    public void pushOpensAChildWhosePopResumesTheOpener() {
        WebViewActivity opener = open("/", true);
        // The push options become intent extras: path as "router", isHome, and store as "data".
        bridge(opener).push(j("{'path':'/detail','isHome':false,'store':'7'}"));
        idle();
        ShadowActivity.IntentForResult sent = shadowOf(opener).getNextStartedActivityForResult();
        // The child is started for result with request code 0x21.
        assertEquals(0x21, sent.requestCode);
        assertEquals("/detail", sent.intent.getStringExtra("router"));
        assertFalse(sent.intent.getBooleanExtra("isHome", true));
        assertEquals("7", sent.intent.getStringExtra("data"));

        WebViewActivity child = open(sent.intent);
        // isFinished 0 keeps the child open.
        bridge(child).pop(j("{'isFinished':0}"));
        idle();
        assertFalse(child.isFinishing());
        // An argument that is not JSON still closes the child, with result code 34.
        bridge(child).pop("undefined");
        idle();
        assertEquals(34, shadowOf(child).getResultCode());
        shadowOf(opener).receiveResult(sent.intent, 34, shadowOf(child).getResultIntent());
        // Moves the looper clock 10 ms on, so work posted with a short delay also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // The opener tells the page it resumed; backfrom is the quoted string 'null'.
        assertEquals("javascript:window.JSBridge.utils.createEvent('onViewResume',false,false,{\"backfrom\":'null'})()", last(opener));
    }

    @Test
    public void backAsksALoadedPageElseClosesAndFinishEventCloses() {
        WebViewActivity a = open("/p", false);
        // A page that has not loaded closes at once with result 34 and the page is not asked.
        a.findViewById(R.id.backview).performClick();
        assertEquals(34, shadowOf(a).getResultCode());

        WebViewActivity loaded = open("/p", false);
        progress(loaded, 100);
        loaded.findViewById(R.id.backview).performClick();
        // A loaded page is asked first; the third createEvent argument is true only for back
        // events.
        assertTrue(last(loaded).contains("createEvent('pageBack',false,true)"));
        js(loaded).getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        // The page answering "false" keeps the screen open, while at 547 "true" closes it.
        assertFalse(loaded.isFinishing());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        loaded.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(last(loaded).contains("createEvent('KEYCODE_BACK',false,true)"));
        js(loaded).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertEquals(34, shadowOf(loaded).getResultCode());

        WebViewActivity offline = open("/p", false);
        progress(offline, 100);
        // A null active network makes the screen count as offline.
        shadowOf((ConnectivityManager) offline.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        offline.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(offline.isFinishing());
        // The one script is from loading; the offline back sent none to the page.
        assertEquals(1, js(offline).all.size());

        WebViewActivity h5 = open("/", true);
        // Any H5 screen still registered on the EventBus closes on this event.
        EventBus.getDefault().post(new NotifyEvent("MSG_TYPE_FINISH_H5"));
        assertTrue(h5.isFinishing());
    }

    @Test
    public void loadingToastStoresAndInfo() throws Exception {
        WebViewActivity a = open("/", true);
        WebViewBusiness b = bridge(a);
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // The loading dialog is counted as an extra decor child, and it is gone again after
        // dismissLoading.
        int views = decor.getChildCount();
        b.showLoading(j("{'title':'加载中'}"));
        b.showToast(j("{'text':'已保存'}"));
        idle();
        assertEquals("加载中", text(decor.getChildAt(views).findViewById(R.id.dialog_progress_hint_tv)));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        b.dismissLoading();
        idle();
        assertEquals(views, decor.getChildCount());

        b.persistence_save(j("{'key':'k','value':'v'}"));
        b.persistence_save(j("{'key':'hint','value':'今日已签到','lifetime':60000}"));
        // lifetime is in milliseconds: the 5 ms sleep outlives 1 ms but not 60000, so "gone"
        // answers "{}".
        b.persistence_save(j("{'key':'gone','value':'g','lifetime':1}"));
        Thread.sleep(5);
        assertEquals(j("{'k':'v'}"), b.persistence_get(j("{'key':'k'}")));
        assertEquals(j("{'hint':'今日已签到'}"), b.persistence_get(j("{'key':'hint'}")));
        assertEquals("{}", b.persistence_get(j("{'key':'gone'}")));
        b.persistence_save("{\"key\":\"o\",\"value\":\"{\\\"a\\\":1}\"}");
        // A value that is itself JSON comes back as a string, not as a nested object.
        assertEquals(j("{'a':1}"), new org.json.JSONObject(b.persistence_get(j("{'key':'o'}"))).getString("o"));
        b.persistence_delete(j("{'key':'k'}"));
        // Delete keeps the key with an empty value, unlike an expired key, which answers "{}".
        assertEquals(j("{'k':''}"), b.persistence_get(j("{'key':'k'}")));
        b.cache_save(j("{'key':'c','value':'1'}"));
        assertEquals("1", b.cache_get(j("{'key':'c'}")));
        b.cache_delete(j("{'key':'c'}"));
        // The cache answers the raw value, and "" once it is deleted.
        assertEquals("", b.cache_get(j("{'key':'c'}")));

        assertTrue(b.getSystemInfo().contains(j("'versionCode':'" + app().getPackageInfo().getAppVersion() + "'")));
        String user = b.getUserInfo();
        // getUserInfo hands the page the raw token and the file base URL.
        assertTrue(user.contains(j("'token':'a b+c'")) && user.contains(j("'baseUrl':'" + TestBackend.FILE_PREFIX + "'")));
    }

    @Test
    public void nativeRoutesImagesSimplePageAndDialer() {
        WebViewActivity a = open("/", true);
        WebViewBusiness b = bridge(a);
        // default is the index of the first image shown.
        b.imageCollectionShow(j("{'default':1,'imageList':['http://h/a.png','http://h/b.png']}"));
        idle();
        ViewPager pager = follow(a, ImageViewerActivity.class).findViewById(R.id.image_viewer_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // This router opens OrginStatusActivity without a result.
        b.pushNative(j("{'router':'SenceMicAuthentication'}"));
        idle();
        next(a, OrginStatusActivity.class);
        b.pushNative(j("{'router':'SceneWebView','param':{'uri':'http://h/page'}}"));
        idle();
        SimpleWebViewActivity page = follow(a, SimpleWebViewActivity.class);
        WebView w = page.findViewById(R.id.web_webview);
        assertEquals("http://h/page", shadowOf(w).getLastLoadedUrl());
        shadowOf(w).getWebViewClient().onPageFinished(w, "http://h/page");
        // The simple page takes its title from the WebView once the page finishes.
        assertEquals(w.getTitle(), text(page.findViewById(R.id.tv_main_title_textview)));
        shadowOf(w).setCanGoBack(true);
        page.findViewById(R.id.ll_left_layout).performClick();
        // Back walks the WebView's history while it can, and closes the screen when it cannot.
        assertEquals(1, shadowOf(w).getGoBackInvocations());
        shadowOf(w).setCanGoBack(false);
        page.findViewById(R.id.ll_left_layout).performClick();
        assertTrue(page.isFinishing());

        // tel: links are handled natively and open the dialer, as callPhone does.
        assertTrue(js(a).getWebViewClient().shouldOverrideUrlLoading(web(a), "tel:10086"));
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + "tel:10086", dial.getAction() + dial.getDataString());
        app().getPackageInfo().callPhone(a, "10086");
        assertEquals("tel:10086", shadowOf(a).getNextStartedActivity().getDataString());

        // Logout does nothing while the login screen is on top.
        top(a, LoginActivity.class);
        b.pushNative(j("{'router':'SenceMicLogout'}"));
        idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        top(a, WebViewActivity.class);
        b.pushNative(j("{'router':'SenceMicLogout'}"));
        idle();
        // Otherwise it clears the task, opens login and empties the stored token.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next(a, LoginActivity.class).getFlags());
        assertEquals("", app().getILoginService().getUserInfo().getToken());
    }

    @Test
    public void anotherSitesPageGetsNoBridgeAndItsLinksOpenInThePlainWebView() {
        WebViewActivity own = open("/", true);
        WebViewClient client = js(own).getWebViewClient();
        // Pages on the tenant host stay in this WebView.
        assertFalse(client.shouldOverrideUrlLoading(web(own), "http://" + TestBackend.TENANT_HOST + "/next"));
        assertTrue(client.shouldOverrideUrlLoading(web(own), "https://other.example/x"));
        // Other sites open in SimpleWebViewActivity with the URL in INTENT_URL.
        assertEquals("https://other.example/x", next(own, SimpleWebViewActivity.class).getStringExtra(SimpleWebViewActivity.INTENT_URL));
        // The bridge is registered only for pages on the tenant host.
        assertNull(bridge(open("http://other.example/x", true)));
        assertNotNull(bridge(open("http://" + TestBackend.TENANT_HOST + "/y", true)));
    }

    /**
     * Fakes a single running task with the given top activity, which the logout route checks.
     */
    static void top(Activity a, Class<?> top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(a, top);
        shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void fileChooserAsksPermissionsThenAnswersThePickOrNull() {
        WebViewActivity a = open("/", true);
        List<Object> answers = new ArrayList<>();
        ValueCallback<Uri[]> page = answers::add;
        js(a).getWebChromeClient().onShowFileChooser(web(a), page, null);
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // Choosing a file first asks for camera and storage with request code 300.
        assertEquals(300, asked.requestCode);
        assertEquals("[android.permission.CAMERA, android.permission.WRITE_EXTERNAL_STORAGE]", Arrays.toString(asked.requestedPermissions));
        a.onRequestPermissionsResult(300, asked.requestedPermissions, new int[]{0, 0});
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        // Once both are granted, the content picker starts with request code 1.
        assertEquals(Intent.ACTION_GET_CONTENT + 1, picker.intent.getAction() + picker.requestCode);

        Uri picked = Uri.parse("content://gallery/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Serves a real 4x4 PNG for the picked uri, so reading it succeeds.
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, ((Uri[]) answers.get(0)).length);

        js(a).getWebChromeClient().onShowFileChooser(web(a), page, null);
        a.onRequestPermissionsResult(300, asked.requestedPermissions, new int[]{-1, -1});
        // Refusal shows a toast and answers the page with null.
        assertEquals("未获取到相机权限", ShadowToast.getTextOfLatestToast());
        // The callback is called exactly once per chooser: first with the pick, then with null.
        assertEquals(Arrays.asList(answers.get(0), null), answers);
    }
}
