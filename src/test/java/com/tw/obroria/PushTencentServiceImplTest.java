package com.tw.obroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tw.garrobex.UserInfo;
import com.tw.garrobex.utils.PreferencesUtil;
import com.tw.norritix.TestBackend;
import com.tw.norritix.TiTanApplication;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push registration at application start: the device token becomes the stored user's pushId. */
@RunWith(RobolectricTestRunner.class)
public class PushTencentServiceImplTest {

    @Test
    public void startRegistersOnceAndTheTokenBecomesPushId() throws Exception {
        TiTanApplication app = (TiTanApplication) RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setUserName("13800000002");
        user.setToken("token-2");
        user.tenantId = "1000";
        app.getILoginService().setUserInfo(user);
        // a new process: drop the push service an earlier test in this JVM made, then start the application
        Field instance = PushTencentServiceImpl.class.getDeclaredField("mAppInfoService");
        instance.setAccessible(true);
        instance.set(null, null);
        app.onCreate();

        TestBackend.await("the push token", () -> app.getILoginService().getUserInfo().pushId != null);
        UserInfo stored = app.getILoginService().getUserInfo();
        assertFalse(stored.pushId.isEmpty());
        assertEquals("token-2", stored.getToken());
        assertEquals("13800000002", PreferencesUtil.getPreferences("SYS_USERNAME", ""));

        // once per process: asking for the push service again registers nothing
        stored.pushId = null;
        app.getInitPush();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNull(app.getILoginService().getUserInfo().pushId);
    }
}
