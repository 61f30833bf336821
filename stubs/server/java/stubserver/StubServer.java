// Stand-in for the app's server (the real one can't be had): a small working replacement on the
// JDK's own HTTP server, listening on localhost only. See ../../NOTES.md for the protocol.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class StubServer {
    public static final String TRUST_PASSWORD = "stubpass";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    /** One answer of a service call; envelope() is the JSON the app parses. */
    static final class Reply {
        final int status, code;
        final String msg;
        final Object data;
        Map<String, Object> meta;

        private Reply(int status, int code, String msg, Object data) {
            this.status = status; this.code = code; this.msg = msg; this.data = data;
        }

        static Reply ok(Object data) { return new Reply(200, 0, "ok", data); }
        /** A refused call: status is 400 (bad input), 404 (no such service), 406 (not logged in), 422 (undecodable). */
        static Reply fail(int status, String msg) { return new Reply(status, status, msg, null); }
        static Reply notLoggedIn() { return fail(406, "请先登录"); }
        /** Status 200 but no data, the business code and message telling why. */
        static Reply refuse(int code, String msg) { return new Reply(200, code, msg, null); }
        Reply meta(Map<String, Object> m) { meta = m; return this; }

        Map<String, Object> envelope() {
            Map<String, Object> inner = Json.obj("code", code, "msg", msg, "data", data);
            if (meta != null) inner.put("metadata", meta);
            return Json.obj("status", status, "msg", msg, "data", inner);
        }
    }

    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private final HttpServer http;
    private HttpsServer https;
    private SSLContext ssl;
    private X509TrustManager trust;
    private Path trustStore;
    final Content content;
    final Accounts accounts;
    final Orders orders;
    final Media media;

    private StubServer(int port, int tlsPort, Path data) throws IOException {
        System.setProperty("java.awt.headless", "true");
        content = new Content(data);
        accounts = new Accounts(this::dropOrders);
        orders = new Orders(accounts, content);
        media = new Media(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        if (tlsPort >= 0) {
            try {
                startTls(tlsPort);
            } catch (Exception e) {
                stop();
                throw new IOException("TLS setup failed", e);
            }
        }
    }

    private void dropOrders(long userId) { orders.dropUser(userId); }
    /** Starts the stub on localhost; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException { return start(port, -1); }
    /** As start(port), plus HTTPS on tlsPort (0 = free) with a fresh self-signed certificate for "localhost". */
    public static StubServer start(int port, int tlsPort) throws IOException {
        AndroidHttpHeaders.install(); // the app in this JVM reads the answers as on Android
        return new StubServer(port, tlsPort, dataDir());
    }
    public int port() { return http.getAddress().getPort(); }
    public int tlsPort() { return https == null ? -1 : https.getAddress().getPort(); }
    /** Host for both domains: "native" is baseUrl() + "/" (then "?service=..."), "polling" is baseUrl(). */
    public String baseUrl() { return "http://localhost:" + port(); }
    String base() { return baseUrl(); }
    /** Where the signed image calls go; the app prefixes "https://", so this is the TLS port when there is one. */
    String signedHost() { return "localhost:" + (https != null ? tlsPort() : port()); }
    public SSLContext sslContext() { return ssl; }
    public X509TrustManager trustManager() { return trust; }
    /** PKCS12 trust store holding the stub's certificate (password TRUST_PASSWORD); null without TLS. */
    public Path trustStore() { return trustStore; }
    /** Test-only: the SMS code last issued to a phone (the sign-in stand-in). */
    public String lastSmsCode(String mobile) { return accounts.lastSmsCode(mobile); }
    /** Test-only: marks an unpaid order paid (the payment stand-in never does). */
    public boolean markPaid(String orderId) { return !(orders.markPaid(orderId, "WXPAY") instanceof String); }

    public void stop() {
        http.stop(0);
        if (https != null) https.stop(0);
        pool.shutdownNow();
    }

    static Path dataDir() {
        String p = System.getProperty("stubserver.data", System.getenv("STUBSERVER_DATA"));
        if (p != null) return Path.of(p);
        for (String d : new String[]{"stubs/server/data", "data", "server/data"})
            if (Files.exists(Path.of(d, "catalog.json"))) return Path.of(d);
        try {
            Path c = Path.of(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; c != null; c = c.getParent())
                if (Files.exists(c.resolve("stubs/server/data/catalog.json"))) return c.resolve("stubs/server/data");
        } catch (Exception ignored) { }
        throw new IllegalStateException("stub data not found: set -Dstubserver.data=<dir with catalog.json>");
    }

    private void startTls(int tlsPort) throws Exception {
        Path dir = Files.createTempDirectory("stub-tls");
        Path ks = dir.resolve("server.p12");
        char[] pw = TRUST_PASSWORD.toCharArray();
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-keystore", ks.toString(),
                "-storetype", "PKCS12", "-storepass", TRUST_PASSWORD, "-keypass", TRUST_PASSWORD).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool: " + out);
        KeyStore k = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(ks)) { k.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(k, pw);
        KeyStore t = KeyStore.getInstance("PKCS12");
        t.load(null, null);
        t.setCertificateEntry("stub", k.getCertificate("stub"));
        trustStore = dir.resolve("trust.p12");
        try (OutputStream o = Files.newOutputStream(trustStore)) { t.store(o, pw); }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(t);
        trust = (X509TrustManager) tmf.getTrustManagers()[0];
        ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), tlsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::handle);
        https.setExecutor(pool);
        https.start();
    }

    static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            m.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8),
                    URLDecoder.decode(e < 0 ? "" : kv.substring(e + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean none = body.length == 0 || ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, none ? -1 : body.length);
        if (!none) try (OutputStream o = ex.getResponseBody()) { o.write(body); }
        ex.close();
    }

    private static void sendJson(HttpExchange ex, int status, Map<String, Object> json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", Json.write(json).getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> q = form(ex.getRequestURI().getRawQuery()), f = new LinkedHashMap<>();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            boolean post = method.equals("POST");
            if (post && type.contains("json") && !path.startsWith("/tencent/")) {
                Map<String, Object> m = Json.asMap(Json.parse(new String(body, StandardCharsets.UTF_8)));
                if (m != null) m.forEach((k, v) -> f.put(k, Json.str(v)));
            } else if (post) f.putAll(form(new String(body, StandardCharsets.UTF_8)));
            f.putAll(q);
            if (path.startsWith("/test/")) {
                Map<String, Object> r = post ? test(path.substring(6), f) : null;
                if (r == null) send(ex, post ? 404 : 405, "text/plain", new byte[0]);
                else sendJson(ex, Boolean.TRUE.equals(r.get("ok")) ? 200 : 409, r);
            } else if (method.equals("PUT")) {
                String tok = ex.getRequestHeaders().getFirst("x-cos-security-token");
                if (tok == null) tok = ex.getRequestHeaders().getFirst("x-oss-security-token");
                StringBuilder etag = new StringBuilder();
                int st = media.put(path, tok != null ? tok : q.get("token"), body, etag);
                if (st == 200) ex.getResponseHeaders().set("ETag", etag.toString());
                String err = st == 200 ? "" : "<Error><Code>" + (st == 403 ? "AccessDenied" : "InvalidRequest") + "</Code></Error>";
                send(ex, st, "application/xml", err.getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/app-control/polling.config")) {
                sendJson(ex, 200, polling(f));
            } else if (post && path.startsWith("/tencent/")) {
                sendJson(ex, 200, media.tencentCall(ex.getRequestHeaders(), body));
            } else if (post && q.containsKey("Action")) {
                sendJson(ex, 200, media.volcCall(q, ex.getRequestHeaders(), body, f));
            } else if (f.containsKey("service")) {
                Reply r = service(f.get("service"), f);
                System.err.println("[stub] " + f.get("service") + " -> " + r.status + " " + r.msg);
                sendJson(ex, 200, r.envelope());
            } else if (method.equals("GET") || method.equals("HEAD")) {
                get(ex, path, q);
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 200, Reply.fail(422, "请求参数错误").envelope());
        }
    }

    private void get(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        byte[] b = null;
        String type = "application/octet-stream";
        if (path.startsWith("/static/cover/") && path.endsWith(".png")) {
            b = content.cover(path.substring(14, path.length() - 4));
            type = "image/png";
        } else if (path.startsWith("/download/") && path.endsWith(".apk")) {
            b = content.apk(path.substring(10));
            type = "application/vnd.android.package-archive";
        } else if (path.endsWith(".html")) {
            String page = content.page(path, q, orders);
            b = page == null ? null : page.getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if ((b = media.get(path)) != null) {
            type = path.endsWith(".png") ? "image/png" : "image/jpeg";
        }
        if (b == null) send(ex, 404, "text/plain", new byte[0]);
        else sendFile(ex, type, b);
    }

    /** A file, or the part that a "Range: bytes=from-[to]" asks for, as file servers answer downloads that resume. */
    private static void sendFile(HttpExchange ex, String type, byte[] b) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (m == null || !m.matches()) { send(ex, 200, type, b); return; }
        long from = Long.parseLong(m.group(1));
        long to = m.group(2).isEmpty() ? b.length - 1 : Math.min(Long.parseLong(m.group(2)), b.length - 1);
        ex.getResponseHeaders().set("Content-Range", from > to ? "bytes */" + b.length : "bytes " + from + "-" + to + "/" + b.length);
        if (from > to) send(ex, 416, type, new byte[0]);
        else send(ex, 206, type, Arrays.copyOfRange(b, (int) from, (int) to + 1));
    }

    private Map<String, Object> polling(Map<String, String> f) {
        Map<String, Object> pub = null;
        try {
            if (f.containsKey("rOSwHu")) pub = Json.asMap(Json.parse(Codec.decode(f.get("rOSwHu"))));
            else if (f.containsKey("data")) pub = Json.asMap(Codec.decodeRequest(f.get("data")).get("pub"));
        } catch (RuntimeException ignored) { }
        if (pub == null || !pub.containsKey("os")) return Reply.fail(422, "请求参数错误").envelope();
        return content.polling(base());
    }

    private Reply service(String name, Map<String, String> f) {
        Map<String, Object> p;
        try {
            p = Json.asMap(Codec.decodeRequest(f.getOrDefault("data", "")).get("params"));
        } catch (RuntimeException e) {
            return Reply.fail(422, "请求参数错误");
        }
        switch (name) {
            case "App.Tools.GetSmsCode": return accounts.getSmsCode(p);
            case "App.User.MobileLogin": return accounts.mobileLogin(p);
            case "App.User.GetInfo": return accounts.getInfo(p);
            case "App.User.AutoLogin": return accounts.autoLogin(p);
            case "App.User.DeleteAcount": return accounts.deleteAccount(p);
            case "App.IdPhoto.Home": return content.home(base());
            case "App.Pay.GetGoodList": return orders.getGoodList(p);
            case "App.Pay.CreateOrder": return orders.createOrder(p);
            case "App.Pay.OrderList": return orders.orderList(p);
            case "App.Pay.OrderInfo": return orders.orderInfo(p);
            case "App.Pay.Refund": return orders.refund(p);
            case "App.Tools.GetTencentSts": return media.tencentSts(p);
            case "App.Tools.GetAliCloudSts": return media.aliSts(p);
            case "App.Tools.GetTecentRequestHeader": return media.tencentHeader(p);
            case "App.Tools.GetVolcengineRequestHeader": return media.volcHeader(p);
            case "App.Tools.RequestAlicloudFacebody": return media.facebody(p);
            default: return Reply.fail(404, "接口不存在");
        }
    }

    /** Test-only calls (POST /test/<verb>): stand-ins for payment, refund review, VIP purchase and SMS delivery. */
    private Map<String, Object> test(String verb, Map<String, String> f) {
        Object r;
        switch (verb) {
            case "markPaid": r = orders.markPaid(f.getOrDefault("order", ""), f.get("payment")); break;
            case "refundStep": r = orders.refundStep(f.getOrDefault("order", "")); break;
            case "setVip":
                r = accounts.setVip(f.getOrDefault("mobile", ""), Integer.parseInt(f.getOrDefault("days", "30"))) ? Json.obj() : "no such user";
                break;
            case "smsCode":
                String c = accounts.lastSmsCode(f.getOrDefault("mobile", ""));
                r = c == null ? "no code issued" : Json.obj("code", c);
                break;
            default: return null;
        }
        return r instanceof String ? Json.obj("ok", false, "error", r) : Json.obj("ok", true, "result", r);
    }
}
