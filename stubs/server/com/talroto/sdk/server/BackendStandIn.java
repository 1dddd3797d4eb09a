// Stand-in for the product's account/pay backend (init, notice, login, pay, logs); test use only.
// A plain HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver, ephemeral port) answering the
// routes the SDK calls in the {code,msg,data} envelope. It does not check `sign`.
// `data` (and `uinfo`, `cdata` inside it) is in the client's SDKUtils.encodeSpecial form where the
// client decodes it: plain Base64 of the UTF-8 JSON text. Accounts and tokens live in memory.
package com.talroto.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Routes: /ch/v1/notice, /ch/v1/init (main init, Config.URL = base()+"/ch"), /wk/v1/init (SIM init,
 * Config.WK_URL = base()+"/wk"), /api/NAME for every api key handed out in the inits, /page/NAME
 * (HTML), /exit.png, /update.apk. A route's name for calls()/lastParams() is its path without the
 * leading "/" and without "api/": "ch/v1/init", "wk/v1/init", "ch/v1/notice", "login",
 * "page/game", "exit.png", ...
 */
public class BackendStandIn {

    // ---------------- set by the test (read on every answer) ----------------
    /** main init cdata.flag: "0" (default) = Xiaomi channel, "1" = the SDK's own login UI. */
    public volatile String initFlag = "0";
    /** order_center cdata.flag: "1" = web pay (pay_center page); anything else = channel pay with cch_data. */
    public volatile String payFlag = "0";
    /** notice.flag: true → 1 (client shows the privacy dialog), false → 0. */
    public volatile boolean showPolicy = false;
    /** notice top-level flag: true → 0 (client applyPermission=true), false → 1. */
    public volatile boolean applyPermission = false;
    /** notice.notice: the privacy dialog text. */
    public volatile String policyText = "请阅读并同意《用户协议》和《隐私政策》";
    /** info sections of both inits, by name (update, exit, active, popup_game, kf_info, float_view,
     *  auto_login, bind_mobile, certificate, minors_login, sdk_ui ...). Empty by default. */
    public final Map<String, JSONObject> info = new ConcurrentHashMap<>();
    /** the next N dev_init answers are code 500. */
    public volatile int failNextDevInit = 0;
    /** order_center answers code 500 "订单创建失败" while true. */
    public volatile boolean orderFails = false;
    /** login answers report every account as phone-bound / real-name certified (idcard 1, is_adult 1). */
    public volatile boolean allBound = false, allCertified = false;
    /** by route: the data this route answers with, as given, in place of its own (a malformed answer). */
    public final Map<String, Object> rawData = new ConcurrentHashMap<>();

    // ---------------- read by the test ----------------
    /** the last WK token (SDK login) / login token (channel_login) / order number issued. */
    public volatile String lastWkToken, lastLoginToken, lastOrderNo;

    /**
     * pwd starts as "" and the login route rejects an empty pwd, so accounts made by channel_login
     * or mobile_verify_login can never sign in by password. adult starts at 1.
     */
    private static final class Account {
        String uid, uname, vname, pwd = "", utype, mobile;
        boolean certified;
        int adult = 1;
    }

    /**
     * api() returns a null Reply for an unknown route, and handle turns that into HTTP 404.
     */
    private record Reply(int code, String msg, Object data) { }

    /**
     * Keyed by route name. Written only under this object's lock, like every map and counter
     * below.
     */
    private final Map<String, List<Map<String, String>>> requests = new HashMap<>();
    /**
     * Insertion order matters: byPhone scans this map, so among accounts bound to the same phone
     * the oldest one wins.
     */
    private final Map<String, Account> accounts = new LinkedHashMap<>();   // by vname
    private final Map<String, Account> wkTokens = new HashMap<>();
    private final Map<String, Account> loginTokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /**
     * uids are decimal counters from 10001, so the first account is uid "10001", uname "u10001".
     * Order numbers count from 1.
     */
    private int nextUid = 10001, nextOrder = 1;
    private HttpServer server;
    private ExecutorService pool;
    private int port;

