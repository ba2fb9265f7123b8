/*
 * Stand-in for the app's backend: the global platform and the tenant host, both served here.
 * Written from shared/backend.md and the app's Retrofit interfaces (SsoLoginNetService,
 * AppCorrelationService, GlobalFilePushtService, velteto's SsoNetService) and their request/result
 * classes. It keeps everything in memory, seeded from stubs/backend/seed.json (the system property
 * backend.seed names another file). The app reaches it as its HTTP proxy, so requests arrive with
 * absolute URIs (GET http://api.service.example/...): only their path and Host are read.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {

    private static final String[] STATUS_TXT = {"未认证", "认证中", "认证完成", "认证被拒绝"};
    private static final String LOGIN_EXPIRED = "登录已失效，请重新登录";
    private static final String ABOUT_TEXT = "基层依法执业平台为基层医疗卫生机构提供机构认证、执业信息管理与依法执业自查服务，"
            + "帮助机构及时了解监管要求、规范日常执业行为。";

    /** An account of the tenant: what login and the organisation check keep. */
    static class Account {
        String phone, name, orgId, registerTime, reason;
        int authStatus;
        String orgName, registrationLicenseNumber, nationalUniqueIdentificationCode, medicalLicensePhoto,
                linkmanName, linkmanIdCard;
    }

    static class Seed {
        String latestVersion;
        List<JsonObject> tenants;
        List<Account> accounts;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<JsonObject> tenants;
    private final String latestVersion;
    private final HttpServer server;
    private int uploads;

    /** Starts the stand-in on port (0: any free one); latestVersion null takes the seed's. */
    public static BackendServer start(int port, String latestVersion) throws IOException {
        return new BackendServer(port, latestVersion);
    }

    private BackendServer(int port, String version) throws IOException {
        String seedPath = System.getProperty("backend.seed", "stubs/backend/seed.json");
        Seed seed = gson.fromJson(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8), Seed.class);
        latestVersion = version != null ? version : seed.latestVersion;
        tenants = seed.tenants;
        for (Account a : seed.accounts) {
            accounts.put(a.phone, a);
            files.put(a.medicalLicensePhoto, png(480, 320, false));
        }
        files.put("logo.png", png(128, 128, true));
        files.put("agreement/user.pdf", pdf("Platform User Service Agreement",
                "By using this app you agree to use it lawfully and keep your account safe."));
        files.put("agreement/privacy.pdf", pdf("Platform Privacy Policy",
                "We collect only your phone number and the organisation details you submit for review."));
        byte[] apk = new byte[512 * 1024];
        // The package is 512 KiB of random bytes from a fixed seed, not an Android archive, so the
        // download that the version check points to can be fetched but not installed, unlike a
        // real installation package.
        new Random(1).nextBytes(apk);
        files.put("apk/" + latestVersion + ".apk", apk);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to phone, or null. */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The account's authStatus (0-3), or -1 when the phone has no account. */
    public int authStatus(String phone) {
        Account a = accounts.get(phone);
        return a == null ? -1 : a.authStatus;
    }

    /** Decides the review of an account as the platform's staff would: 2 approved, 3 rejected with reason. */
    public synchronized void review(String phone, int authStatus, String reason) {
        Account a = accounts.get(phone);
        a.authStatus = authStatus;
        a.reason = authStatus == 3 ? reason : null;
    }

    /** A served file by its path relative to the file prefix (e.g. an upload's fileId), or null. */
    public byte[] file(String path) {
        return files.get(path);
    }

    /** Serves data at path, relative to the file prefix, in place of what was there; null serves nothing (404). */
    public void putFile(String path, byte[] data) {
        if (data == null) {
            files.remove(path);
        } else {
            files.put(path, data);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] data = files.get(path.substring("/files/".length()));
                if (data == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(path), data);
                }
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, Object> answer;
            try {
                synchronized (this) {
                    answer = api(ex, path, body);
                }
            } catch (RuntimeException e) {
                answer = fail("服务器内部错误：" + e);
            }
            int status = Integer.valueOf(404).equals(answer.get("code")) ? 404 : 200;
            send(ex, status, "application/json;charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> api(HttpExchange ex, String path, byte[] raw) {
        String host = ex.getRequestHeaders().getFirst("Host");
        String token = ex.getRequestHeaders().getFirst("token");
        Account me = token == null ? null : tokens.get(token);
        if (is(path, "mic/v5.3.1/base/fs/multiUpload")) {
            return upload(host, ex.getRequestHeaders().getFirst("Content-Type"), raw);
        }
        JsonObject in = raw.length == 0 ? null : gson.fromJson(new String(raw, StandardCharsets.UTF_8), JsonObject.class);
        if (in == null) {
            in = new JsonObject();
        }
        if (is(path, "global-platform/internal/tenant/getTenantInfoById")) {
            JsonObject tenant = tenant(query(ex.getRequestURI().getRawQuery(), "tenantId"));
            return tenant == null ? fail("租户不存在") : ok(tenant);
        }
        if (is(path, "global-platform/doctorAppConfig/tenantInstallationPackage/getAppVersionAndUrl")) {
            JsonObject tenant = tenant(str(in, "tenantId"));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("appVersion", latestVersion);
            r.put("versionNumber", latestVersion);
            r.put("buildCode", "新版本 " + latestVersion);
            r.put("fileUrl", "http://" + host + "/files/apk/" + latestVersion + ".apk");
            r.put("tenantId", str(in, "tenantId"));
            r.put("tenantName", tenant == null ? null : tenant.get("tenantName").getAsString());
            return ok(r);
        }
        if (is(path, "getFileUrl")) {
            return ok("http://" + host + "/files/");
        }
        if (is(path, "v1.0/message/sendNoteToMember")) {
            String phone = str(in, "phone");
            if (phone == null || !phone.matches("\\d{11}")) {
                return fail("请输入正确的11位手机号码");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            // No text message is sent: the code is only printed to standard output and kept for
            // lastCode, where the real platform would text it to the phone.
            System.out.println("SMS to " + phone + ": " + code);
            return ok(null);
        }
        if (is(path, "mic/auth/v5.3.1/loginByPhone")) {
            if (!"true".equals(str(in, "isAgree"))) {
                return fail("请先阅读并同意用户协议和隐私协议");
            }
            String phone = str(in, "phone");
            String code = str(in, "code");
            if (phone == null || code == null || !code.equals(codes.get(phone))) {
                return fail("验证码错误，请重新获取");
            }
            Account a = accounts.computeIfAbsent(phone, p -> {
                Account n = new Account();
                n.phone = p;
                n.name = "用户" + p.substring(7);
                n.orgId = String.valueOf(20001 + accounts.size());
                return n;
            });
            String newToken = UUID.randomUUID().toString().replace("-", "");
            tokens.put(newToken, a);
            Map<String, Object> r = view(a, newToken, false);
            r.put("name", a.name);
            r.put("phone", a.phone);
            r.put("orgId", a.orgId);
            r.put("menuIds", new ArrayList<String>());
            return ok(r);
        }
        if (is(path, "mic/auth/v5.3.1/logout")) {
            if (token != null) {
                tokens.remove(token);
            }
            return ok(null);
        }
        if (is(path, "mic/org/v5.3.1/check")) {
            if (me == null) {
                return fail(LOGIN_EXPIRED);
            }
            for (String k : new String[]{"orgName", "registrationLicenseNumber", "nationalUniqueIdentificationCode",
                    "medicalLicensePhoto", "linkmanName", "linkmanIdCard"}) {
                if (str(in, k) == null || str(in, k).trim().isEmpty()) {
                    return fail("请完整填写机构认证信息");
                }
            }
            me.orgName = str(in, "orgName");
            me.registrationLicenseNumber = str(in, "registrationLicenseNumber");
            me.nationalUniqueIdentificationCode = str(in, "nationalUniqueIdentificationCode");
            me.medicalLicensePhoto = str(in, "medicalLicensePhoto");
            me.linkmanName = str(in, "linkmanName");
            me.linkmanIdCard = str(in, "linkmanIdCard");
            me.authStatus = 1;
            me.reason = null;
            me.registerTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            return ok(view(me, token, true));
        }
        if (is(path, "mic/auth/v5.3.1/info")) {
            return me == null ? fail(LOGIN_EXPIRED) : ok(view(me, token, true));
        }
        if (is(path, "mic/config/getAppAgreementConfig")) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("appLogo", "logo.png");
            r.put("appText", ABOUT_TEXT);
            r.put("appAgreements", Arrays.asList(agreement("平台用户服务协议", "agreement/user.pdf"),
                    agreement("平台隐私保护政策", "agreement/privacy.pdf")));
            return ok(r);
        }
        Map<String, Object> r = fail("接口不存在：" + path);
        r.put("code", 404);
        return r;
    }

    /** LoginResult's fields (check false) or CheckResult's (check true) of an account. */
    private Map<String, Object> view(Account a, String token, boolean check) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("token", token);
        r.put("authStatus", a.authStatus);
        r.put("authStatusTxt", STATUS_TXT[a.authStatus]);
        r.put("orgName", a.orgName);
        r.put("registerTime", a.registerTime);
        r.put("linkmanPhone", a.phone);
        if (check) {
            r.put("registrationLicenseNumber", a.registrationLicenseNumber);
            r.put("nationalUniqueIdentificationCode", a.nationalUniqueIdentificationCode);
            r.put("medicalLicensePhoto", a.medicalLicensePhoto);
            r.put("linkmanName", a.linkmanName);
            r.put("linkmanIdCard", a.linkmanIdCard);
            r.put("reason", a.authStatus == 3 ? a.reason : null);
        }
        return r;
    }

    /** Stores the multipart part "file"; answers RespFilesPush. */
    private Map<String, Object> upload(String host, String contentType, byte[] raw) {
        byte[] data = null;
        String fileName = null;
        if (contentType != null && contentType.contains("boundary=")) {
            String delim = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
            String s = new String(raw, StandardCharsets.ISO_8859_1);
            Pattern disposition = Pattern.compile("(?i)content-disposition:[^\r\n]*[; ]name=\"file\"");
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher("");
            for (int i = s.indexOf(delim); i >= 0; ) {
                int next = s.indexOf("\r\n" + delim, i + delim.length());
                int head = s.indexOf("\r\n\r\n", i);
                if (next < 0) {
                    break;
                }
                if (head > 0 && head < next && disposition.matcher(s.substring(i, head)).find()) {
                    fileName = name.reset(s.substring(i, head)).find() ? name.group(1) : null;
                    data = Arrays.copyOfRange(raw, head + 4, next);
                }
                i = next + 2;
            }
        }
        if (data == null) {
            return fail("没有收到上传的文件");
        }
        String ext = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
        String id = String.valueOf(++uploads);
        String fileId = "upload/" + id + ext;
        files.put(fileId, data);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("fileUrl", "http://" + host + "/files/" + fileId);
        r.put("id", id);
        r.put("fileId", fileId);
        r.put("domain", "upload");
        r.put("size", data.length);
        r.put("lastModified", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        return ok(r);
    }

    private JsonObject tenant(String id) {
        for (JsonObject t : tenants) {
            if (t.get("tenantId").getAsString().equals(id)) {
                return t;
            }
        }
        return null;
    }

    private static Map<String, Object> agreement(String name, String url) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("name", name);
        r.put("sourceName", "平台运营方");
        r.put("url", url);
        return r;
    }

    private static boolean is(String path, String endpoint) {
        return path.endsWith("/" + endpoint);
    }

    private static String str(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String query(String rawQuery, String key) {
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(key)) {
                return kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            }
        }
        return null;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", 200);
        r.put("message", "操作成功");
        r.put("data", data);
        return r;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", 500);
        r.put("message", message);
        r.put("data", null);
        return r;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        }
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (path.endsWith(".pdf")) {
            return "application/pdf";
        }
        return path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    /** The logo (a white cross on blue) or a licence photo (a framed certificate with a red seal). */
    private static byte[] png(int w, int h, boolean logo) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(logo ? new Color(0x2F6BFF) : new Color(0xFFF8E7));
        g.fillRect(0, 0, w, h);
        if (logo) {
            g.setColor(Color.WHITE);
            g.fillRect(w * 2 / 5, h / 5, w / 5, h * 3 / 5);
            g.fillRect(w / 5, h * 2 / 5, w * 3 / 5, h / 5);
        } else {
            g.setColor(new Color(0xB22222));
            g.drawRect(10, 10, w - 21, h - 21);
            g.setColor(Color.GRAY);
            for (int i = 0; i < 5; i++) {
                g.fillRect(40, 60 + i * 40, w - 200 + (i % 2) * 60, 10);
            }
            g.setColor(Color.RED);
            g.drawOval(w - 130, h - 130, 90, 90);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A minimal valid one-page PDF with a title line and a text line. */
    private static byte[] pdf(String title, String line) {
        String text = "BT /F1 18 Tf 72 770 Td (" + title + ") Tj /F1 11 Tf 0 -30 Td (" + line + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** args: [port (default 8089)] [latest version (default the seed's)]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        BackendServer backend = start(port, args.length > 1 ? args[1] : null);
        System.out.println("backend stand-in listening on http://127.0.0.1:" + backend.port()
                + " (use it as the app's HTTP proxy)");
        Thread.currentThread().join();
    }
}
