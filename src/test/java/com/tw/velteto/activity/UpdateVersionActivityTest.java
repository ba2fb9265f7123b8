/*
 * Checks the update flow. WelcomeActivity, with a server reporting version 5.4.1.25.7, opens
 * UpdateVersionActivity, and clicking download queues ApkDownService. The test runs that service
 * by hand; it writes the APK and starts an install intent through FileProvider. setUp mounts
 * external storage, empties FileProvider's static root cache and starts the server, and tearDown
 * stops it. Other tests cover the not-now button, a version that escapes the folder and a repeated
 * start.
 */
package com.tw.velteto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tw.garrobex.utils.PreferencesUtil;
import com.tw.norritix.BuildConfig;
import com.tw.norritix.TestBackend;
import com.tw.norritix.activity.WelcomeActivity;
import com.tw.velteto.R;
import com.tw.velteto.servicce.ApkDownService;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** The update screen the start-up check opens, the download service and the install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateVersionActivityTest {
    /**
     * Every test's server reports this as the latest version, and it also names the APK file.
     */
    private static final String NEW = "5.4.1.25.7";
    /**
     * The download URL given to the screen and the service directly, without a version check
     * first.
     */
    private static final String URL = "http://api.service.example/files/apk/" + NEW + ".apk";

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Robolectric's external storage is "removed" unless set
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider caches its roots statically; each test has its own external dir
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private field, so reflection opens it before it is cleared.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        server = TestBackend.start(NEW);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent awaitStarted(String what) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Reads from the application's shadow, where both the activity that WelcomeActivity starts
        // and the service's install intent are found.
        TestBackend.await(what, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void newerVersionDownloadsToTheInstallIntent() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent open = awaitStarted("the update screen");
        assertEquals(UpdateVersionActivity.class.getName(), open.getComponent().getClassName());

        UpdateVersionActivity screen = Robolectric.buildActivity(UpdateVersionActivity.class, open).setup().get();
        View root = screen.getWindow().getDecorView();
        String detail = text(root, R.id.tv_update_version_detail);
        assertTrue(detail, detail.contains(BuildConfig.APP_NAME) && detail.contains(NEW));
        // Clicking download hides the not-now button and shows the progress bar.
        screen.findViewById(R.id.tv_update_version_down).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.tv_update_version_no_down).getVisibility());
        ProgressBar bar = screen.findViewById(R.id.pb_update_progress);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Robolectric does not run started services on its own, so the queued intent is handed to
        // a service built here with flags 0 and start id 1.
        Robolectric.buildService(ApkDownService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Notification 100 is taken while it is shown; its final text is read after the download.
        android.app.Notification shown = shadowOf(nm).getNotification(100);

        Intent install = awaitStarted("the install intent");
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "shangyizhixin/" + NEW + ".apk");
        // The written file is exactly 524288 bytes, 512 * 1024.
        assertEquals(512 * 1024, apk.length());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The content URI maps the external Downloads files dir to the provider's download root,
        // with the shangyizhixin subfolder kept.
        assertEquals("content://" + BuildConfig.APPLICATION_ID + ".provider/download/shangyizhixin/" + NEW + ".apk",
                install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The completion flag and the file path are stored under keys that end in the version.
        assertTrue(PreferencesUtil.getPreferences(ApkDownService.ISDOWNCOMPLETE + NEW, false));
        assertEquals(apk.getPath(), PreferencesUtil.getPreferences(ApkDownService.APKFILE + NEW, ""));
        assertEquals(bar.getMax(), bar.getProgress());
        assertEquals("100%", text(root, R.id.tv_update_progress));
        View notice = shown.contentView.apply(app, new FrameLayout(app));
        assertEquals("下载完成", text(notice, R.id.notify_updata_values_tv));
        // Notification 100 is gone once the download has finished.
        assertNull(shadowOf(nm).getNotification(100));

        // opened again after the download, it installs at once
        UpdateVersionActivity again = Robolectric.buildActivity(UpdateVersionActivity.class, open).setup().get();
        // Opening the screen again with the same intent starts the install at once, with the same
        // URI.
        assertEquals(install.getData(), shadowOf(again).getNextStartedActivity().getData());
        // Reading false with a default of true shows that the flag was stored as false after the
        // install started.
        assertFalse(PreferencesUtil.getPreferences(ApkDownService.ISDOWNCOMPLETE + NEW, true));
    }

    @Test
    public void notNowClosesTheScreen() {
        // Built by hand with the URL and version extras, so the screen opens without a version
        // check.
        Intent open = new Intent(app, UpdateVersionActivity.class)
                .putExtra(UpdateVersionActivity.APKPATH, URL).putExtra(UpdateVersionActivity.VERSION, NEW);
        UpdateVersionActivity screen = Robolectric.buildActivity(UpdateVersionActivity.class, open).setup().get();
        TextView later = screen.findViewById(R.id.tv_update_version_no_down);
        assertEquals("暂不下载", later.getText().toString());
        later.performClick();
        assertTrue(screen.isFinishing());
        // Closing the screen queued no download service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void escapingVersionDownloadsNothingAndASecondStartNoSecondDownload() throws Exception {
        ApkDownService service = Robolectric.buildService(ApkDownService.class).create().get();
        // A version of ../x would resolve the file to x.apk one level up, in the Downloads dir;
        // the last assertion checks that no such file exists.
        service.onStartCommand(new Intent().putExtra(ApkDownService.APKFILE, URL)
                .putExtra(ApkDownService.VERSION, "../x"), 0, 1);
        Intent start = new Intent().putExtra(ApkDownService.APKFILE, URL).putExtra(ApkDownService.VERSION, NEW);
        service.onStartCommand(start, 0, 2);
        // The same intent again, while the first download runs, brings the toast checked below.
        service.onStartCommand(start, 0, 3);
        assertEquals("正在下载", ShadowToast.getTextOfLatestToast());
        awaitStarted("the install intent");
        // About 1 s of idling gives a second install intent time to appear if a second download
        // ran.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNull("a second download ran", shadowOf(app).getNextStartedActivity());
        assertFalse(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "x.apk").exists());
    }
}
