/*
 * Drives LoginActivity's SMS login against a BackendServer that each test may start. Helpers type
 * into fields, click and idle the main looper, wait for toasts or the agreement line, and tap the
 * clickable spans of that line. The tests cover the send-code countdown, a wrong then a right code
 * for a new phone, an approved account, the behaviour without a server, and the input checks made
 * before any request. open sets the login field that every view helper reads, so it must run
 * first.
 */
package com.tw.fenmetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.tw.fenmetro.R;
import com.tw.garrobex.UserInfo;
import com.tw.garrobex.api.ILoginService;
import com.tw.garrobex.utils.ApplicationImpl;
import com.tw.norritix.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.backend.BackendServer;

/** SMS login on LoginActivity against the backend stand-in: send code, the agreement line, login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * This stays null in tests that run without a backend, and stopServer skips it then.
     */
    private BackendServer server;
    private LoginActivity login;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private LoginActivity open() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return login;
    }

    private String str(int id) {
        return login.getString(id);
    }

    private TextView view(int id) {
        return login.findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /**
     * Resetting the toast shadow first ensures awaitToast and the asserts only see a toast raised
     * by this click, not one left over from an earlier step. Idling then runs whatever the click
     * posted to the main looper.
     */
    private void click(int id) throws InterruptedException {
        ShadowToast.reset();
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * This returns as soon as any toast exists, so it relies on click having reset the toast
     * shadow just before.
     */
    private String awaitToast() throws InterruptedException {
        TestBackend.await("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The line is filled asynchronously, from the server's agreement list or from defaults when
     * the request fails, so the test waits until it is non-empty.
     */
    private String awaitAgreementLine() throws InterruptedException {
        TestBackend.await("the agreement line", () -> view(R.id.tv_agree).getText().length() > 0);
        return view(R.id.tv_agree).getText().toString();
    }

    /** Taps the i-th 《name》 of the agreement line and answers the type AgreeActivity is opened with. */
    private int tapAgreement(int i) {
        TextView tv = view(R.id.tv_agree);
        Spanned text = (Spanned) tv.getText();
        // Spans are taken in text order, so i = 0 is the first bracketed name. Calling onClick
        // directly invokes exactly that span's handler.
        text.getSpans(0, text.length(), ClickableSpan.class)[i].onClick(tv);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(AgreeActivity.class.getName(), intent.getComponent().getClassName());
        // A missing extra yields 0, which matches neither expected type (1 or 2), so the assertion
        // fails.
        return intent.getIntExtra(AgreeActivity.TYPE, 0);
    }

    /** Sends a code for the phone through the button and logs in with the code the stand-in sent. */
    private void sendCodeAndLogin(String phone) throws InterruptedException {
        type(R.id.edt_login_phone, phone);
        click(R.id.tv_login_send_code);
        assertEquals(str(R.string.sso_register_code_success), awaitToast());
        // lastCode returns the code the server generated for this phone, so the login uses the
        // real code.
        type(R.id.edt_login_pwd, server.lastCode(phone));
        click(R.id.btn_login_login);
    }

    @Test
    public void sendCodeCountsDownForSixtySecondsThenTakesTapsAgain() throws Exception {
        server = TestBackend.start(null);
        open();
        type(R.id.edt_login_phone, "13912345678");
        click(R.id.tv_login_send_code);
        assertEquals(str(R.string.sso_register_code_success), awaitToast());
        // The server issues a six-character code.
        assertEquals(6, server.lastCode("13912345678").length());
        TextView button = view(R.id.tv_login_send_code);
        assertTrue(button.getText().toString().startsWith("重新获取("));
        assertFalse(button.isClickable());
        // idleFor advances the main looper clock. After 1 s one tick has passed, showing 59. After
        // a further 60 s the countdown has ended, the label is restored and the button is
        // clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新获取(59)", button.getText().toString());
        assertFalse(button.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(str(R.string.sso_register_code_get), button.getText().toString());
        assertTrue(button.isClickable());
    }

    @Test
    public void newPhoneWithRightCodeOpensRegistrationAfterWrongCodeFails() throws Exception {
        server = TestBackend.start(null);
        open();
        // These are the server's two agreement names; the first opens type 1 and the second type
        // 2.
        assertEquals(" 我已阅读并同意 《平台用户服务协议》《平台隐私保护政策》", awaitAgreementLine());
        assertEquals(1, tapAgreement(0));
        assertEquals(2, tapAgreement(1));
        // Ticking the box is required before login; otherwise the agree toast appears, as
        // presentersCheckInputBeforeSending shows.
        click(R.id.cb_agree);

        type(R.id.edt_login_phone, "13912345678");
        // No code was ever sent for this phone, so the server rejects this one.
        type(R.id.edt_login_pwd, "000000");
        click(R.id.btn_login_login);
        assertEquals("验证码错误，请重新获取", awaitToast());

        sendCodeAndLogin("13912345678");
        // The activity finishes after a successful login, so the test waits for that before
        // reading the started intent.
        TestBackend.await("login to finish", () -> login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // The new phone ends up with status 0 on the server and in the stored user, and this login
        // opened RegisterActivity. The approved account in the next test, with status 2, opens the
        // WebView screen instead.
        assertEquals(0, server.authStatus("13912345678"));
        ILoginService service = ApplicationImpl.getIApplication().getILoginService();
        UserInfo user = service.getUserInfo();
        assertTrue(service.isLogin());
        // The stored name is a fixed prefix plus the phone's last four digits, so "13912345678"
        // becomes "用户5678".
        assertEquals(32, user.getToken().length());
        assertEquals("用户5678", user.getUserName());
        assertEquals(0, user.authStatus);
        assertEquals("未认证", user.authStatusTxt);
        assertNotNull(user.getOrgId());
    }

    @Test
    public void approvedAccountLoginOpensTheH5MainScreen() throws Exception {
        server = TestBackend.start(null);
        open();
        click(R.id.cb_agree);
        // This phone is a seeded account whose stored status becomes 2 after login.
        sendCodeAndLogin("13800000002");
        TestBackend.await("login to finish", () -> login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals("cn.elbefen.framework.webview.WebViewActivity", next.getComponent().getClassName());
        assertEquals("/?everJK=u7nmsgmk11", next.getStringExtra("router"));
        UserInfo user = ApplicationImpl.getIApplication().getILoginService().getUserInfo();
        assertTrue(ApplicationImpl.getIApplication().getILoginService().isLogin());
        assertEquals(2, user.authStatus);
        assertEquals("认证完成", user.authStatusTxt);
        assertFalse(user.orgName.isEmpty());
        assertFalse(user.getOrgId().isEmpty());
    }

    /** No stand-in: the send fails and frees the button, the line falls back to the two default names. */
    @Test
    public void withoutBackendSendFailsAndAgreementLineShowsDefaults() throws Exception {
        open();
        // With no server, the line is built from the two string resources.
        assertEquals(" 我已阅读并同意 《" + str(R.string.user_agrement) + "》《" + str(R.string.private_agrement) + "》",
                awaitAgreementLine());
        assertEquals(2, tapAgreement(1));
        type(R.id.edt_login_phone, "13912345678");
        click(R.id.tv_login_send_code);
        // After the failure the button is still clickable and shows its original label, so no
        // countdown was left running.
        assertEquals(str(R.string.sso_register_code_fail), awaitToast());
        assertTrue(view(R.id.tv_login_send_code).isClickable());
        assertEquals(str(R.string.sso_register_code_get), view(R.id.tv_login_send_code).getText().toString());
    }

    /** The presenters' input checks answer before any request (no stand-in runs here). */
    @Test
    public void presentersCheckInputBeforeSending() throws Exception {
        open();
        // Sending with an empty phone gives the phone-empty toast.
        click(R.id.tv_login_send_code);
        assertEquals(str(R.string.sso_register_pnone_empt), ShadowToast.getTextOfLatestToast());
        // Ten digits give the length toast, and the button stays clickable because no countdown
        // starts.
        type(R.id.edt_login_phone, "1391234567");
        click(R.id.tv_login_send_code);
        assertEquals(str(R.string.sso_click_user_phone_length), ShadowToast.getTextOfLatestToast());
        assertTrue(view(R.id.tv_login_send_code).isClickable());

        type(R.id.edt_login_phone, "13912345678");
        type(R.id.edt_login_pwd, "123456");
        // The phone and code are valid but the box is unticked, so the agreement check is what
        // fails.
        click(R.id.btn_login_login);
        assertEquals(str(R.string.sso_click_user_agree), ShadowToast.getTextOfLatestToast());
        click(R.id.cb_agree);
        type(R.id.edt_login_pwd, "");
        // With the box ticked and a valid phone, an empty code gives the code-empty toast. The
        // next two steps, with the code still empty, show the phone checks win: "139" gives the
        // length toast and "" gives the empty toast.
        click(R.id.btn_login_login);
        assertEquals(str(R.string.sso_register_code_empt), ShadowToast.getTextOfLatestToast());
        type(R.id.edt_login_phone, "139");
        click(R.id.btn_login_login);
        assertEquals(str(R.string.sso_click_user_phone_length), ShadowToast.getTextOfLatestToast());
        type(R.id.edt_login_phone, "");
        click(R.id.btn_login_login);
        assertEquals(str(R.string.sso_register_pnone_empt), ShadowToast.getTextOfLatestToast());
        // A second click unticks the box, so valid input again gives the agree toast.
        click(R.id.cb_agree);
        type(R.id.edt_login_phone, "13912345678");
        type(R.id.edt_login_pwd, "123456");
        click(R.id.btn_login_login);
        assertEquals(str(R.string.sso_click_user_agree), ShadowToast.getTextOfLatestToast());
    }
}
