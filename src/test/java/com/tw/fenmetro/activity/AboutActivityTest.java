/*
 * Checks that AboutActivity loads its about text and logo from a started BackendServer when first
 * resumed, and loads the text again on a later resume. Glide is torn down before and after the
 * test so no engine or cached image from another test can satisfy the logo check.
 */
package com.tw.fenmetro.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.tw.fenmetro.R;
import com.tw.norritix.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void eachResumeLoadsLogoAndAboutText() throws Exception {
        BackendServer server = TestBackend.start(null);
        Glide.tearDown();
        try {
            TestBackend.loginAs(server, "13800000002");
            ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
            assertEquals("关于我们", ((TextView) about.get().findViewById(R.id.tv_main_title_textview)).getText().toString());
            TextView text = about.get().findViewById(R.id.tv_about_text);
            ImageView logo = about.get().findViewById(R.id.iv_about_logo);
            // The text arrives asynchronously, so await polls until it starts with the expected
            // heading.
            TestBackend.await("about text", () -> text.getText().toString().startsWith("基层依法执业平台"));
            // the logo is fetched from file prefix + appLogo on the stand-in; any other url is not served
            TestBackend.await("logo", () -> logo.getTag() instanceof Request && ((Request) logo.getTag()).isComplete());

            // Clearing the text first means the next wait can only pass if pause/resume triggers a
            // fresh load.
            text.setText("");
            about.pause().resume();
            TestBackend.await("about text again", () -> text.getText().length() > 0);
        } finally {
            server.stop();
            Glide.tearDown();
        }
    }
}
