// Stand-in for the app's backend (the real one can't be had): HTTP plumbing, auth, envelope, pages,
// placeholder images and the upload store that stands in for Ali OSS. Plain JDK HttpServer + Gson.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * Stand-in for the app's backend: serves /api/**, /html/**, placeholder images
 * under /img/, and an object store for the OSS client's PUTs, all from in-memory state.
 */
public class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy.MM.dd");
    static final String[] LOCAL_PREFIXES = {"/img/", "/upload/", "/html/", "/files/"};

    enum Auth { NONE, OPTIONAL, REQUIRED }

    interface Handler { Object handle(Req r) throws Exception; }

    /** A business error: HTTP 200 with body code != 200. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        ApiError(int code, String message) { super(message); this.code = code; }
    }

    private static final class Unauthorized extends RuntimeException {
        private static final long serialVersionUID = 1L;
    }

    private static final class Route {
        final String[] segs; final Auth auth; final Handler h;
        Route(String p, Auth a, Handler h) { segs = p.split("/", -1); auth = a; this.h = h; }
    }

    final Store st;
    private final HttpServer http;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> objectTypes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final Map<String, java.util.concurrent.atomic.AtomicInteger> hits = new ConcurrentHashMap<>();
    private final java.util.Set<String> failing = ConcurrentHashMap.newKeySet();
    private final String base;
    private ThirdMarketApi third;

    // ------------------------------------------------------------------ public API

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return base; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** How many requests for this path (e.g. "/api/user/login") have reached the server so far. */
    public int requests(String path) {
        java.util.concurrent.atomic.AtomicInteger n = hits.get(path);
        return n == null ? 0 : n.get();
    }

    /**
     * Dev hook: the path breaks: every request for it answers HTTP 500, as a broken server or
     * network would. Returns the action that mends it again.
     */
    public Runnable fail(String path) {
        failing.add(path);
        return () -> failing.remove(path);
    }

    /** The last SMS code sent to the phone (kept after use), or null. */
    public String lastSmsCode(String phone) { synchronized (st) { return st.lastSms.get(phone); } }

    /** Makes the access token expire now: paths that need login then answer HTTP 401. */
    public void expireAccessToken(String token) {
        synchronized (st) {
            Model.Session s = st.byAccess.get(token);
            if (s != null) s.accessExpires = System.currentTimeMillis() - 1;
        }
    }

    /** The whole state; lock on it when reading while the server runs. */
    public Store store() { return st; }

    public Model.User user(String phone) { synchronized (st) { return st.userByPhone(phone); } }

    public List<Model.CartItem> cart(String phone) { return mine(phone, st.cart, c -> c.userId); }

    public List<Model.Order> orders(String phone) { return mine(phone, st.orders, o -> o.userId); }

    public List<Model.Favorite> favorites(String phone) { return mine(phone, st.favorites, f -> f.userId); }

    public List<Model.UserCoupon> userCoupons(String phone) { return mine(phone, st.userCoupons, c -> c.userId); }

    public List<Model.Address> addresses(String phone) { return mine(phone, st.addresses, a -> a.userId); }

    public List<Model.PointsRecord> pointsRecords(String phone) { return mine(phone, st.pointsRecords, p -> p.userId); }

    public List<Model.Vehicle> vehicles(String phone) { return mine(phone, st.vehicles, v -> v.userId); }

    public List<Model.Alarm> alarms(String phone) { return mine(phone, st.alarms, a -> a.userId); }

    public List<Model.Card> cards(String phone) { return mine(phone, st.cards, c -> c.userId); }

    public List<Model.Reservation> reservations() { synchronized (st) { return new ArrayList<>(st.reservations); } }

    public List<Model.Feedback> feedbacks() { synchronized (st) { return new ArrayList<>(st.feedbacks); } }

    /** Bytes stored by an upload, by object key (e.g. "upload/avatar/2024-01-01/a.jpg"), or null. */
    public byte[] uploaded(String key) { return objects.get(key.startsWith("/") ? key.substring(1) : key); }

    /** Dev hook: ships a paid order (2 → 3) and opens a parcel track "youzhengbk"/"YZT{orderNumber}". */
    public boolean shipOrder(long orderNumber) {
        synchronized (st) {
            Model.Order o = order(orderNumber);
            if (o == null || o.status != Model.Order.PAID) return false;
            o.status = Model.Order.SHIPPED;
            JsonArray events = new JsonArray();
            events.add(obj("time", now(), "context", "【郑州市】商家已发货，快件已揽收"));
            st.shippedTracks.put("youzhengbk/YZT" + orderNumber, obj("companyCode", "youzhengbk", "trackNumber", "YZT" + orderNumber, "trackList", events));
            return true;
        }
    }

    public Model.Order order(long orderNumber) {
        synchronized (st) {
            for (Model.Order o : st.orders) if (o.orderNumber == orderNumber) return o;
            return null;
        }
    }

    /** Dev hook: the merchant redeems a user coupon (status 1 → 2). */
    public boolean useCoupon(int userCouponId) {
        synchronized (st) {
            for (Model.UserCoupon c : st.userCoupons)
                if (c.id == userCouponId && c.usedTime == null) { c.usedTime = now(); return true; }
            return false;
        }
    }

    /**
     * Dev hook: publishes an app version for /api/version/update/get (a release is made offline). Returns
     * the action that withdraws it again.
     */
    public Runnable publishAppVersion(String appPackage, int versionCode, String versionName, String fileLink, String... contentList) {
        JsonArray content = new JsonArray();
        for (String c : contentList) content.add(c);
        JsonObject v = obj("appPackage", appPackage, "versionCode", versionCode, "versionName", versionName,
                "contentList", content, "fileLink", fileLink, "fileSize", "", "forceUpdateStatus", false);
        synchronized (st) { st.cat.computeIfAbsent("appVersions", k -> new ArrayList<>()).add(v); }
        return () -> { synchronized (st) { st.list("appVersions").remove(v); } };
    }

    /**
     * Dev hook: the markets' catalogues change outside the app. Lists one more PDD goods (a copy of
     * the first seed goods under a new id and name) in the given recommend channels; returns the
     * action that removes it again.
     */
    public Runnable addPddGoods(long goodsId, String goodsName, int... channels) {
        JsonObject g;
        synchronized (st) {
            g = st.list("pddGoods").get(0).deepCopy();
            g.addProperty("goods_id", goodsId);
            g.addProperty("goods_name", goodsName);
            JsonArray c = new JsonArray();
            for (int ch : channels) c.add(ch);
            g.add("channels", c);
            st.list("pddGoods").add(g);
        }
        JsonObject added = g;
        return () -> { synchronized (st) { st.list("pddGoods").remove(added); } };
    }

    /**
     * Dev hook: takes goods off a market ("pdd", "taobao" or "jd"): those with the given ids, or all
     * when none are given. Returns the action that puts them back.
     */
    public Runnable withdrawGoods(String market, long... ids) {
        String list = market.equals("pdd") ? "pddGoods" : market.equals("taobao") ? "taobaoMaterial" : "jdGoods";
        String key = market.equals("pdd") ? "goods_id" : market.equals("taobao") ? "item_id" : "skuId";
        List<JsonObject> all, before;
        synchronized (st) {
            all = st.list(list);
            before = new ArrayList<>(all);
            all.removeIf(g -> {
                if (ids.length == 0) return true;
                for (long id : ids) if (g.get(key).getAsLong() == id) return true;
                return false;
            });
        }
        return () -> { synchronized (st) { all.clear(); all.addAll(before); } };
    }

    /** Dev hook: vehicles are registered offline; this registers one (and its card) for a user. */
    public Model.Vehicle addVehicle(String phone, String plateNumber, String deviceId, int vehicleStatus) {
        synchronized (st) {
            Model.User u = st.userByPhone(phone);
            if (u == null) throw new IllegalArgumentException("no user " + phone);
            return st.addVehicle(u, plateNumber, deviceId, vehicleStatus);
        }
    }

    /** Dev hook: a GPS fix reported by a device, timed now. */
    public Model.Position addPosition(String deviceId, double lat, double lng) {
        synchronized (st) { return st.addPosition(deviceId, lat, lng, LocalDateTime.now()); }
    }

    /** Dev hook: an alarm message reported by a vehicle's device, timed now. */
    public Model.VkmMessage addAlarmMessage(int vehicleId, int alarmType, String alarmBody) {
        synchronized (st) {
            for (Model.Vehicle v : st.vehicles) if (v.id == vehicleId) return st.addVkm(v, alarmType, alarmBody, LocalDateTime.now());
            throw new IllegalArgumentException("no vehicle " + vehicleId);
        }
    }

    /** Dev hook: the police side moves a theft report on (1 → 2 → 3). */
    public boolean setAlarmStatus(int alarmId, int status) {
        synchronized (st) {
            for (Model.Alarm a : st.alarms) if (a.id == alarmId) { a.alarmStatus = status; return true; }
            return false;
        }
    }

    private <T> List<T> mine(String phone, Collection<T> all, java.util.function.ToIntFunction<T> owner) {
        synchronized (st) {
            List<T> out = new ArrayList<>();
            Model.User u = st.userByPhone(phone);
            if (u != null) for (T t : all) if (owner.applyAsInt(t) == u.id) out.add(t);
            return out;
        }
    }

    // ------------------------------------------------------------------ setup and dispatch

    private StubServer(int port) throws IOException {
        st = new Store(Store.loadSeed());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        base = "http://127.0.0.1:" + port();
        new UserApi(this).register();
        new ShopApi(this).register();
        new ContentApi(this).register();
        new VehicleApi(this).register();
        (third = new ThirdMarketApi(this)).register();
        http.start();
    }

    void on(String pattern, Auth auth, Handler h) { routes.add(new Route(pattern, auth, h)); }

    private void serve(HttpExchange ex) {
        try {
            String method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getPath();
            if (path == null || path.isEmpty()) path = "/";
            hits.computeIfAbsent(path, k -> new java.util.concurrent.atomic.AtomicInteger()).incrementAndGet();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (failing.contains(path)) send(ex, 500, "text/plain", "error: failed on purpose".getBytes(StandardCharsets.UTF_8));
            else if (path.equals("/api/sts/android")) sts(ex);
            else if (path.startsWith("/api/")) api(ex, path, body);
            else if (ThirdMarketApi.isGateway(path)) third.gateway(ex, path, body);
            else if (method.equals("PUT")) putObject(ex, path, body);
            else if (path.equals("/")) root(ex);
            else if (path.startsWith("/html/")) html(ex, path);
            else getFile(ex, path, method.equals("HEAD"));
        } catch (Throwable t) {
            t.printStackTrace();
            try { send(ex, 500, "text/plain", ("error: " + t).getBytes(StandardCharsets.UTF_8)); } catch (Exception ignored) { }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, byte[] body) throws IOException {
        String[] segs = path.split("/", -1);
        Route route = null;
        String var = null;
        for (int pass = 0; pass < 2 && route == null; pass++) { // exact routes first, then {id} routes
            for (Route r : routes) {
                if (r.segs.length != segs.length) continue;
                boolean ok = true;
                String v = null;
                for (int i = 0; i < segs.length && ok; i++) {
                    if (r.segs[i].equals("{}")) { if (pass == 0 || segs[i].isEmpty()) ok = false; else v = segs[i]; }
                    else ok = r.segs[i].equals(segs[i]);
                }
                if (ok) { route = r; var = v; break; }
            }
        }
        if (route == null) {
            sendJson(ex, 404, envelope(404, "接口不存在: " + path, null));
            return;
        }
        Req r = new Req(ex, path, var, body, params(ex, body));
        String token = ex.getRequestHeaders().getFirst("Authorization");
        if (token != null) token = token.replaceFirst("(?i)^bearer\\s+", "").trim();
        JsonObject env;
        try {
            Object data;
            synchronized (st) {
                if (route.auth != Auth.NONE && token != null && !token.isEmpty()) {
                    Model.Session s = st.byAccess.get(token);
                    if (s != null && s.accessExpires < System.currentTimeMillis()) throw new Unauthorized();
                    if (s != null) { r.session = s; r.user = st.userById(s.userId); }
                }
                if (route.auth == Auth.REQUIRED && r.user == null) throw new Unauthorized();
                data = route.h.handle(r);
            }
            env = envelope(200, "success", data == null ? "success" : data);
        } catch (Unauthorized u) {
            sendJson(ex, 401, envelope(401, "登录已过期，请重新登录", null));
            return;
        } catch (ApiError e) {
            env = envelope(e.code, e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            env = envelope(500, "服务器错误: " + e.getMessage(), null);
        }
        sendJson(ex, 200, env);
    }

    private JsonObject envelope(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : absolute(tree(data)));
        return o;
    }

    static JsonElement tree(Object o) { return o instanceof JsonElement ? ((JsonElement) o).deepCopy() : GSON.toJsonTree(o); }

    /** Rewrites this server's relative paths ("/img/..", "/upload/..", ..) in a reply into absolute URLs. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) x.setValue(absolute(x.getValue()));
        else if (e.isJsonArray()) { JsonArray a = e.getAsJsonArray(); for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i))); }
        else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) return new JsonPrimitive(url(e.getAsString()));
        return e;
    }

    String url(String s) {
        if (s == null) return null;
        for (String p : LOCAL_PREFIXES) if (s.startsWith(p)) return base + s;
        return s;
    }

    /** Turns one of this server's absolute URLs back into its path, as stored. */
    String relative(String s) { return s != null && s.startsWith(base) ? s.substring(base.length()) : s; }

    // ------------------------------------------------------------------ parameters

    static JsonObject params(HttpExchange ex, byte[] body) {
        JsonObject p = new JsonObject();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return p;
        if (ct.contains("multipart/form-data") && ct.contains("boundary=")) {
            String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
            for (String part : new String(body, StandardCharsets.UTF_8).split(java.util.regex.Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                int n = part.indexOf("name=\"");
                if (h < 0 || n < 0 || n > h || part.substring(0, h).contains("filename=")) continue;
                String name = part.substring(n + 6, part.indexOf('"', n + 6));
                String val = part.substring(h + 4);
                if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
                p.addProperty(name, val);
            }
        } else if (text.startsWith("{") || text.startsWith("[")) {
            try {
                JsonElement j = JsonParser.parseString(text);
                if (j.isJsonObject()) for (Map.Entry<String, JsonElement> e : j.getAsJsonObject().entrySet()) p.add(e.getKey(), e.getValue());
                else p.add("_body", j);
            } catch (RuntimeException ignored) { }
        } else if (text.contains("=")) {
            parseForm(text, p);
        }
        return p;
    }

    private static void parseForm(String q, JsonObject p) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
            p.addProperty(k, v);
        }
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    // Coercing getters on JSON objects: absent, JSON null, "" and "null" all mean "not given".

    static String js(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return null;
        String s = e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        return s.isEmpty() || s.equals("null") ? null : s;
    }

    static Long jl(JsonObject o, String k) {
        String s = js(o, k);
        if (s == null) return null;
        try { return Long.parseLong(s); } catch (NumberFormatException e) {
            try { return (long) Double.parseDouble(s); } catch (NumberFormatException e2) {
                if (s.equalsIgnoreCase("true")) return 1L;
                if (s.equalsIgnoreCase("false")) return 0L;
                throw new ApiError(400, "参数格式错误: " + k);
            }
        }
    }

    static Integer ji(JsonObject o, String k) { Long l = jl(o, k); return l == null ? null : (int) (long) l; }

    static int ji(JsonObject o, String k, int def) { Integer i = ji(o, k); return i == null ? def : i; }

    static Double jd(JsonObject o, String k) {
        String s = js(o, k);
        if (s == null) return null;
        try { return Double.parseDouble(s); } catch (NumberFormatException e) { throw new ApiError(400, "参数格式错误: " + k); }
    }

    static double jd(JsonObject o, String k, double def) { Double d = jd(o, k); return d == null ? def : d; }

    static Boolean jb(JsonObject o, String k) {
        String s = js(o, k);
        if (s == null) return null;
        return s.equalsIgnoreCase("true") || s.equals("1") || s.equals("1.0");
    }

    static boolean jb(JsonObject o, String k, boolean def) { Boolean b = jb(o, k); return b == null ? def : b; }

    /** An array parameter; also accepts a JSON array in a string or a comma list. */
    static JsonArray ja(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return new JsonArray();
        if (e.isJsonArray()) return e.getAsJsonArray();
        String s = e.getAsString().trim();
        if (s.startsWith("[")) try { return JsonParser.parseString(s).getAsJsonArray(); } catch (RuntimeException ignored) { }
        JsonArray a = new JsonArray();
        for (String x : s.split(",")) if (!x.trim().isEmpty()) a.add(x.trim());
        return a;
    }

    // ------------------------------------------------------------------ small helpers for the domain files

    static ApiError err(int code, String message) { return new ApiError(code, message); }

    static String now() { return LocalDateTime.now().format(TS); }

    static double r2(double d) { return Math.round(d * 100) / 100.0; }

    /** A JSON object from key/value pairs; values go through Gson. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] == null ? JsonNull.INSTANCE : tree(kv[i + 1]));
        return o;
    }

    static <T> List<T> filter(Collection<T> all, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : all) if (p.test(t)) out.add(t);
        return out;
    }

    /** The paging envelope; pageSize defaults to 10, pageSize or pageNumber of 0 means all rows, page 1. */
    static JsonObject page(Req r, List<?> all) {
        int pn = r.i("pageNumber", 1), ps = r.i("pageSize", 10), total = all.size();
        if (ps <= 0 || pn <= 0) { pn = 1; ps = Math.max(total, 1); }
        int pageCount = total == 0 ? pn : (total + ps - 1) / ps;
        int from = (pn - 1) * ps;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(total, from + ps); i++) list.add(tree(all.get(i)));
        return obj("pageNumber", pn, "pageSize", ps, "total", total, "pageCount", pageCount, "isEmpty", list.size() == 0, "list", list);
    }

    /** A plain array; a pageSize that is sent is applied as a limit. */
    static JsonArray limit(Req r, List<?> all) {
        JsonObject p = page(r, all);
        return r.i("pageSize", 0) > 0 ? p.getAsJsonArray("list") : (JsonArray) tree(all);
    }

    // ------------------------------------------------------------------ non-/api paths

    private void sts(HttpExchange ex) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", 200);
        o.addProperty("accessKeyId", "STS.stub" + Store.token().substring(0, 12));
        o.addProperty("accessKeySecret", Store.token());
        o.addProperty("securityToken", "stub-security-token-" + Store.token());
        o.addProperty("expiration", Instant.now().plusSeconds(3600).truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
        o.add("message", JsonNull.INSTANCE);
        sendJson(ex, 200, o);
    }

    private void root(HttpExchange ex) throws IOException {
        send(ex, 200, "text/plain; charset=utf-8", "yuzhengtong stand-in backend\n".getBytes(StandardCharsets.UTF_8));
    }

    /** OSS PutObject: path style "/{bucket}/{key}" (IP endpoint) or "/{key}" (other hosts). */
    private void putObject(HttpExchange ex, String path, byte[] body) throws IOException {
        // Every PUT is stored as sent. This stub checks neither the Authorization signature nor a
        // Content-MD5 header. OSS, by contrast, rejects a bad signature on a private bucket with
        // 403 and a Content-MD5 mismatch with an InvalidDigest error.
        String key = path.substring(1);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        objects.put(key, body);
        if (type != null) objectTypes.put(key, type);
        int slash = key.indexOf('/');
        if (slash > 0 && !key.startsWith("upload/")) { // drop the bucket segment so "/upload/..." serves it too
            objects.put(key.substring(slash + 1), body);
            if (type != null) objectTypes.put(key.substring(slash + 1), type);
        }
        String etag;
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) sb.append(String.format("%02X", b));
            etag = sb.toString();
        } catch (Exception e) { etag = "0"; }
        System.out.println("[stub-server] stored object " + key + " (" + body.length + " bytes)");
        ex.getResponseHeaders().set("ETag", "\"" + etag + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", Store.token());
        ex.sendResponseHeaders(200, -1);
    }

    private void getFile(HttpExchange ex, String path, boolean head) throws IOException {
        String key = path.substring(1);
        byte[] b = objects.get(key);
        String type = objectTypes.getOrDefault(key, guessType(key));
        if (b == null && path.startsWith("/img/")) { b = images.computeIfAbsent(path, StubServer::png); type = "image/png"; }
        if (b == null && path.startsWith("/files/")) b = ("stand-in file " + path + "\n").getBytes(StandardCharsets.UTF_8);
        // An unknown object key gets a plain-text 404 here, while OSS answers a missing object
        // with an XML error body whose code is NoSuchKey.
        if (b == null) { send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8)); return; }
        if (head) { ex.getResponseHeaders().set("Content-Type", type); ex.sendResponseHeaders(200, -1); return; }
        send(ex, 200, type, b);
    }

    private static String guessType(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".mp4")) return "video/mp4";
        if (k.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    /** A small solid-colour PNG whose colour follows from the path. */
    static byte[] png(String path) {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f);
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new UncheckedIOException(e); }
        return out.toByteArray();
    }

    private void html(HttpExchange ex, String path) throws IOException {
        String[] s = path.split("/");
        String title = null, body = null;
        synchronized (st) {
            String[] market = s.length == 4 ? third.page(s[2], s[3]) : null;
            if (s.length == 4 && s[2].equals("base") && s[3].equals("integral-rule")) {
                title = "积分规则";
                body = "<p>每日签到可获得 " + ji(st.config, "checkinPoints", 5) + " 积分，每天一次。</p>"
                        + "<p>每日分享可获得 " + ji(st.config, "sharePoints", 10) + " 积分，每天一次。</p>"
                        + "<p>确认收货后，按实付金额每 1 元获得 1 积分。</p><p>积分可在积分商城兑换商品，取消订单时退还所用积分。</p>";
            } else if (s.length == 4 && (s[2].equals("base") || s[2].equals("card")) && st.pages.has(s[3])) {
                JsonObject pg = st.pages.getAsJsonObject(s[3]);
                title = js(pg, "title");
                body = js(pg, "body");
            } else if (s.length == 5 && s[2].equals("article") && s[3].equals("description")) {
                JsonObject a = st.item("articles", toInt(s[4]));
                if (a != null) {
                    title = js(a, "title");
                    body = "<p style=\"color:#888\">" + esc(js(a, "publisher")) + " " + esc(js(a, "publishTime")) + "</p>" + js(a, "content");
                }
            } else if (market != null) { // /html/{pdd|taobao|jd}/{goods id}
                title = market[0];
                body = market[1];
            } else if (s.length == 5 && s[2].equals("goods") && s[3].equals("description")) {
                JsonObject g = st.item("goods", toInt(s[4]));
                if (g != null) {
                    title = js(g, "goodsName");
                    StringBuilder sb = new StringBuilder(String.valueOf(js(g, "goodsIntro")));
                    for (JsonElement p : Store.arr(g, "pictureList")) sb.append("<p><img style=\"width:100%\" src=\"").append(url(p.getAsString())).append("\"></p>");
                    body = sb.toString();
                }
            }
        }
        if (title == null) {
            send(ex, 404, "text/html; charset=utf-8", "<html><body><p>页面不存在</p></body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static int toInt(String s) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return -1; }
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static void sendJson(HttpExchange ex, int status, JsonElement o) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
    }
}