    // ---------------- lifecycle ----------------
    public synchronized int start() throws IOException {
        // Port 0 asks for a free ephemeral port on loopback only. Backlog 0 means the system
        // default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Daemon threads, so a test that never calls stop does not keep the JVM alive.
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        // Read after start. Before start, port is 0 and base() and every URL built from it point
        // at port 0.
        port = server.getAddress().getPort();
        return port;
    }

    /**
     * stop(0) does not wait for open exchanges, and shutdownNow interrupts running handlers. port
     * is kept, so base() still names the old port.
     */
    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
        server = null;
    }

    /** "http://127.0.0.1:PORT" */
    public String base() { return "http://127.0.0.1:" + port; }

    // ---------------- test helpers ----------------
    /** info section {"flag": flag} (bind_mobile, certificate, float_view, auto_login, sdk_ui, minors_login); null removes it. */
    public void setInfoFlag(String section, String flag) {
        // A null flag removes the section, so the inits stop sending it.
        if (flag == null) info.remove(section); else info.put(section, obj("flag", flag));
    }

    /** info.update: apk_url → /update.apk here; flag "1" optional, "2" forced (shown if apkVer > the app's versionName). */
    public void setUpdate(String flag, String apkVer) {
        // base() is read now, so call this after start or the apk_url names port 0. The same holds
        // for setExit and setActive.
        info.put("update", obj("flag", flag, "apk_url", base() + "/update.apk",
                "tips", "发现新版本 " + apkVer, "apk_ver", apkVer));
    }

    /** info.exit: img → /exit.png here, url → /page/bbs here. */
    public void setExit() {
        info.put("exit", obj("flag", 1, "img", base() + "/exit.png", "url", page("bbs")));
    }

    /** info.active: url1 → /page/notice_init (shown at init for flag1 "1"/"2"), url2 → /page/notice_login (after login). */
    public void setActive(String flag1, String flag2) {
        info.put("active", obj("flag1", flag1, "flag2", flag2,
                "url1", page("notice_init"), "url2", page("notice_login")));
    }

    /** Stores an account as acount_reg would; returns its uid. */
    public synchronized String addAccount(String vname, String pwd) {
        // Goes through newAccount, so an existing vname is replaced by a fresh account with a new
        // uid.
        return newAccount(vname, pwd, "1").uid;
    }

    /** An account's state (uid, uname, vname, pwd, utype, mobile, certified) or null. */
    public synchronized Map<String, String> account(String vname) {
        // Returns a copy. Later changes to the account do not show in the returned map.
        Account a = accounts.get(vname);
        if (a == null) return null;
        Map<String, String> m = new LinkedHashMap<>();
        m.put("uid", a.uid); m.put("uname", a.uname); m.put("vname", a.vname); m.put("pwd", a.pwd);
        m.put("utype", a.utype); m.put("mobile", a.mobile); m.put("certified", String.valueOf(a.certified));
        return m;
    }

    /** How many requests reached this route. */
    public synchronized int calls(String route) {
        List<Map<String, String>> l = requests.get(route);
        return l == null ? 0 : l.size();
    }

    /** Parameters (query + form body) of the last request to this route, or null. */
    public synchronized Map<String, String> lastParams(String route) {
        List<Map<String, String>> l = requests.get(route);
        return l == null || l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** Parameters of every request to this route, oldest first. */
    public synchronized List<Map<String, String>> allParams(String route) {
        List<Map<String, String>> l = requests.get(route);
        // A copy, so requests that arrive later do not change the list the test holds.
        return l == null ? Collections.emptyList() : new ArrayList<>(l);
    }

    /** SDKUtils.encodeSpecial form: Base64 of the UTF-8 text. */
    public static String enc(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    /** SDKUtils.decodeSpecial form; null if it is not Base64. */
    public static String dec(String s) {
        try {
            // parseForm's URLDecoder turns an unencoded '+' into a space, so spaces go back to '+'
            // before Base64 decoding. Bad Base64, or a null s, gives null.
            return new String(Base64.getDecoder().decode(s.trim().replace(' ', '+')), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------- HTTP ----------------
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            // "/api/login" becomes "login", "/page/game" becomes "page/game", "/exit.png" becomes
            // "exit.png".
            String route = path.startsWith("/api/") ? path.substring(5) : path.substring(1);
            // Reads the whole body here, before any route is chosen, so every request is recorded,
            // including 404s, pages and files.
            Map<String, String> p = params(ex);
            synchronized (this) {
                requests.computeIfAbsent(route, k -> new ArrayList<>()).add(p);
            }
            // Only one path segment of [A-Za-z0-9_]. "page/a/b" falls through to api(), gets null
            // and answers 404.
            if (route.matches("page/[A-Za-z0-9_]+")) {
                send(ex, 200, "text/html; charset=utf-8", html(route.substring(5)).getBytes(StandardCharsets.UTF_8));
            } else if (route.equals("exit.png")) {
                send(ex, 200, "image/png", png());
            } else if (route.equals("update.apk")) {
                sendApk(ex);
            } else {
                Reply r;
                try {
                    // api() runs under the lock, so accounts, tokens and counters change one
                    // request at a time. A slow route blocks all others.
                    synchronized (this) { r = api(route, p); }
                } catch (Exception e) {
                    // An exception in a route still answers HTTP 200, with envelope code 500 and
                    // the exception text as msg.
                    r = new Reply(500, "服务器内部错误: " + e, "");
                }
                if (r == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    // Every API answer is HTTP 200, failures included. The outcome is in code (200
                    // ok, 500 fail), and null data is sent as "".
                    JSONObject env = obj("code", r.code(), "msg", r.msg(), "data", r.data() == null ? "" : r.data());
                    send(ex, 200, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // -1 tells HttpExchange there is no body. 0 would mean a chunked body of unknown length.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        // The body stream is opened only when there is something to write. ex.close in handle ends
        // the exchange in any case.
        if (body.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /** The update APK bytes. */
    private static void sendApk(HttpExchange ex) throws IOException {
        send(ex, 200, "application/vnd.android.package-archive", apk());
    }

    /** Query string plus an urlencoded form body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        // Query first, then body. A body key overwrites the same key from the query.
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            // A pair without '=' counts as a key with the value "": "a&b=1" gives a="" and b="1".
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                // Standard form decoding: '+' becomes a space, and %XX is read as UTF-8.
                p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                p.put(k, v);   // a raw, unencoded value (e.g. a stray '%')
            }
        }
    }

    // ---------------- API routes ----------------
    private Reply api(String route, Map<String, String> p) throws Exception {
        // A route in rawData skips its own logic and failure switches (failNextDevInit,
        // orderFails, token checks). A name not in the switch then answers 200 instead of 404.
        if (rawData.containsKey(route)) return ok("ok", rawData.get(route));
        switch (route) {
            case "ch/v1/notice": return ok("ok", enc(notice().toString()));
            case "ch/v1/init": return ok("ok", enc(init(true).toString()));
            case "wk/v1/init": return ok("ok", enc(init(false).toString()));
            case "dev_init":
                // Each failed answer uses up one. Zero or a negative value means no failures.
                if (failNextDevInit > 0) { failNextDevInit--; return fail("设备激活失败"); }
                return ok("ok", "");
            case "role_info": case "sdk_log": case "sdk_errlog": case "sdk_runlog":
                return ok("ok", "");
            case "create_account": {          // a fresh guest name/password; stored by acount_reg
                String vname;
                // 8 digits from 10000000 to 99999999. It is redrawn until unused, but not stored:
                // only acount_reg stores it.
                do { vname = "g" + (10000000 + random.nextInt(90000000)); } while (accounts.containsKey(vname));
                // pwd is 8 hex chars (4 random bytes).
                return ok("ok", obj("uinfo", enc(obj("vname", vname, "pwd", token("", 4)).toString())));
            }
            case "acount_reg": {
                JSONObject u = uinfo(p);
                // uinfo is the Base64 JSON parameter. A missing or undecodable uinfo counts as
                // empty input.
                if (u == null || u.optString("vname").isEmpty() || u.optString("pwd").isEmpty()) return fail("请输入账号和密码");
                if (accounts.containsKey(u.optString("vname"))) return fail("该账号已存在");
                return loginReply(newAccount(u.optString("vname"), u.optString("pwd"), "1"), "注册成功");
            }
            case "mobile_reg": {
                JSONObject u = uinfo(p);
                if (u == null || u.optString("vname").isEmpty() || u.optString("pwd").isEmpty()) return fail("请输入手机号和密码");
                if (isEmpty(p.get("vcode"))) return fail("请输入短信验证码");
                String phone = u.optString("vname");
                // byPhone also matches login names, so a phone already used as any account's vname
                // is refused too.
                if (byPhone(phone) != null) return fail("该手机号已注册");
                Account a = newAccount(phone, u.optString("pwd"), "2");
                a.mobile = phone;
                return loginReply(a, "注册成功");
            }
            case "login": {
                JSONObject u = uinfo(p);
                // The vname may be a login name or a bound phone. The stored pwd must be non-empty
                // and equal.
                Account a = u == null ? null : byPhone(u.optString("vname"));
                if (a == null || a.pwd.isEmpty() || !a.pwd.equals(u.optString("pwd"))) return fail("账号或密码错误");
                return loginReply(a, "登录成功");
            }
            case "token_login": {
                JSONObject u = uinfo(p);
                Account a = wkTokens.get(p.get("access_token"));
                // The token must map to an account whose vname or bound phone matches uinfo.vname.
                // Tokens are never removed, so older WK tokens of the same account still work.
                if (a == null || u == null || !(a.vname.equals(u.optString("vname")) || phoneOf(a).equals(u.optString("vname"))))
                    return fail("登录已失效，请重新登录");
                return loginReply(a, "登录成功");
            }
            case "mobile_verify_login": {     // an unknown phone is registered on the spot
                JSONObject u = uinfo(p);
                String phone = u == null ? "" : u.optString("vname");
                if (phone.isEmpty()) return fail("请输入手机号");
                if (isEmpty(p.get("vcode"))) return fail("请输入短信验证码");
                Account a = byPhone(phone);
                // An unknown phone becomes a utype "2" account with an empty pwd, so it cannot use
                // password login until find_pwd sets one.
                if (a == null) { a = newAccount(phone, "", "2"); a.mobile = phone; }
                return loginReply(a, "登录成功");
            }
            case "find_pwd": {
                JSONObject u = uinfo(p);
                String phone = u == null ? "" : u.optString("vname");
                // Check order: vcode, then new pwd, then whether the phone exists. An empty phone
                // ends as "未注册".
                if (isEmpty(p.get("vcode"))) return fail("请输入短信验证码");
                if (u == null || u.optString("pwd").isEmpty()) return fail("请输入新密码");
                Account a = byPhone(phone);
                if (a == null) return fail("该手机号未注册");
                a.pwd = u.optString("pwd");
                return loginReply(a, "密码修改成功");
            }
            case "mobile_vcode":
                // No vcode is kept. Any non-empty vcode passes in the routes that ask for one.
                if (isEmpty(p.get("mobile"))) return fail("请输入手机号");
                return ok("验证码已发送", "");
            case "bind_mobile": {
                Account a = wkTokens.get(p.get("access_token"));
                if (a == null) return fail("登录已失效，请重新登录");
                if (isEmpty(p.get("mobile")) || isEmpty(p.get("vcode"))) return fail("请输入手机号和验证码");
                Account other = byPhone(p.get("mobile"));
                // Rebinding the same account is allowed. byPhone also matches vnames, so another
                // account's login name cannot be bound as a phone.
                if (other != null && other != a) return fail("该手机号已绑定其他账号");
                a.mobile = p.get("mobile");
                return ok("绑定成功", "");
            }
            case "certificate": {
                Account a = wkTokens.get(p.get("access_token"));
                if (a == null) return fail("登录已失效，请重新登录");
                if (isEmpty(p.get("id_num")) || isEmpty(p.get("rname"))) return fail("请输入姓名和身份证号");
                a.certified = true;
                // Recomputed on each certificate, so a later call with another id_num can flip
                // is_adult.
                a.adult = adult(p.get("id_num"));
                return ok("认证成功", obj("is_adult", a.adult));
            }
            case "channel_login": return channelLogin(p);
            case "order_center": return order(p);
            // null makes handle answer 404.
            default: return null;
        }
    }

    /** cch_login_data (URL-encoded once more by the client): {"uid","session"} from Xiaomi, or {"access_token": WK token}. */
    private Reply channelLogin(Map<String, String> p) throws Exception {
        JSONObject d;
        try {
            // parseForm already decoded the form once. This undoes the client's second encoding. A
            // missing parameter becomes "null", fails to parse and gives the data error.
            d = new JSONObject(URLDecoder.decode(String.valueOf(p.get("cch_login_data")), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return fail("渠道登录数据错误");
        }
        Account a;
        if (d.has("access_token")) {
            // A WK token signs in the SDK-login account through the channel route without creating
            // a new account.
            a = wkTokens.get(d.optString("access_token"));
            if (a == null) return fail("登录已失效，请重新登录");
        } else if (!d.optString("uid").isEmpty() && !d.optString("session").isEmpty()) {
            String vname = "mi_" + d.optString("uid");
            // Xiaomi users become vname "mi_" + uid, utype "3", empty pwd. The same uid reuses the
            // same account on later logins.
            a = accounts.containsKey(vname) ? accounts.get(vname) : newAccount(vname, "", "3");
        } else {
            return fail("渠道登录数据错误");
        }
        // LT tokens live apart from WK tokens. order_center accepts only LT tokens, and the other
        // routes only WK tokens.
        String t = token("LT", 16);
        loginTokens.put(t, a);
        lastLoginToken = t;
        // Channel logins never echo a password: uinfo.pwd is "".
        return ok("登录成功", obj("access_token", t, "uinfo", enc(uinfoOf(a, "").toString())));
    }

    private Reply order(Map<String, String> p) throws Exception {
        if (orderFails) return fail("订单创建失败");
        if (loginTokens.get(p.get("access_token")) == null) return fail("登录已失效，请重新登录");
        double amt;
        // A missing or non-numeric order_amt becomes -1, which is then refused as a wrong amount.
        try { amt = Double.parseDouble(String.valueOf(p.get("order_amt"))); } catch (NumberFormatException e) { amt = -1; }
        if (amt <= 0) return fail("订单金额错误");
        // "M", the counter, then 8 hex chars, e.g. "M1" + "3fa09c2e" for the first order.
        String no = "M" + (nextOrder++) + token("", 4);
        lastOrderNo = no;
        String flag = payFlag;
        // Channel (Xiaomi) pay data: amount is an int in fen (order_amt yuan x 100).
        String cch = "1".equals(flag) ? "" : obj("cpOrderId", no, "amount", (int) Math.round(amt * 100),
                "productName", String.valueOf(p.get("product_name"))).toString();
        // cdata.flag always echoes payFlag. With flag "1", cch_data is "" and the client is
        // expected to use the pay_center page.
        return ok("下单成功", obj("m_order_no", no, "cch_data", cch, "cdata", enc(obj("flag", flag).toString())));
    }

    // ---------------- answers ----------------
    private JSONObject notice() {
        // The two flags run opposite ways: showPolicy true sends 1, but applyPermission true sends
        // 0.
        return obj("notice", obj("flag", showPolicy ? 1 : 0, "notice", policyText,
                        "user_agreement", page("agreement"), "privacy_policy", page("privacy")),
                "flag", applyPermission ? 0 : 1);
    }

    /** main (with cdata) or SIM init; both carry the same api table pointing back here. */
    private JSONObject init(boolean main) {
        // Built on every answer from base(), so the table always names the current port.
        String api = base() + "/api/";
        JSONObject urls = obj(
                "logs", obj("dev_init", api + "dev_init", "role_info", api + "role_info", "sdk_runlog", api + "sdk_runlog",
                        "sdk_errlog", api + "sdk_errlog", "sdk_log", api + "sdk_log"),
                "user", obj("channel_login", api + "channel_login", "login", api + "login", "acount_reg", api + "acount_reg",
                        "mobile_reg", api + "mobile_reg", "create_account", api + "create_account",
                        "mobile_vcode", api + "mobile_vcode", "bind_mobile", api + "bind_mobile", "find_pwd", api + "find_pwd",
                        "certificate", api + "certificate", "mobile_verify_login", api + "mobile_verify_login",
                        "token_login", api + "token_login"),
                "pay", obj("order_center", api + "order_center", "pay_center", page("pay_center"), "pay_referer", base() + "/"),
                "ball", obj("user_center", page("user_center"), "gifts_center", page("gifts_center"),
                        "service_center", page("service_center"), "more_info", page("more_info")),
                "other", obj("user_agreement", page("user_agreement")),
                "h5", obj("game_url", page("game")));
        JSONObject sections = new JSONObject();
        // Iterates a snapshot of info, so a test changing sections during an init sees them in the
        // next answer.
        for (Map.Entry<String, JSONObject> e : new HashMap<>(info).entrySet()) put(sections, e.getKey(), e.getValue());
        JSONObject data = obj("api", urls, "info", sections);
        // Only the main init carries cdata.flag. The SIM init answers api and info alone.
        return main ? put(data, "cdata", obj("flag", initFlag)) : data;
    }

    /** Login-like answer (SIMLoginHandle): a new WK token and the encoded uinfo. */
    private Reply loginReply(Account a, String msg) {
        String t = token("WK", 16);
        wkTokens.put(t, a);
        lastWkToken = t;
        // Echoes the account's stored pwd in uinfo. Each call issues a new WK token and keeps the
        // old ones valid.
        return ok(msg, obj("access_token", t, "uinfo", enc(uinfoOf(a, a.pwd).toString())));
    }

    private JSONObject uinfoOf(Account a, String pwd) {
        // allBound reports a fixed placeholder number for accounts with no mobile of their own.
        boolean bound = a.mobile != null || allBound, cert = a.certified || allCertified;
        JSONObject bind = new JSONObject();
        if (bound) put(bind, "mobile", a.mobile != null ? a.mobile : "13800000000");
        if (cert) put(bind, "idcard", 1);
        JSONObject u = obj("uid", a.uid, "uname", a.uname, "vname", a.vname, "utype", a.utype,
                "nick_name", a.vname, "pwd", pwd, "bind_info", bind.length() == 0 ? "" : bind);
        // is_adult is sent only when certified. Forced certification (allCertified) reports 1, not
        // the stored adult value.
        return cert ? put(u, "is_adult", a.certified ? a.adult : 1) : u;
    }

    // ---------------- accounts ----------------
    /** utype: "1" account, "2" phone, "3" channel (Xiaomi). */
    private Account newAccount(String vname, String pwd, String utype) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.uname = "u" + a.uid;
        a.vname = vname;
        a.pwd = pwd == null ? "" : pwd;
        a.utype = utype;
        // Replaces any account already stored under this vname. Its old tokens still point at the
        // old object.
        accounts.put(vname, a);
        return a;
    }

    /** By login name, else by bound phone. */
    private Account byPhone(String name) {
        if (name == null || name.isEmpty()) return null;
        Account a = accounts.get(name);
        if (a != null) return a;
        // With several matches, the oldest bound account wins (LinkedHashMap order).
        for (Account b : accounts.values()) if (name.equals(b.mobile)) return b;
        return null;
    }

    private static String phoneOf(Account a) { return a.mobile == null ? "" : a.mobile; }

    private static JSONObject uinfo(Map<String, String> p) {
        String s = p.get("uinfo") == null ? null : dec(p.get("uinfo"));
        try { return s == null ? null : new JSONObject(s); } catch (Exception e) { return null; }
    }

    /** 1 unless an 18-digit ID's birth date (chars 6..13, yyyyMMdd) is under 18 years ago. */
    private static int adult(String id) {
        // Anything but 17 digits plus a digit or X counts as adult.
        if (!id.matches("\\d{17}[\\dXx]")) return 1;
        Calendar c = Calendar.getInstance();
        // year*10000 + month*100 + day, the same yyyyMMdd number the ID holds. The same month and
        // day 18 years later differ by exactly 180000, and a day earlier by less.
        int today = c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
        // On the 18th birthday the result is 1. The day before, it is 0.
        return today - Integer.parseInt(id.substring(6, 14)) >= 180000 ? 1 : 0;
    }

    // ---------------- small helpers ----------------
    private static boolean isEmpty(String s) { return s == null || s.isEmpty(); }

    /** prefix + 2*bytes hex chars: only [A-Za-z0-9]. */
    private String token(String prefix, int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder(prefix);
        // %02x on a Byte prints its unsigned two-digit form, so token("WK", 16) is "WK" plus 32
        // hex chars.
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static Reply ok(String msg, Object data) { return new Reply(200, msg, data); }

    private static Reply fail(String msg) { return new Reply(500, msg, ""); }

    private String page(String name) { return base() + "/page/" + name; }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        // Arguments alternate key and value. Keys must be Strings, and an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject put(JSONObject o, String k, Object v) {
        try {
            return o.put(k, v);
        } catch (Exception e) {   // org.json's checked JSONException; never for these values
            throw new IllegalStateException(e);
        }
    }

    // ---------------- pages and files ----------------
    /** A plain page titled NAME, with the buttons the page's JS bridge offers. */
    private static String html(String name) {
        String buttons;
        switch (name) {
            case "game": buttons = "<button onclick=\"talrotoSDK.login()\">login</button>"
                    + "<button onclick=\"talrotoSDK.logout()\">logout</button>"; break;
            case "pay_center": buttons = "<button onclick=\"payUtils.paySuccess()\">paySuccess</button>"
                    + "<button onclick=\"payUtils.payFail()\">payFail</button>"
                    + "<button onclick=\"payUtils.payClose()\">payClose</button>"; break;
            case "user_center": case "gifts_center": case "service_center": case "more_info":
                buttons = "<button onclick=\"androidUtils.changeAccountBtn()\">changeAccount</button>"; break;
            case "user_agreement": buttons = "<button onclick=\"androidUtils.closeView()\">close</button>"; break;
            case "notice_init": case "notice_login": case "popup_game":
                buttons = "<button onclick=\"talrotoSDK.gameEvent('click')\">event</button>"
                        + "<button onclick=\"talrotoSDK.exit()\">close</button>"; break;
            default: buttons = "";
        }
        // name is put into the page unescaped. handle only passes names of [A-Za-z0-9_].
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title>"
                + "<script>function output(msg){document.getElementById('out').textContent=msg;}</script>"
                + "</head><body><h1>" + name + "</h1>" + buttons + "<pre id=\"out\"></pre></body></html>";
    }

    /** A 1x1 RGB PNG built here. */
    private static byte[] png() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The fixed 8-byte PNG file signature.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            // 13 bytes: width 1, height 1, bit depth 8, colour type 2 (RGB), then compression,
            // filter and interlace all 0.
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(1).putInt(1).put((byte) 8).put((byte) 2)
                    .put((byte) 0).put((byte) 0).put((byte) 0).array());
            Deflater z = new Deflater();
            z.setInput(new byte[]{0, (byte) 0xe0, 0x40, 0x30});   // filter 0, one orange-red pixel
            z.finish();
            // 64 bytes is far more than the zlib stream of 4 input bytes needs, so one deflate
            // call after finish writes it all.
            byte[] buf = new byte[64];
            int n = z.deflate(buf);
            // Frees the Deflater's native memory at once rather than at garbage collection.
            z.end();
            chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        // The PNG CRC covers the chunk type and data, not the length field.
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        // The unsigned 32-bit CRC is cast to int. The cast keeps all 32 bits, so putInt writes the
        // right 4 bytes.
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The update "APK": 256 fixed bytes starting with the zip magic (not an installable package). */
    private static byte[] apk() {
        byte[] b = new byte[256];
        // Bytes 0..255, after which the first four are overwritten with "PK\3\4", so size and
        // content are the same on every call.
        for (int i = 0; i < b.length; i++) b[i] = (byte) i;
        b[0] = 'P'; b[1] = 'K'; b[2] = 3; b[3] = 4;
        return b;
    }
}
