/*
 * Tests the settings screen's logout. The helper open stores a user with a known phone, launches
 * SeetingActivity, checks the title and account views, then taps the logout button. One test runs
 * this against a started BackendServer and expects LoginActivity on a new, cleared task with the
 * stored user emptied. The other starts no server and expects no navigation, with the stored token
 * and name unchanged. Both tests read and write the same login service reached through
 * ApplicationImpl.
 */
package com.tw.braretro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tw.braretro.R;
import com.tw.fenmetro.activity.LoginActivity;
import com.tw.garrobex.UserInfo;
import com.tw.garrobex.api.ILoginService;
import com.tw.garrobex.utils.ApplicationImpl;
import com.tw.norritix.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import standin.backend.BackendServer;

/** 设置: the account phone and 退出登录 against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SeetingActivityTest {
    /**
     * The application shadow records starts made from any context, including the NEW_TASK start of
     * the login screen.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    /** Opens 设置 for a stored user whose phone is known, as the app's login stores it. */
    private void open(UserInfo user) {
        // This is set before setUserInfo so the activity reads this phone into the account view
        // when it is created.
        user.linkmanPhone = "13800000001";
        login().setUserInfo(user);
        SeetingActivity setting = Robolectric.buildActivity(SeetingActivity.class).setup().get();
        assertEquals("设置", ((TextView) setting.findViewById(R.id.tv_main_title_textview)).getText().toString());
        assertEquals("13800000001", ((TextView) setting.findViewById(R.id.tv_my_setting_account)).getText().toString());
        // The click only starts the logout request, so each caller waits for the outcome itself.
        setting.findViewById(R.id.btn_setting_loginout).performClick();
    }

    private static ILoginService login() {
        return ApplicationImpl.getIApplication().getILoginService();
    }

    @Test
    public void logoutEmptiesStoredUserAndOpensLoginOnNewTask() throws Exception {
        BackendServer server = TestBackend.start(null);
        try {
            open(TestBackend.loginAs(server, "13800000001"));
            // peek leaves the recorded start queued for getNextStartedActivity below. The finally
            // block stops the server even if this wait fails.
            TestBackend.await("login screen", () -> app.peekNextStartedActivity() != null);
        } finally {
            server.stop();
        }
        Intent next = app.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // This is an exact comparison, so any extra flag on the intent fails it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        UserInfo stored = login().getUserInfo();
        // Logout stores empty strings, not null, in all three fields.
        assertEquals("", stored.getToken());
        assertEquals("", stored.getUserName());
        assertEquals("", stored.linkmanPhone);
    }

    @Test
    public void failedLogoutChangesNothing() throws Exception {
        TestBackend.storeTenant();
        UserInfo user = new UserInfo();
        user.setToken("tok-1");
        user.setUserName("13800000001");
        // The click starts the logout while no server is running, so the request cannot succeed.
        open(user); // no stand-in listening: the request fails
        // A failure has no visible effect to wait for, so the test gives it about 1.5 s (60 × 25
        // ms). The main looper is idled each round so any posted callback runs before the asserts.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(app.getNextStartedActivity());
        assertEquals("tok-1", login().getUserInfo().getToken());
        assertEquals("13800000001", login().getUserInfo().getUserName());
    }
}
