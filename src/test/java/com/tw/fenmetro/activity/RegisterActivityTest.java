/*
 * Tests RegisterActivity against a BackendServer. It covers picking and uploading a licence photo,
 * committing the five text fields, the empty-field checks in order, and prefill for a rejected
 * account. pick grants the storage permission, taps the tile, and answers the picker with a
 * content URI registered to return the given bytes. photo reads the kept upload path through
 * RegisterLayout. fill sets the first count fields from VALUES and clears the rest.
 */
package com.tw.fenmetro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tw.fenmetro.R;
import com.tw.fenmetro.view.RegisterLayout;
import com.tw.garrobex.UserInfo;
import com.tw.garrobex.utils.ApplicationImpl;
import com.tw.norritix.TestBackend;
import cn.elbefen.framework.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import standin.backend.BackendServer;

/** Organisation registration against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * FIELDS and VALUES run in parallel, in the same order as the empty-field toasts checked
     * below.
     */
    private static final int[] FIELDS = {R.id.edt_register_organization_name, R.id.edt_register_allow_number,
            R.id.edt_register_unique_identifier, R.id.edt_register_principal_name, R.id.edt_register_id_card};
    private static final String[] VALUES = {"海淀康平诊所", "PDY0009", "52110108MJ0000009X", "赵敏", "110108199001010099"};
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

    private static void pick(Activity activity, byte[] bytes) {
        // With the permission granted, the tap goes straight to the picker; without it, the first
        // test sees a start with request code 1233 instead.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.iv_register_upload).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals(1, picker.requestCode);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The bytes are registered under the URI so the activity's content resolver opens them as
        // the chosen image.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        // This delivers onActivityResult for the picker with RESULT_OK and the chosen URI.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static String photo(Activity activity) {
        // An empty string means no uploaded photo is kept.
        return ((RegisterLayout) activity.findViewById(R.id.register_layout)).onCommitSuccess().medicalLicensePhoto;
    }

    private static void fill(Activity activity, int count) {
        // For example, count 2 fills the organisation name and licence number and clears the other
        // three fields.
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) activity.findViewById(FIELDS[i])).setText(i < count ? VALUES[i] : "");
        }
    }

    @Test
    public void pickedPhotoIsUploadedShownAndKeptForCommit() throws Exception {
        TestBackend.loginAs(server, "13900000011");
        Activity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ImageView tile = activity.findViewById(R.id.iv_register_upload);

        tile.performClick();
        // This first tap comes before any grant, and only one start is recorded, so the next start
        // is null.
        assertEquals(1233, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        byte[] bytes = server.file("seed/licence1.png");
        pick(activity, bytes);
        // An AnimationDrawable shows while the upload runs, and a BitmapDrawable replaces it once
        // the uploaded image is displayed.
        assertTrue(tile.getDrawable() instanceof AnimationDrawable);
        TestBackend.await("the uploaded image", () -> tile.getDrawable() instanceof BitmapDrawable);
        // The server stored this first upload as upload/1.jpg with the picked bytes unchanged.
        assertArrayEquals(bytes, server.file("upload/1.jpg"));
        assertEquals("upload/1.jpg", photo(activity));

        // With the server stopped, the second upload fails, and the kept path is reset to ""
        // instead of keeping the previous one.
        server.stop();
        pick(activity, bytes);
        TestBackend.await("the upload's failure", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("", photo(activity));
    }

    @Test
    public void commitStoresStatusAndOpensSuccessScreen() throws Exception {
        // The token is kept so the test can show the commit leaves it unchanged.
        String oldToken = TestBackend.loginAs(server, "13900000012").getToken();
        Activity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        pick(activity, server.file("seed/licence2.png"));
        TestBackend.await("the upload", () -> !"".equals(photo(activity)));
        fill(activity, 5);
        // This drops the picker start recorded by pick, so the next started activity is the one
        // the commit opens.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.btn_register_start).performClick();

        TestBackend.await("the success screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterSuccessActivitty.class.getName(), next.getComponent().getClassName());
        // The commit sets status 1 on the server and in the stored user, along with the
        // organisation name that was entered.
        assertEquals(1, server.authStatus("13900000012"));
        UserInfo user = ApplicationImpl.getIApplication().getILoginService().getUserInfo();
        assertEquals(1, user.authStatus);
        assertEquals(VALUES[0], user.orgName);
        assertEquals(oldToken, user.getToken());

        // The success screen is built from the same intent the commit started.
        Activity success = Robolectric.buildActivity(RegisterSuccessActivitty.class, next).setup().get();
        assertEquals("等待审核", ((TextView) success.findViewById(R.id.tv_register_success_status)).getText().toString());
        ImageView icon = success.findViewById(R.id.iv_register_status);
        assertEquals(R.mipmap.chedking, shadowOf(icon.getDrawable()).getCreatedFromResId());
        success.findViewById(R.id.btn_register_success).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        // The continue button opens WebViewActivity and finishes the success screen.
        assertTrue(success.isFinishing());
    }

    @Test
    public void eachEmptyFieldGivesItsToastAndTheButtonTakesTapsAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // toasts[i] is what fill(activity, i) gives. For i = 0 every field is empty and the name
        // check fires. For i = 5 every field is set but no photo was picked, so the photo check
        // fires.
        String[] toasts = {"机构名字不能为空", "许可证不能为空", "唯一识别码不能为空", "负责人名字不能为空", "身份证不能为空", "上传照片不能为空"};
        for (int i = 0; i < toasts.length; i++) {
            fill(activity, i);
            activity.findViewById(R.id.btn_register_start).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // After each failed check the button still takes taps.
            assertTrue(activity.findViewById(R.id.btn_register_start).isClickable());
        }
    }

    @Test
    public void rejectedAccountIsPrefilledAndResubmitsTheOldPhoto() throws Exception {
        TestBackend.loginAs(server, "13800000003");
        Activity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The prefill is complete once the photo path equals the seed file the server holds for
        // this account.
        TestBackend.await("the prefill", () -> "seed/licence3.png".equals(photo(activity)));
        String[] seed = {"朝阳康宁门诊部", "PDY00003911010515D1202", "52110105MJ0000003X", "张伟", "110105199003030033"};
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(seed[i], ((EditText) activity.findViewById(FIELDS[i])).getText().toString());
        }
        ImageView tile = activity.findViewById(R.id.iv_register_upload);
        TestBackend.await("the old photo", () -> tile.getDrawable() instanceof BitmapDrawable);

        // No new photo is picked, so the commit reuses the prefilled path, and success shows as
        // status 1 on the server.
        activity.findViewById(R.id.btn_register_start).performClick();
        TestBackend.await("the resubmission", () -> server.authStatus("13800000003") == 1);
    }
}
