/*
 * Checks that a VIEW intent carrying the notification link is resolved by the manifest to
 * NotifcationActivity. It then checks that the activity copies the link's title, time, content and
 * linkUrl query values into its text views. Last, it checks that tapping the link view starts
 * SimpleWebViewActivity with the link as its URL extra.
 */
package com.tw.braretro.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import cn.elbefen.framework.webview.simplewebview.SimpleWebViewActivity;

import com.tw.braretro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotifcationActivityTest {

    @Test
    public void viewIntentShowsTheNoticeAndItsLinkOpens() {
        // shown[0] is the screen's fixed title and shown[1..4] are the four query values, so
        // shown[i] pairs with ids[i] below. Each value is passed through Uri.encode because the
        // content holds '&' and the link holds '?' and '='. Left raw, those characters would split
        // or end the outer query parameters.
        String[] shown = {"消息通知", "停诊通知", "2024-06-01 08:00", "周六停诊&补班", "http://t.example/notice?id=7"};
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("elbefenmia://notification?title=" + Uri.encode(shown[1])
                + "&time=" + Uri.encode(shown[2]) + "&content=" + Uri.encode(shown[3]) + "&linkUrl=" + Uri.encode(shown[4])));
        // the manifest's intent filter resolves the pushed link to this screen
        assertEquals(NotifcationActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        // setup() runs the full create-start-resume lifecycle, so the views are filled from the
        // intent before they are read.
        NotifcationActivity notice = Robolectric.buildActivity(NotifcationActivity.class, view).setup().get();
        int[] ids = {R.id.tv_main_title_textview, R.id.tv_notifcation_title, R.id.tv_notifcation_push_time,
                R.id.tv_notifcation_push_content, R.id.tv_notifcation_push_url};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) notice.findViewById(ids[i])).getText().toString());
        }

        // performClick runs the listener synchronously, so the started intent is already recorded
        // without idling the looper.
        notice.findViewById(R.id.tv_notifcation_push_url).performClick();
        Intent web = shadowOf(notice).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(shown[4], web.getStringExtra(SimpleWebViewActivity.INTENT_URL));
    }
}
