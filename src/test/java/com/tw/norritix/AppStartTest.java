/*
 * Starts the app with no backend server running. The test polls WelcomeActivity until it starts
 * LoginActivity, then checks that the login form's fields are inflated. A second test opens every
 * activity the manifest declares and checks that each one set a content view.
 */
package com.tw.norritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;


import com.tw.fenmetro.activity.LoginActivity;
import com.tw.norritix.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app started from its launcher with no backend reachable: version check and host lookup fail, login opens. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void withNoBackendWelcomeEndsOnLoginForm() throws Exception {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent next = null;
        // Polls up to 200 times at 25 ms, about 5 s, idling the main looper each time so the
        // callbacks of the failed network calls can run.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(welcome.get()).getNextStartedActivity();
        }
        assertNotNull("WelcomeActivity started nothing", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Opening LoginActivity with the intent WelcomeActivity sent checks that its form
        // inflates.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.edt_login_phone));
        assertNotNull(login.findViewById(R.id.edt_login_pwd));
        assertNotNull(login.findViewById(R.id.tv_login_send_code));
        assertNotNull(login.findViewById(R.id.tv_agree));
        assertNotNull(login.findViewById(R.id.btn_login_login));
    }

    /** Every activity of the manifest opens with its layout (the H5 screen given a router). */
    @Test
    @SuppressWarnings("unchecked")
    public void everyActivityOfTheManifestOpensWithItsLayout() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // GET_ACTIVITIES fills activities with every activity declared in the manifest.
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Fixes the number of declared activities, so adding or removing one makes this assertion
        // fail.
        assertEquals(14, activities.length);
        for (ActivityInfo info : activities) {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
            // Every activity gets the router and an empty image_urls list; an activity that reads
            // neither extra simply ignores them.
            Intent intent = new Intent(context, type).putExtra("router", "/home")
                    .putStringArrayListExtra("image_urls", new java.util.ArrayList<String>());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // One child under android.R.id.content means a layout was set; info.name names the
            // activity that failed.
            assertEquals(info.name, 1, content.getChildCount());
        }
    }
}
