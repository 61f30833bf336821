// Stand-in for the app's server (the real one can't be had): upload credentials, object
// storage, the signed-header calls and the image services (cut-out, beauty, makeup).
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import stubserver.StubServer.Reply;

final class Media {
    static final long STS_TTL_S = 1800, SIGN_TTL_S = 900;
    static final int MAX_OBJECT = 20 << 20;
    private static final DateTimeFormatter X_DATE = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'").withZone(ZoneOffset.UTC);

    private final StubServer srv;
    private final SecureRandom rnd = new SecureRandom();
    private final byte[] secret = new byte[32];
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, Long> stsTokens = new ConcurrentHashMap<>(); // session token -> expiry (s)

    Media(StubServer srv) { this.srv = srv; rnd.nextBytes(secret); }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return toHex(b);
    }

    private static String toHex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String sha256(byte[] b) {
        try { return toHex(MessageDigest.getInstance("SHA-256").digest(b)); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    private String hmac(String text) {
        try {
            Mac m = Mac.getInstance("HmacSHA256");
            m.init(new SecretKeySpec(secret, "HmacSHA256"));
            return toHex(m.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    // ---- upload credentials and object storage ----

    private String issueToken(String kind) {
        String t = kind + "-" + hex(16);
        stsTokens.put(t, System.currentTimeMillis() / 1000 + STS_TTL_S);
        return t;
    }

    /** App.Tools.GetTencentSts: the COS STS (user.cos.sts.STS); objects go to PUT {base}/cos/<key>. */
    Reply tencentSts(Map<String, Object> p) {
        long now = System.currentTimeMillis() / 1000;
        return Reply.ok(Json.obj("startTime", now, "expiredTime", now + STS_TTL_S,
                "expiration", Instant.ofEpochSecond(now + STS_TTL_S).toString(), "requestId", UUID.randomUUID().toString(),
                "credentials", Json.obj("sessionToken", issueToken("cos"), "tmpSecretId", "AKIDstub" + hex(8), "tmpSecretKey", hex(16)),
                "bucket", "torvarel-stub", "region", "ap-stub", "host", srv.base() + "/cos"));
    }

    /** App.Tools.GetAliCloudSts: the OSS STS (photo.oss.sts.STS); objects go to PUT {base}/oss/<key>. */
    Reply aliSts(Map<String, Object> p) {
        long now = System.currentTimeMillis() / 1000;
        return Reply.ok(Json.obj("SecurityToken", issueToken("oss"), "AccessKeyId", "STS.stub" + hex(8),
                "AccessKeySecret", hex(16), "Expiration", Instant.ofEpochSecond(now + STS_TTL_S).toString(),
                "Endpoint", srv.base() + "/oss", "Bucket", "torvarel-stub"));
    }

    /** PUT of an object: needs a live STS session token (x-cos-security-token / x-oss-security-token). */
    int put(String path, String token, byte[] body, StringBuilder etag) {
        // Only the session token is checked here. Real COS and OSS also require the PUT to carry
        // an Authorization signature made with the temporary secret, which this stub never reads.
        Long exp = token == null ? null : stsTokens.get(token);
        if (exp == null || exp < System.currentTimeMillis() / 1000) return 403;
        if (body.length == 0 || body.length > MAX_OBJECT || path.length() < 2) return 400;
        objects.put(path, body);
        try { etag.append('"').append(toHex(MessageDigest.getInstance("MD5").digest(body))).append('"'); } catch (Exception e) { return 500; }
        return 200;
    }

    byte[] get(String path) { return objects.get(path); }
    /** Finds a stored image from its URL (plain, or Base64 as the app's UrlCodec writes it). */
    private byte[] resolve(String url) {
        if (url == null || url.isEmpty()) return null;
        if (!url.contains("/")) try { url = Codec.decode(url); } catch (RuntimeException e) { return null; }
        String path = URI.create((url.contains("://") ? "" : "http://") + url.trim().replace(" ", "%20")).getPath();
        byte[] b = objects.get(path);
        for (String pre : new String[]{"/cos", "/oss"}) if (b == null) b = objects.get(pre + path);
        return b;
    }

    private String storeResult(byte[] img, String fmt) {
        String path = "/oss/result/" + UUID.randomUUID() + "." + fmt;
        objects.put(path, img);
        return srv.base() + path;
    }

    // ---- signed-header calls: the stub signs, and its own image endpoints check the signature ----

    /** App.Tools.GetTecentRequestHeader: {url (no scheme), header} for POST https://{url} with the raw payload. */
    Reply tencentHeader(Map<String, Object> p) {
        String payload = Codec.decode(Json.str(p.get("payload")));
        if (payload.isEmpty()) return Reply.fail(400, "payload为空");
        String action = p.get("action") == null ? "SegmentPortraitPic" : Json.str(p.get("action"));
        String ts = Long.toString(System.currentTimeMillis() / 1000);
        // The signature is one HMAC-SHA256 under the stub's own random key over "tc", the action,
        // the timestamp and the payload's SHA-256. Tencent Cloud's TC3-HMAC-SHA256 instead signs a
        // canonical request with a key derived from the SecretKey, date and service. So only
        // tencentCall below can verify this header.
        String sig = hmac("tc\n" + action + "\n" + ts + "\n" + sha256(payload.getBytes(StandardCharsets.UTF_8)));
        return Reply.ok(Json.obj("url", srv.signedHost() + "/tencent/" + Json.str(p.getOrDefault("service", "bda")),
                "header", Json.obj("Authorization", "TC3-HMAC-SHA256 Credential=stub, SignedHeaders=content-type;host, Signature=" + sig,
                        "Content-Type", "application/json; charset=utf-8", "Host", srv.signedHost(), "X-TC-Action", action,
                        "X-TC-Timestamp", ts, "X-TC-Version", Json.str(p.getOrDefault("version", "2020-03-24")),
                        "X-TC-Region", Json.str(p.getOrDefault("region", "ap-guangzhou")))));
    }

    /** App.Tools.GetVolcengineRequestHeader: a header map whose Host is the stub; payload = SHA-256 hex of the form body. */
    Reply volcHeader(Map<String, Object> p) {
        String payload = Json.str(p.get("payload")).toLowerCase();
        if (!payload.matches("[0-9a-f]{64}")) return Reply.fail(400, "payload应为请求体的SHA-256");
        String action = p.get("action") == null ? "FacePretty" : Json.str(p.get("action"));
        String date = X_DATE.format(Instant.now());
        // Volcengine derives its HMAC-SHA256 signing key from the secret key, date, region and
        // service and signs a canonical request. Here the signature is a single HMAC under the
        // stub's key over the action, X-Date and the body hash, so only volcCall can check it.
        String sig = hmac("volc\n" + action + "\n" + date + "\n" + payload);
        return Reply.ok(Json.obj("Host", srv.signedHost(), "X-Date", date, "X-Content-Sha256", payload,
                "Content-Type", "application/x-www-form-urlencoded",
                "Authorization", "HMAC-SHA256 Credential=stub/cv/request, SignedHeaders=content-type;host;x-content-sha256;x-date, Signature=" + sig));
    }

    private static String header(Map<String, List<String>> h, String name) {
        for (Map.Entry<String, List<String>> e : h.entrySet())
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
        return "";
    }

    /** POST /tencent/...: the portrait cut-out; answers {"Response":{"ResultImage": PNG Base64}} or Response.Error. */
    Map<String, Object> tencentCall(Map<String, List<String>> h, byte[] body) {
        String rid = UUID.randomUUID().toString(), action = header(h, "X-TC-Action"), ts = header(h, "X-TC-Timestamp");
        String auth = header(h, "Authorization");
        String want = hmac("tc\n" + action + "\n" + ts + "\n" + sha256(body));
        long age;
        try { age = Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(ts)); } catch (NumberFormatException e) { age = Long.MAX_VALUE; }
        // A timestamp up to SIGN_TTL_S (900 s) away from the clock in either direction passes
        // here. Tencent Cloud rejects one more than five minutes off with
        // AuthFailure.SignatureExpire.
        String err = !auth.endsWith("Signature=" + want) ? "AuthFailure.SignatureFailure" : age > SIGN_TTL_S ? "AuthFailure.SignatureExpire"
                : !action.equals("SegmentPortraitPic") ? "InvalidAction" : null;
        if (err == null) {
            try {
                byte[] src = resolve(Json.str(Json.asMap(Json.parse(new String(body, StandardCharsets.UTF_8))).get("Url")));
                BufferedImage img = src == null ? null : ImageIO.read(new ByteArrayInputStream(src));
                BufferedImage cut = img == null ? null : Images.cutout(img);
                if (img == null) err = "FailedOperation.ImageDownloadError";
                else if (cut == null) err = "FailedOperation.NoBodyDetected";
                else return Json.obj("Response", Json.obj("ResultImage", b64(cut), "HasForeground", true, "RequestId", rid));
            } catch (RuntimeException | IOException e) { err = "InvalidParameter"; }
        }
        return Json.obj("Response", Json.obj("Error", Json.obj("Code", err, "Message", err), "RequestId", rid));
    }

    /** POST /?Action=FacePretty&Version=...: one-tap beauty of the form field image_base64; answers {"data":{"image": JPEG Base64}}. */
    Map<String, Object> volcCall(Map<String, String> q, Map<String, List<String>> h, byte[] body, Map<String, String> form) {
        String action = q.getOrDefault("Action", ""), date = header(h, "X-Date"), sha = header(h, "X-Content-Sha256");
        String img64 = form.getOrDefault("image_base64", "");
        String resigned = sha256(("image_base64=" + URLEncoder.encode(img64.replace(' ', '+'), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        long age;
        try { age = Math.abs(Instant.now().getEpochSecond() - Instant.from(X_DATE.parse(date)).getEpochSecond()); } catch (RuntimeException e) { age = Long.MAX_VALUE; }
        String err = !header(h, "Authorization").endsWith("Signature=" + hmac("volc\n" + action + "\n" + date + "\n" + sha)) ? "SignatureDoesNotMatch"
                : !(sha.equals(sha256(body)) || sha.equals(resigned)) ? "InvalidContentSha256" : age > SIGN_TTL_S ? "RequestExpired"
                : !action.equals("FacePretty") ? "InvalidActionOrVersion" : null;
        if (err == null) {
            try {
                BufferedImage img = ImageIO.read(new ByteArrayInputStream(Codec.decodeBytes(img64)));
                if (img == null) err = "InvalidImage";
                else return Json.obj("code", 10000, "message", "Success", "request_id", UUID.randomUUID().toString(),
                        "data", Json.obj("image", b64(Images.beauty(img, 0.5, 0.3, 0.2))));
            } catch (RuntimeException | IOException e) { err = "InvalidImage"; }
        }
        return Json.obj("code", 50400, "message", err, "request_id", UUID.randomUUID().toString(), "data", null);
    }

    /** App.Tools.RequestAlicloudFacebody: beauty (Smooth/White/Sharp) or makeup (MakeupType/Strength) of requestParams.ImageURL. */
    Reply facebody(Map<String, Object> p) {
        Map<String, Object> rp = Json.asMap(p.get("requestParams"));
        if (rp == null && p.get("requestParams") instanceof String) rp = Json.asMap(Json.parse((String) p.get("requestParams")));
        if (rp == null) return Reply.fail(400, "缺少requestParams");
        String action = Json.str(p.get("action"));
        boolean makeup = rp.containsKey("MakeupType") && !action.equals("FaceBeauty");
        try {
            byte[] src = resolve(Json.str(rp.get("ImageURL")));
            BufferedImage img = src == null ? null : ImageIO.read(new ByteArrayInputStream(src));
            if (img == null) return Reply.fail(400, "图片地址无效");
            BufferedImage out = makeup ? Images.makeup(img, Json.str(rp.get("MakeupType")), level(rp.get("Strength")))
                    : Images.beauty(img, level(rp.get("Smooth")), level(rp.get("White")), level(rp.get("Sharp")));
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ImageIO.write(out, fmt(out), b);
            return Reply.ok(Json.obj("RequestId", UUID.randomUUID().toString(), "ImageURL", storeResult(b.toByteArray(), fmt(out))));
        } catch (IOException e) {
            return Reply.fail(400, "图片无法处理");
        }
    }

    /** A level 0..1; values above 1 are read as percent. */
    private static double level(Object v) {
        double d;
        try { d = Double.parseDouble(Json.str(v)); } catch (NumberFormatException e) { d = 0; }
        if (d > 1) d /= 100;
        return Math.max(0, Math.min(1, d));
    }

    /** PNG keeps transparency (a cut-out stays cut out); JPEG otherwise. */
    private static String fmt(BufferedImage img) { return img.getColorModel().hasAlpha() ? "png" : "jpg"; }

    private static String b64(BufferedImage img) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, fmt(img), b);
        return Base64.getEncoder().encodeToString(b.toByteArray());
    }
}
