package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridevio.Base64;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the platform server (the game's account, billing and report server), which cannot
 * be had. A small HTTP server on a free loopback port that answers every RequestAPI route the SDK's
 * ServiceImpl uses, from in-memory state computed from the requests: accounts and passwords, sent
 * codes, tokens, real names, orders, role and chat reports, events. The envkeydata parameter is
 * Base64 (com.pridevio.Base64) of a JSON object; every answer is {"code":200,"msg":..,"result":..}
 * or another code with its message. The package detail comes from package_detail.json beside this
 * file; its empty sdk/pay/report domains and agreement URLs point at this server (which serves
 * plain agreement, cashier, shop and customer-service pages), and its own keys "shop" (the shop
 * detail) and "popups" (popup by position, for /popup/check) are read by this server only. Orders
 * stay unpaid until a test calls markOrderPaid. Tests read the last code sent to a phone and the requests by route.
 */
public class PlatformServer {
    private static final int OK = 200;
    private static final int FAIL = 400;
    /** Daily play time of a minor, in seconds, counted from the login. */
    private static final int MINOR_SECONDS = 3600;

    private final Path detailFile;
    private final Random random = new Random();
    private HttpServer server;

    private final Map<String, List<JsonObject>> requests = new LinkedHashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>(); // by uid
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(); // mobile -> last code sent
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<String> registrationReported = new ArrayList<>();
    private int nextUid = 10001;
    private String lastOrder;

    public static class Account {
        public String uid, username, token = "", password = "", mobile = "", realname = "", card = "", external = "", dy = "";
        public int age, isfst = 1;
        public long loginTime;
    }

    public static class Order {
        public String id, uid, channel;
        public JsonObject params;
        public boolean paid, popped;
        public long paidTime;
    }

    public PlatformServer() {
        this(Paths.get("stubs/standin/package_detail.json"));
    }

    public PlatformServer(Path detailFile) {
        this.detailFile = detailFile;
    }

    /** Starts on a free loopback port. */
    public PlatformServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    // Test calls

    /** The last code sent to this phone (login, binding or password reset), or null. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** The decoded parameters of every request to a route, e.g. "/users/login" or "/Channel/talk". */
    public synchronized List<JsonObject> requests(String route) {
        return new ArrayList<>(requests.getOrDefault(route, new ArrayList<>()));
    }

    /** The out_trade_no of the last order created. */
    public synchronized String lastOrder() {
        return lastOrder;
    }

    /** Only a test marks an order paid; returns false for an unknown order. */
    public synchronized boolean markOrderPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            return false;
        }
        order.paid = true;
        order.paidTime = System.currentTimeMillis() / 1000;
        return true;
    }

    /** An account that exists before the test starts; returns its uid. */
    public synchronized String addAccount(String username, String password) {
        Account account = newAccount(username);
        account.password = password;
        account.isfst = 0;
        return account.uid;
    }

    public synchronized Account account(String uid) {
        return accounts.get(uid);
    }

    // HTTP

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            String path = exchange.getRequestURI().getPath();
            String route = path;
            String pathParam = null;
            for (String prefix : new String[]{"/Channel/talk/", "/notifys/channel/", "/users/channelLogin/"}) {
                if (path.startsWith(prefix)) {
                    route = prefix.substring(0, prefix.length() - 1);
                    pathParam = path.substring(prefix.length());
                }
            }
            if (PAGES.containsKey(route)) {
                page(exchange, route);
                return;
            }
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject params = decode(exchange.getRequestURI().getRawQuery(), form);
            String token = exchange.getRequestHeaders().getFirst("token");
            params.addProperty("_path", pathParam);
            params.addProperty("_token", token);
            synchronized (this) {
                requests.computeIfAbsent(route, k -> new ArrayList<>()).add(params);
                answer = answer(route, pathParam, params, token == null ? null : tokens.get(token));
            }
        } catch (Exception e) {
            answer = fail(String.valueOf(e.getMessage()));
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        System.out.println("server " + exchange.getRequestURI().getPath() + " -> " + answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The web pages the SDK opens: agreements, the cashier, the shop, customer service and the community. */
    private static final Map<String, String> PAGES = Map.of(
            "/agreement/protocol", "用户协议", "/agreement/privacy", "隐私协议",
            "/pay", "收银台", "/shop", "商店", "/customer", "客服中心", "/community", "社区");

    private void page(HttpExchange exchange, String route) throws IOException {
        String text = PAGES.get(route);
        if ("/pay".equals(route)) {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            synchronized (this) {
                for (Order order : orders.values()) {
                    if (query.contains("out_trade_no=" + order.id)) {
                        text += "：订单 " + order.id + (order.paid ? " 已支付" : " 未支付");
                    }
                }
            }
        }
        byte[] body = ("<html><body><h3>" + text + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** envkeydata from the query or the form body: URL-decoded, then Base64, then JSON. */
    private static JsonObject decode(String query, String form) throws Exception {
        for (String part : ((query == null ? "" : query) + "&" + form).split("&")) {
            if (part.startsWith("envkeydata=")) {
                String value = URLDecoder.decode(part.substring("envkeydata=".length()), "UTF-8").replace(' ', '+');
                byte[] json = Base64.decode(value);
                if (json == null) {
                    throw new IllegalArgumentException("bad envkeydata");
                }
                return JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static JsonObject ok(String msg, JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", OK);
        answer.addProperty("msg", msg);
        answer.add("result", result == null ? new JsonObject() : result);
        return answer;
    }

    private static JsonObject fail(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", FAIL);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static String str(JsonObject params, String key) {
        JsonElement value = params.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private JsonObject data(JsonObject params) {
        JsonElement data = params.get("data");
        return data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
    }

    private JsonObject answer(String route, String pathParam, JsonObject p, Account user) throws Exception {
        switch (route) {
            case "/packages/detail":
            case "/packages/inited":
                return ok("ok", packageDetail());
            case "/users/random":
                return randomAccount();
            case "/users/sendVerifyCode":
                return sendCode(str(p, "mobile"), false);
            case "/users/forgetPwd":
                return sendCode(str(p, "mobile"), true);
            case "/users/reg":
                return register(str(p, "username"), str(p, "password"));
            case "/users/login":
                return p.has("code") ? codeLogin(str(p, "mobile"), str(p, "code")) : passwordLogin(p);
            case "/users/wxLogin":
                return externalLogin("wx", str(p, "access_token"), "wx:" + str(p, "openid"));
            case "/users/dyLogin":
                return externalLogin("dy", str(p, "dy_token"), "dy:" + str(p, "devid"));
            case "/users/rapid":
                return externalLogin("rapid", str(p, "rapid_token"), "rapid:" + str(p, "devid"));
            case "/users/channelLogin":
                return externalLogin("ch_" + pathParam, str(p, "channel_data"), "ch_" + pathParam + ":" + str(p, "devid"));
            case "/packages/shopDetail": {
                JsonObject shop = detailPart("shop");
                if (str(shop, "url").isEmpty()) {
                    shop.addProperty("url", url() + "shop");
                }
                return ok("ok", shop);
            }
            case "/popup/check": {
                JsonObject popups = detailPart("popups");
                JsonElement popup = popups.get(str(p, "position"));
                JsonObject result = popup != null && popup.isJsonObject() ? popup.getAsJsonObject() : new JsonObject();
                result.addProperty("is_open", popup != null ? 1 : 0);
                return ok("ok", result);
            }
            case "/comapi":
            case "/Channel/talk":
            case "/packages/vivoActived":
            case "/packages/poped":
                return ok("ok", null);
            default:
                break;
        }
        if (user == null) {
            return fail("请先登录");
        }
        switch (route) {
            case "/users/bind":
            case "/users/retrybind":
                return bindPhone(user, str(p, "mobile"), str(p, "code"));
            case "/users/resetPwd":
                return resetPassword(user, p);
            case "/users/auths":
                return realName(user, str(p, "realname"), str(p, "card"));
            case "/users/remainTime":
                return ok("ok", heartbeat(user));
            case "/users/cancel":
                accounts.remove(user.uid);
                tokens.values().removeIf(a -> a == user);
                return ok("注销成功", null);
            case "/users/dyBind":
                user.dy = str(p, "dy_account");
                return ok("ok", userJson(user));
            case "/douyin/authorize":
                return ok("ok", userJson(user));
            case "/douyin/accessToken": {
                JsonObject result = userJson(user);
                result.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
                return ok("ok", result);
            }
            case "/orders/create":
            case "/orders/createChannelOrder":
                return createOrder(user, data(p), str(p, "channel_id"));
            case "/orders/getOrder":
                return queryOrder(user, str(p, "out_trade_no"));
            case "/notifys/channel": {
                Order order = orders.get(str(p, "out_trade_no"));
                if (order == null || !order.uid.equals(user.uid)) {
                    return fail("订单不存在");
                }
                JsonObject result = orderJson(order);
                result.addProperty("pay_status", order.paid ? 0 : 1);
                return ok("ok", result);
            }
            case "/RedPack/popup":
                return ok("ok", redEnvelopes(user));
            case "/packages/floatingWindow": {
                JsonObject result = new JsonObject();
                result.addProperty("status", pendingEnvelopes(user) > 0 ? 1 : 0);
                return ok("ok", result);
            }
            case "/reward/giftOrderList":
                return ok("ok", giftOrders(user));
            case "/Sdkcallback/getReg": {
                JsonObject result = new JsonObject();
                result.addProperty("isReg", registrationReported.contains(user.uid) ? 0 : 1);
                registrationReported.add(user.uid);
                return ok("ok", result);
            }
            case "/miniGame/dyReport": {
                JsonObject result = new JsonObject();
                result.addProperty("is_report", user.dy.isEmpty() ? 0 : 1);
                return ok("ok", result);
            }
            default:
                return fail("unknown route " + route);
        }
    }

    // Package detail

    private JsonObject readDetail() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(detailFile), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private JsonObject packageDetail() throws IOException {
        JsonObject detail = readDetail();
        JsonObject domain = detail.has("domain") ? detail.getAsJsonObject("domain") : new JsonObject();
        for (String key : new String[]{"sdk", "pay", "report"}) {
            if (str(domain, key).isEmpty()) {
                domain.addProperty(key, url());
            }
        }
        detail.add("domain", domain);
        for (String key : new String[]{"protocol", "privacy"}) {
            if (str(detail, key).isEmpty()) {
                detail.addProperty(key, url() + "agreement/" + key);
            }
        }
        return detail;
    }

    private JsonObject detailPart(String key) throws IOException {
        JsonElement part = readDetail().get(key);
        return part != null && part.isJsonObject() ? part.getAsJsonObject() : new JsonObject();
    }

    // Accounts

    private Account newAccount(String username) {
        Account account = new Account();
        account.uid = String.valueOf(nextUid++);
        account.username = username;
        accounts.put(account.uid, account);
        return account;
    }

    private Account find(String name) {
        for (Account account : accounts.values()) {
            if (account.username.equals(name) || (!name.isEmpty() && account.mobile.equals(name))) {
                return account;
            }
        }
        return null;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    /** A fresh token for each login; earlier tokens stay valid. */
    private JsonObject login(Account account, String msg) throws Exception {
        account.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(account.token, account);
        account.loginTime = System.currentTimeMillis() / 1000;
        JsonObject answer = ok(msg, userJson(account));
        account.isfst = 0;
        return answer;
    }

    /** The user as UserBean reads it, with the token of the latest login. */
    private JsonObject userJson(Account account) throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("uid", account.uid);
        user.addProperty("username", account.username);
        user.addProperty("mobile", account.mobile);
        user.addProperty("password", account.password.isEmpty() ? "" : md5(account.password));
        user.addProperty("token", account.token);
        user.addProperty("sign", md5(account.uid + account.token));
        user.addProperty("isfst", account.isfst);
        user.addProperty("isauth", account.realname.isEmpty() ? 0 : 1);
        user.addProperty("dy", account.dy);
        user.addProperty("douyinOpenGame", account.dy.isEmpty() ? "" : "1");
        JsonObject auth = new JsonObject();
        auth.addProperty("realname", account.realname);
        auth.addProperty("card", account.card);
        auth.addProperty("age", account.age);
        auth.addProperty("un_adult", isMinor(account) ? 1 : 0);
        user.add("auth", auth);
        user.addProperty("redpack_popup", 1);
        user.addProperty("redpack_popup_url", url() + "shop");
        JsonObject channelData = new JsonObject();
        channelData.addProperty("accessToken", account.token);
        user.add("channelData", channelData);
        return user;
    }

    private static boolean isMinor(Account account) {
        return !account.realname.isEmpty() && account.age < 18;
    }

    private JsonObject randomAccount() {
        String username;
        do {
            username = "yl" + (100000 + random.nextInt(900000));
        } while (find(username) != null);
        JsonObject result = new JsonObject();
        result.addProperty("username", username);
        result.addProperty("password", String.valueOf(10000000 + random.nextInt(90000000)));
        return ok("ok", result);
    }

    private JsonObject sendCode(String mobile, boolean mustExist) {
        if (!isMobile(mobile)) {
            return fail("手机号码格式错误");
        }
        if (mustExist && find(mobile) == null) {
            return fail("该手机号未绑定账号");
        }
        // The code is only stored for lastCode to return; unlike a real verification service,
        // nothing is sent to the phone.
        codes.put(mobile, String.valueOf(100000 + random.nextInt(900000)));
        return ok("验证码已发送", null);
    }

    private boolean takeCode(String mobile, String code) {
        if (!code.isEmpty() && code.equals(codes.get(mobile))) {
            codes.remove(mobile);
            return true;
        }
        return false;
    }

    private JsonObject register(String username, String password) throws Exception {
        if (username.length() < 6 || username.length() > 18 || password.length() < 6) {
            return fail("账号需为6-18位，密码至少6位");
        }
        if (find(username) != null) {
            return fail("账号已存在");
        }
        Account account = newAccount(username);
        account.password = password;
        return login(account, "注册成功");
    }

    private JsonObject passwordLogin(JsonObject p) throws Exception {
        Account account = find(str(p, "username"));
        if (account == null) {
            return fail("账号不存在");
        }
        String password = str(p, "password");
        boolean encrypted = "1".equals(str(p, "encrypted"));
        // The stored form a login hands back (md5) stands for the password as well: the saved-account
        // login sends it flagged, and the account history keeps it after such a login.
        boolean matches = md5(account.password).equals(password) || !encrypted && account.password.equals(password);
        if (account.password.isEmpty() || !matches) {
            return fail("账号或密码错误");
        }
        return login(account, "登录成功");
    }

    private JsonObject codeLogin(String mobile, String code) throws Exception {
        if (!takeCode(mobile, code)) {
            return fail("验证码错误");
        }
        Account account = find(mobile);
        if (account == null) {
            account = newAccount(mobile);
            account.mobile = mobile;
        }
        return login(account, "登录成功");
    }

    /**
     * WeChat, Douyin, one-tap phone and channel sign-ins: the sign-in service's token must be there;
     * the account is the one of that identity (WeChat's open id, else the requesting device).
     */
    private JsonObject externalLogin(String kind, String credential, String external) throws Exception {
        if (credential.isEmpty()) {
            return fail("授权失败");
        }
        Account account = null;
        for (Account a : accounts.values()) {
            if (a.external.equals(external)) {
                account = a;
            }
        }
        if (account == null) {
            account = newAccount(kind + "_" + nextUid);
            account.external = external;
            if ("dy".equals(kind)) {
                account.dy = md5(external).substring(0, 16);
            }
            if ("rapid".equals(kind)) {
                account.mobile = "1" + String.format("%010d", (md5(external).hashCode() & 0x7fffffff) % 10000000000L);
            }
        }
        return login(account, "登录成功");
    }

    private JsonObject bindPhone(Account user, String mobile, String code) throws Exception {
        if (!takeCode(mobile, code)) {
            return fail("验证码错误");
        }
        Account other = find(mobile);
        if (other != null && other != user) {
            return fail("该手机号已绑定其他账号");
        }
        user.mobile = mobile;
        return ok("绑定成功", userJson(user));
    }

    private JsonObject resetPassword(Account user, JsonObject p) {
        String password = str(p, "password");
        if (!user.password.equals(str(p, "oldpassword")) && !takeCode(user.mobile, str(p, "code"))) {
            return fail("原密码或验证码错误");
        }
        if (password.length() < 6) {
            return fail("密码长度不足");
        }
        user.password = password;
        return ok("修改成功", null);
    }

    private JsonObject realName(Account user, String realname, String card) {
        if (realname.isEmpty() || !card.matches("\\d{17}[\\dXx]")) {
            return fail("姓名或身份证号码格式错误");
        }
        LocalDate birth;
        try {
            birth = LocalDate.parse(card.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (Exception e) {
            return fail("身份证号码格式错误");
        }
        user.realname = realname;
        user.card = card;
        user.age = Period.between(birth, LocalDate.now()).getYears();
        JsonObject result = heartbeat(user);
        result.addProperty("token", user.token);
        return ok("认证成功", result);
    }

    /** A minor's remaining play time counts down from the login; an adult has no limit. */
    private JsonObject heartbeat(Account user) {
        JsonObject result = new JsonObject();
        boolean minor = isMinor(user);
        long remain = minor ? Math.max(0, MINOR_SECONDS - (System.currentTimeMillis() / 1000 - user.loginTime)) : 0;
        result.addProperty("un_adult", minor ? 1 : 0);
        result.addProperty("remain_time", remain);
        result.addProperty("msg", minor && remain == 0 ? "今日游戏时间已用完" : "");
        JsonObject auth = new JsonObject();
        auth.addProperty("age", user.age);
        result.add("auth", auth);
        return result;
    }

    // Orders

    private JsonObject createOrder(Account user, JsonObject payParams, String channel) throws IOException {
        if (str(payParams, "productid").isEmpty() || !(payParams.has("money") && payParams.get("money").getAsDouble() > 0)) {
            return fail("商品或金额错误");
        }
        Order order = new Order();
        order.id = "YL" + System.currentTimeMillis() + (orders.size() + 1);
        order.uid = user.uid;
        order.channel = channel;
        order.params = payParams;
        orders.put(order.id, order);
        lastOrder = order.id;
        return ok("ok", orderJson(order));
    }

    private JsonObject orderJson(Order order) throws IOException {
        JsonObject result = new JsonObject();
        result.addProperty("out_trade_no", order.id);
        result.addProperty("uid", order.uid);
        for (String key : new String[]{"money", "productid", "productname", "productdesc", "attach"}) {
            if (order.params.has(key)) {
                result.add(key, order.params.get(key));
            }
        }
        result.addProperty("qzfUrl", url() + "pay?out_trade_no=" + order.id);
        result.add("domain", packageDetail().get("domain"));
        return result;
    }

    private JsonObject queryOrder(Account user, String id) throws IOException {
        Order order = orders.get(id);
        if (order == null || !order.uid.equals(user.uid)) {
            return fail("订单不存在");
        }
        JsonObject result = orderJson(order);
        result.addProperty("status", order.paid ? 1 : 0);
        result.addProperty("is_report", order.paid ? 1 : 0);
        result.addProperty("report_times", 1);
        return ok(order.paid ? "已支付" : "未支付", result);
    }

    private int pendingEnvelopes(Account user) {
        int count = 0;
        for (Order order : orders.values()) {
            if (order.uid.equals(user.uid) && order.paid && !order.popped) {
                count++;
            }
        }
        return count;
    }

    /** One envelope for each paid order of the user not shown yet. */
    private JsonObject redEnvelopes(Account user) {
        JsonArray pops = new JsonArray();
        for (Order order : orders.values()) {
            if (order.uid.equals(user.uid) && order.paid && !order.popped) {
                order.popped = true;
                JsonObject pop = new JsonObject();
                pop.addProperty("tip", "充值返利");
                pop.addProperty("remark", str(order.params, "productname"));
                pop.addProperty("instime", order.paidTime);
                pops.add(pop);
            }
        }
        JsonObject result = new JsonObject();
        result.add("pops", pops);
        return result;
    }

    /** The user's orders as gift orders: status 5 once paid, else 0. */
    private JsonObject giftOrders(Account user) {
        JsonArray list = new JsonArray();
        for (Order order : orders.values()) {
            if (order.uid.equals(user.uid)) {
                JsonObject item = new JsonObject();
                item.addProperty("status", order.paid ? 5 : 0);
                item.addProperty("is_report", user.dy.isEmpty() ? 0 : 1);
                list.add(item);
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("times", 0);
        result.addProperty("interval", 5);
        return result;
    }
}
