/*
 * Runs WelcomeActivity against a BackendServer and checks where start-up routes: to login,
 * registration, the web main screen with a token, or the update screen. It also checks which
 * tenant host and file prefix get stored. startUp builds the activity and waits for the first
 * intent it starts. Each test starts its own server and keeps it in a field, so @After can stop it
 * and clear the backend.seed property. Two tests call the host lookup and UpdateVersionLayout's
 * version check directly.
 */
package com.tw.norritix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.elbefen.framework.webview.WebViewActivity;

import com.tw.fenmetro.activity.LoginActivity;
import com.tw.fenmetro.activity.RegisterActivity;
import com.tw.fenmetro.net.impl.OnNetWorkServiceGlobalHostImpl;
import com.tw.garrobex.UserInfo;
import com.tw.garrobex.service.OnNetCallback;
import com.tw.garrobex.utils.ApplicationImpl;
import com.tw.garrobex.utils.PreferencesUtil;
import com.tw.norritix.TestBackend;
import com.tw.velteto.R;
import com.tw.velteto.activity.UpdateVersionActivity;
import com.tw.velteto.entity.UpdateResult;
import com.tw.velteto.view.UpdateVersionLayout;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/** The start-up job: WelcomeActivity against the backend stand-in, from version check to routing. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * Set to null by a test that stops the server itself, so stopBackend skips it.
     */
    private BackendServer server;

    @Before
    public void forgetFilePrefix() {
        ApplicationImpl.setGlobalFilePath(""); // a static of the app: clear what an earlier test kept
    }

    @After
    public void stopBackend() {
        // Null if no server was started, or if the failure test already stopped it.
        if (server != null) {
            server.stop();
        }
        // Clears the edited seed path so that a later test in the same JVM does not see it.
        System.clearProperty("backend.seed");
    }

    /**
     * The one-element array hands the built activity back to the caller beside the returned
     * intent; the lambda stores each polled intent so that the non-null one can be returned.
     */
    private static Intent startUp(Activity[] welcome) throws InterruptedException {
        welcome[0] = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent[] next = new Intent[1];
        TestBackend.await("an activity started by WelcomeActivity",
                () -> (next[0] = shadowOf(welcome[0]).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void freshInstallStoresTenantAndPrefixThenOpensLogin() throws Exception {
        server = TestBackend.start(null);
        Activity[] welcome = new Activity[1];
        Intent next = startUp(welcome);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // 1000 is the tenant the lookup stores, together with the host and the file prefix.
        assertEquals(1000, PreferencesUtil.getPreferences("tenantid", 0));
        assertEquals(TestBackend.TENANT_HOST, PreferencesUtil.getPreferences("hosturl", ""));
        assertEquals(TestBackend.FILE_PREFIX, ApplicationImpl.getGlobalFilePath());
        assertTrue(welcome[0].isFinishing());
    }

    @Test
    public void loggedInNotRegisteredOpensRegistration() throws Exception {
        server = TestBackend.start(null);
        // authStatus 0 for this phone is what routes start-up to RegisterActivity.
        assertEquals(0, TestBackend.loginAs(server, "13900000009").authStatus);
        Activity[] welcome = new Activity[1];
        assertEquals(RegisterActivity.class.getName(), startUp(welcome).getComponent().getClassName());
        assertTrue(welcome[0].isFinishing());
    }

    @Test
    public void loggedInApprovedOpensH5MainWithToken() throws Exception {
        server = TestBackend.start(null);
        UserInfo user = TestBackend.loginAs(server, "13800000002");
        Activity[] welcome = new Activity[1];
        Intent next = startUp(welcome);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome[0].isFinishing());

        WebViewActivity main = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        // The WebView is found by walking the decor view tree, since no id for it is used here.
        String url = shadowOf(webView(main.getWindow().getDecorView())).getLastLoadedUrl();
        String prefix = "http://" + TestBackend.TENANT_HOST + "/?everJK=u7nmsgmk11&time=";
        // The URL is the tenant host with fixed query parts, then a numeric time and the
        // URL-encoded token, e.g. ...&time=1700000000000&token=abc%3D for the token abc=.
        assertTrue(url, url.startsWith(prefix));
        assertTrue(url, url.substring(prefix.length()).matches("\\d+&token="
                + URLEncoder.encode(user.getToken(), "UTF-8")));
    }

    @Test
    public void newerVersionOpensUpdateAndSkipsHostLookup() throws Exception {
        // With a server reporting 5.4.1.25.7, the check finds a newer version.
        server = TestBackend.start("5.4.1.25.7");
        Activity[] welcome = new Activity[1];
        Intent next = startUp(welcome);
        assertEquals(UpdateVersionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome[0].isFinishing());
        // The sleep and one more idle give any late host lookup time to act, so the missing next
        // activity and the empty hosturl show the lookup was skipped.
        Thread.sleep(300);
        TestBackend.await("nothing more", () -> true);
        assertNull(shadowOf(welcome[0]).getNextStartedActivity());
        assertEquals("", PreferencesUtil.getPreferences("hosturl", ""));

        Activity update = Robolectric.buildActivity(UpdateVersionActivity.class, next).setup().get();
        // The version label shows the reported version after a fixed prefix.
        assertEquals("版本v5.4.1.25.7", ((TextView) update.findViewById(R.id.tv_update_version)).getText().toString());
    }

    @Test
    public void unknownTenantGoesStraightToRouting() throws Exception {
        // Reads the seed relative to the working directory and rewrites its tenantId 1000 to 2000,
        // so the lookup for the app's tenant finds nothing.
        String seed = new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8);
        File other = File.createTempFile("seed", ".json");
        other.deleteOnExit();
        Files.write(other.toPath(), seed.replace("\"tenantId\": 1000", "\"tenantId\": 2000").getBytes(StandardCharsets.UTF_8));
        // Read when the server starts, so it must be set before TestBackend.start.
        System.setProperty("backend.seed", other.getPath());
        server = TestBackend.start(null);
        Activity[] welcome = new Activity[1];
        assertEquals(LoginActivity.class.getName(), startUp(welcome).getComponent().getClassName());
        assertEquals("", PreferencesUtil.getPreferences("hosturl", ""));
        // Neither host nor prefix is stored, yet start-up still reaches login.
        assertEquals("", ApplicationImpl.getGlobalFilePath());
    }

    /** A failure envelope reaches onFail with the stand-in's message; a dead backend gives a readable one. */
    @Test
    public void failuresReachOnFailWithReadableMessage() throws Exception {
        server = TestBackend.start(null);
        List<String> failures = new ArrayList<>();
        // Drives the host lookup directly; the callback records each failure message, or success,
        // in order.
        OnNetWorkServiceGlobalHostImpl lookup = new OnNetWorkServiceGlobalHostImpl();
        lookup.setOnNetCallback(new OnNetCallback() {
            @Override
            public void onSuccess(Object data) {
                failures.add("success");
            }

            @Override
            public void onFail(String message) {
                failures.add(message);
            }
        });
        // 9999 is not a seeded tenant, so the server answers with a failure envelope.
        lookup.onRequestGet("9999");
        TestBackend.await("the unknown tenant's answer", () -> failures.size() == 1);
        // Stopping the server makes the next request fail to connect, and nulling the field keeps
        // @After from stopping it twice.
        server.stop();
        server = null;
        lookup.onRequestGet("1000");
        TestBackend.await("the dead backend's answer", () -> failures.size() == 2);
        // The server's message comes first, then the connection-failure message the lookup makes
        // itself; a success entry would show up here too.
        assertEquals("[租户不存在, 网络连接失败]", failures.toString());
    }

    /** The version rule: newer in the first three parts or the fifth updates; older, short or odd answers do not. */
    @Test
    public void versionComparison() throws Exception {
        // initWidget also starts a real version check; with no server running it ends in one
        // outcome, which is awaited and discarded so that only the direct onSuccess calls below
        // are counted.
        UpdateVersionLayout layout = new UpdateVersionLayout(Robolectric.buildActivity(Activity.class).setup().get());
        List<String> outcomes = new ArrayList<>();
        layout.initWidget(new UpdateVersionLayout.OnNeedUpdateListener() {
            public void onNeedUpdate() {
                outcomes.add("update");
            }

            public void onNoNeedUpdate() {
                outcomes.add("none");
            }

            public void onError() {
                outcomes.add("error");
            }
        });
        TestBackend.await("the version check of initWidget (no backend)", () -> outcomes.size() == 1);
        outcomes.clear();
        // 5.4.1.25.5 gives none, 5.5.0 gives update and 4.9.9.99.99 gives none; 5.4, 5.x.1 and a
        // null version give error, as the expected list shows.
        for (String version : new String[]{"5.4.1.25.5", "5.5.0", "4.9.9.99.99", "5.4", "5.x.1", null}) {
            UpdateResult result = new UpdateResult();
            result.appVersion = version;
            layout.onSuccess(result);
        }
        // A null result, not just a null version, also gives error.
        layout.onSuccess(null);
        assertEquals("[none, update, none, error, error, error, error]", outcomes.toString());
    }

    /**
     * Depth-first search that returns the first WebView; for a view that is not a ViewGroup, the
     * instanceof test ends the loop at once.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
