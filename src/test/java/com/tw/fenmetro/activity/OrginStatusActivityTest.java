/*
 * Drives OrginStatusActivity against a BackendServer. The screen loads the logged-in account's
 * organisation data and review status, and shows a matching icon. For a rejected account it also
 * shows the reason and a resubmit button. A pause and resume reloads the screen and updates the
 * stored authStatus, while server.review changes an account's status between resumes. setUp idles
 * pending main-looper work and resets Glide before starting the server, and tearDown stops it.
 */
package com.tw.fenmetro.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tw.fenmetro.R;
import com.tw.garrobex.utils.ApplicationImpl;
import com.tw.garrobex.utils.PreferencesUtil;
import com.tw.norritix.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** The review status screen against the stand-in, refreshed on every resume. */
@RunWith(RobolectricTestRunner.class)
public class OrginStatusActivityTest {
    /**
     * This is started in setUp for every test, so tearDown stops it without a null check.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // push registration answers first (it stores the user loaded at start); a fresh Glide engine
        shadowOf(Looper.getMainLooper()).idle();
        Glide.tearDown();
        server = TestBackend.start(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(Activity activity) {
        // getCreatedFromResId gives the resource id the drawable came from, so icons are compared
        // by R.mipmap id instead of by bitmap.
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_origin_check_status)).getDrawable()).getCreatedFromResId();
    }

    private static int storedStatus() {
        // This is the authStatus held by the login service, which the screen updates after each
        // load.
        return ApplicationImpl.getIApplication().getILoginService().getUserInfo().authStatus;
    }

    @Test
    public void pendingAccountShowsItsDataAndFollowsTheReviewOnResume() throws Exception {
        TestBackend.loginAs(server, "13800000001");
        ActivityController<OrginStatusActivity> controller = Robolectric.buildActivity(OrginStatusActivity.class).setup();
        Activity activity = controller.get();
        // The test waits only on the status text, and the other fields are asserted right after
        // it.
        TestBackend.await("the info", () -> text(activity, R.id.tv_origin_status).equals("认证中"));
        int[] ids = {R.id.tv_origin_name, R.id.tv_origin_unique_code, R.id.tv_origin_person_name,
                R.id.tv_origin_person_idcard, R.id.tv_origin_allow_code};
        String[] seed = {"东城社区卫生服务站", "52110101MJ0000001X", "王建国", "110101198001010011", "PDY00001911010115D1202"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(seed[i], text(activity, ids[i]));
        }
        ImageView licence = activity.findViewById(R.id.iv_origin);
        // The licence photo loads separately through Glide, so it has its own wait.
        TestBackend.await("the licence photo", () -> licence.getDrawable() instanceof BitmapDrawable);
        // The resubmit button stays hidden for a pending account.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_again_commit).getVisibility());

        // This sets the account to status 2 on the server. pause().resume() makes the screen fetch
        // again, and both the view and the stored status follow.
        server.review("13800000001", 2, null);
        controller.pause().resume();
        TestBackend.await("the approval", () -> text(activity, R.id.tv_origin_status).equals("认证完成"));
        assertEquals(R.mipmap.check_success, icon(activity));
        assertEquals(2, storedStatus());

        // Moving back to status 1 shows that the screen also follows a status going backwards.
        server.review("13800000001", 1, null);
        controller.pause().resume();
        TestBackend.await("the pending state", () -> text(activity, R.id.tv_origin_status).equals("认证中"));
        assertEquals(R.mipmap.chedking, icon(activity));
        assertEquals(1, storedStatus());
    }

    @Test
    public void rejectedAccountShowsTheReasonAndResubmitOpensRegistration() throws Exception {
        // This seeded account is in the rejected state.
        TestBackend.loginAs(server, "13800000003");
        Activity activity = Robolectric.buildActivity(OrginStatusActivity.class).setup().get();
        TestBackend.await("the info", () -> text(activity, R.id.tv_origin_status).equals("认证被拒绝"));
        assertEquals(R.mipmap.reject, icon(activity));
        assertEquals("驳回原因：医疗机构执业许可证照片模糊，请重新上传清晰照片", text(activity, R.id.tv_orgin_refume));
        View again = activity.findViewById(R.id.btn_again_commit);
        assertEquals(View.VISIBLE, again.getVisibility());

        // The click starts the activity synchronously, so it can be checked without waiting.
        again.performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredTokenShowsTheServersMessage() throws Exception {
        // There is no login here: an "expired" token and status 2 are written straight into
        // preferences, so the server's rejection message is shown as a toast.
        TestBackend.storeTenant();
        PreferencesUtil.putPreferences("SYS_DOCTOR_TOKEN", "expired");
        PreferencesUtil.putPreferences("SYS_DOCTOR_authStatus", 2);
        Activity activity = Robolectric.buildActivity(OrginStatusActivity.class).setup().get();
        TestBackend.await("the failure", () -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The failure fills no field, so the status text stays empty.
        assertEquals("", text(activity, R.id.tv_origin_status));
    }
}
