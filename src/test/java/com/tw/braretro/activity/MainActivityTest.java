/*
 * Tests MainActivity against a backend server started fresh for each test and stopped after it,
 * logged in as one phone number. They check that exactly one of four tab buttons and fragments is
 * selected and shown at a time. Tabs 1 and 2 also launch the shop page in WebViewActivity, and the
 * "my" tab refreshes the stored user from the server. A recreate must reuse the restored
 * fragments.
 */
package com.tw.braretro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import cn.elbefen.framework.webview.WebViewActivity;

import com.tw.braretro.R;
import com.tw.braretro.view.my.MyLayout;
import com.tw.fenmetro.activity.AboutActivity;
import com.tw.fenmetro.activity.OrginStatusActivity;
import com.tw.garrobex.UserInfo;
import com.tw.garrobex.utils.ApplicationImpl;
import com.tw.norritix.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.backend.BackendServer;

/** The screen hosting MainLayout: the four tabs, and the "my" tab's MyLayout against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Listed in the order MainLayout adds its fragments; assertTab pairs them by index.
     */
    private static final int[] BUTTONS = {R.id.btn_main_group, R.id.btn_mian_advertising, R.id.btn_mian_apply, R.id.btn_main_shopping};
    private BackendServer server;
    private UserInfo user;
    private MainActivity main;
    private ActivityController<MainActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start(null);
        user = TestBackend.loginAs(server, "13800000002");
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Only the tab at index is selected and shown (fragments in the order MainLayout adds them). */
    private void assertTab(int index) {
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        // Exactly four fragments, so a recreate that added them again would fail here.
        assertEquals(4, tabs.size());
        for (int i = 0; i < 4; i++) {
            assertEquals("button " + i, i == index, main.findViewById(BUTTONS[i]).isSelected());
            assertEquals("fragment " + i, i == index, !tabs.get(i).isHidden());
        }
    }

    private void click(int index) {
        main.findViewById(BUTTONS[index]).performClick();
        // Clicks commit fragment transactions on the main looper, so it is run before checking.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsOpenOnHomeAndSwitchOneAtATime() throws Exception {
        WebView home = main.findViewById(R.id.layout_webview_home).findViewById(cn.elbefen.framework.R.id.shop_webview);
        // The home tab's WebView loads the tenant root with the logged-in user's token.
        assertEquals("http://" + TestBackend.TENANT_HOST + "/?everJK=EVERJK_CODE_PLACEHOLDER&token=" + user.getToken(),
                shadowOf(home).getLastLoadedUrl());
        assertTab(0);
        assertNull(shadowOf(main).getNextStartedActivity());

        // Tabs 1 and 2 both become selected and open WebViewActivity on the same shop router.
        for (int tab : new int[]{1, 2}) {
            click(tab);
            assertTab(tab);
            Intent shop = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), shop.getComponent().getClassName());
            assertEquals("/home?shop=shop-5000-50000382&sourceType=0&sourceId=5000", shop.getStringExtra("router"));
        }

        TextView status = main.findViewById(R.id.tv_my_center_status);
        // Waits for the refresh that resume starts and then clears the text, so the next wait sees
        // only the tab's own refresh.
        TestBackend.await("resume refresh", () -> status.getText().length() > 0);
        status.setText("");
        click(3);
        assertTab(3);
        // The fourth tab hosts the MyLayout view.
        assertTrue(main.findViewById(R.id.my_Layout) instanceof MyLayout);
        TestBackend.await("my tab refreshed", () -> "认证完成".equals(status.getText().toString()));

        click(0);
        assertTab(0);
        main = screen.recreate().get(); // a rotation: the restored tabs are reused, not added again
        assertTab(0);
        click(1);
        assertTab(1);
    }

    @Test
    public void myPageShowsStoredUserRefreshesItAndOpensItsRows() throws Exception {
        TextView status = main.findViewById(R.id.tv_my_center_status);
        TestBackend.await("first refresh", () -> status.getText().length() > 0);
        // Stale values are stored so the test can tell the stored user apart from the server's
        // answer.
        user.orgName = "旧机构";
        user.authStatusTxt = "";
        user.linkmanPhone = "";
        ApplicationImpl.getIApplication().getILoginService().setUserInfo(user);
        status.setText("");
        MyLayout my = main.findViewById(R.id.my_Layout);
        my.onResume();
        TextView org = main.findViewById(R.id.tv_my_hosptal_name);
        assertEquals("旧机构", org.getText().toString()); // the head shows the stored user
        // The register time comes from the user stored at login.
        assertEquals("2024-04-18 14:05:00", ((TextView) main.findViewById(R.id.tv_my_register_time)).getText().toString());

        // The refresh writes the server's values back into the stored user.
        TestBackend.await("info stored", () -> "认证完成".equals(status.getText().toString()));
        UserInfo stored = ApplicationImpl.getIApplication().getILoginService().getUserInfo();
        assertEquals("认证完成", stored.authStatusTxt);
        assertEquals("西城仁和诊所", stored.orgName);
        assertEquals("13800000002", stored.linkmanPhone);
        // A second onResume reads the updated user, so the head now shows the server's
        // organisation.
        my.onResume();
        assertEquals("西城仁和诊所", org.getText().toString());

        // Rows and the screens they open, paired by index.
        int[] rows = {R.id.rl_my_center_status, R.id.rl_my_center_setting, R.id.rl_my_center_about};
        Class<?>[] screens = {OrginStatusActivity.class, SeetingActivity.class, AboutActivity.class};
        for (int i = 0; i < 3; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
