// Stand-in for the app's server (the real one can't be had): SMS codes, users and tokens.
package stubserver;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.LongConsumer;

import stubserver.StubServer.Reply;

/** SMS sending is a stand-in: the code is written to stderr and kept for tests. */
final class Accounts {
    static final long CODE_TTL_MS = 5 * 60_000L, RESEND_MS = 60_000L, TOKEN_TTL_MS = 30L * 24 * 3600_000L;
    static final int MAX_TRIES = 5;

    static final class User {
        final long id;
        final String mobile;
        long lastLogin;
        long vipValidTime; // seconds

        User(long id, String mobile) { this.id = id; this.mobile = mobile; }
        int vipType() { return vipValidTime * 1000 > System.currentTimeMillis() ? 1 : 0; }
        String accid() { return "acc" + id; }
    }

    private static final class Sms { String code; long sentAt; int tries; }
    private static final class Token { User user; long lastUse; }

    private final SecureRandom rnd = new SecureRandom();
    private final Map<String, Sms> sms = new HashMap<>();
    private final Map<String, User> byMobile = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final LongConsumer dropper; // removes a deleted user's orders
    private long nextId = 10001;

    Accounts(LongConsumer dropper) { this.dropper = dropper; }
    static boolean validPhone(String m) { return m != null && m.matches("1[3-9]\\d{9}"); }
    private static String mask(String m) { return m.substring(0, 3) + "****" + m.substring(7); }

    synchronized Reply getSmsCode(Map<String, Object> p) {
        String m = Json.str(p.get("mobile")).trim();
        String type = Json.str(p.get("type"));
        if (!validPhone(m)) return Reply.fail(400, "手机号格式错误");
        if (!type.isEmpty() && !type.equals("login")) return Reply.fail(400, "不支持的短信类型");
        long now = System.currentTimeMillis();
        Sms old = sms.get(m);
        if (old != null && now - old.sentAt < RESEND_MS) return Reply.fail(400, "发送过于频繁，请稍后再试");
        Sms s = new Sms();
        s.code = String.format("%06d", rnd.nextInt(1_000_000));
        s.sentAt = now;
        sms.put(m, s);
        System.err.println("[stub-sms] login code for " + m + ": " + s.code);
        return Reply.ok(Json.obj("mobile", mask(m), "expire", CODE_TTL_MS / 1000));
    }

    synchronized Reply mobileLogin(Map<String, Object> p) {
        String m = Json.str(p.get("mobile")).trim();
        String code = Json.str(p.get("code")).trim();
        if (!validPhone(m)) return Reply.fail(400, "手机号格式错误");
        long now = System.currentTimeMillis();
        Sms s = sms.get(m);
        if (s == null || now - s.sentAt > CODE_TTL_MS) return Reply.fail(400, "验证码已失效，请重新获取");
        if (++s.tries > MAX_TRIES) {
            sms.remove(m);
            return Reply.fail(400, "验证码错误次数过多，请重新获取");
        }
        if (!s.code.equals(code)) return Reply.fail(400, "验证码错误");
        sms.remove(m);
        User u = byMobile.get(m);
        boolean isNew = u == null;
        if (isNew) byMobile.put(m, u = new User(nextId++, m));
        u.lastLogin = now / 1000;
        byte[] b = new byte[16];
        rnd.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) t.append(String.format("%02x", x));
        Token tok = new Token();
        tok.user = u;
        tok.lastUse = now;
        tokens.put(t.toString(), tok);
        return Reply.ok(userJson(u, t.toString(), isNew));
    }

    /** The user behind a live token, or null (answered as status 406). Each use keeps it alive. */
    synchronized User auth(Object token) {
        Token t = tokens.get(Json.str(token));
        long now = System.currentTimeMillis();
        if (t == null) return null;
        if (now - t.lastUse > TOKEN_TTL_MS) {
            tokens.remove(Json.str(token));
            return null;
        }
        t.lastUse = now;
        return t.user;
    }

    private Map<String, Object> userJson(User u, String token, boolean isNew) {
        return Json.obj("id", u.id, "accid", u.accid(), "lastLogin", u.lastLogin, "bind", mask(u.mobile),
                "token", token, "isNew", isNew ? 1 : 0, "account", mask(u.mobile),
                "vipType", u.vipType(), "vipValidTime", u.vipValidTime);
    }

    Reply getInfo(Map<String, Object> p) {
        User u = auth(p.get("token"));
        return u == null ? Reply.notLoggedIn() : Reply.ok(userJson(u, Json.str(p.get("token")), false));
    }

    /** Daily auto-login: keeps the same token alive and stamps the login time. */
    Reply autoLogin(Map<String, Object> p) {
        User u = auth(p.get("token"));
        if (u == null) return Reply.notLoggedIn();
        synchronized (this) { u.lastLogin = System.currentTimeMillis() / 1000; }
        return Reply.ok(userJson(u, Json.str(p.get("token")), false));
    }

    Reply deleteAccount(Map<String, Object> p) {
        User u = auth(p.get("token"));
        if (u == null) return Reply.notLoggedIn();
        synchronized (this) {
            byMobile.remove(u.mobile);
            for (Iterator<Token> it = tokens.values().iterator(); it.hasNext(); )
                if (it.next().user == u) it.remove();
        }
        dropper.accept(u.id);
        return Reply.ok(Json.obj("id", u.id, "deleted", true));
    }

    // ---- test-only helpers (sign-in and VIP purchase happen outside the app's server calls) ----

    synchronized String lastSmsCode(String mobile) {
        Sms s = sms.get(mobile);
        return s == null ? null : s.code;
    }

    synchronized boolean setVip(String mobile, int days) {
        User u = byMobile.get(mobile);
        if (u == null) return false;
        u.vipValidTime = days <= 0 ? 0 : System.currentTimeMillis() / 1000 + days * 86400L;
        return true;
    }
}
