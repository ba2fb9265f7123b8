package com.tw.norritix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tw.garrobex.UserInfo;
import com.tw.garrobex.utils.ApplicationImpl;
import com.tw.garrobex.utils.PreferencesUtil;

import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.backend.BackendServer;

/** Test helpers: the backend stand-in on the port surefire points the app's proxy at, and waiting on the main looper. */
public final class TestBackend {
    public static final String TENANT_HOST = "tenant1000.service.example";
    public static final String FILE_PREFIX = "http://" + TENANT_HOST + "/files/";

    private TestBackend() {
    }

    public static BackendServer start(String latestVersion) throws Exception {
        return BackendServer.start(Integer.getInteger("backend.port"), latestVersion);
    }

    /** Idles the main looper until the condition holds, failing after 15 s. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** As WelcomeActivity leaves things after the host lookup: the tenant host and file prefix stored. */
    public static void storeTenant() {
        PreferencesUtil.putPreferences("tenantid", 1000);
        PreferencesUtil.putPreferences("hosturl", TENANT_HOST);
        ApplicationImpl.setGlobalFilePath(FILE_PREFIX);
    }

    /** Logs the phone in on the stand-in (send code, then login) and stores the user as the app does. */
    public static UserInfo loginAs(BackendServer server, String phone) throws Exception {
        // the push registration started with the app answers on the main looper and stores the user it read then
        shadowOf(Looper.getMainLooper()).idle();
        storeTenant();
        OkHttpClient client = new OkHttpClient();
        post(client, "v1.0/message/sendNoteToMember", "{\"phone\":\"" + phone + "\",\"msgType\":1}");
        JsonObject data = post(client, "mic/auth/v5.3.1/loginByPhone",
                "{\"phone\":\"" + phone + "\",\"code\":\"" + server.lastCode(phone) + "\",\"isAgree\":true}");
        UserInfo user = new UserInfo();
        user.setToken(data.get("token").getAsString());
        user.setUserName(phone);
        user.authStatus = data.get("authStatus").getAsInt();
        user.orgName = data.has("orgName") && !data.get("orgName").isJsonNull() ? data.get("orgName").getAsString() : "";
        user.registerTime = data.has("registerTime") && !data.get("registerTime").isJsonNull() ? data.get("registerTime").getAsString() : "";
        user.tenantId = "1000";
        ApplicationImpl.getIApplication().getILoginService().setUserInfo(user);
        return user;
    }

    private static JsonObject post(OkHttpClient client, String path, String json) throws Exception {
        Request request = new Request.Builder().url("http://" + TENANT_HOST + "/" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = client.newCall(request).execute()) {
            JsonObject envelope = new Gson().fromJson(response.body().string(), JsonObject.class);
            return envelope.has("data") && envelope.get("data").isJsonObject() ? envelope.getAsJsonObject("data") : envelope;
        }
    }
}
