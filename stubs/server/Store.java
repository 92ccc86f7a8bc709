// Stand-in for the app's backend (the real one can't be had): in-memory state and the seed catalogues.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.*;

/** All state of the stand-in backend. Every access is made while holding this object's lock. */
public class Store {
    static final long ACCESS_TTL = 2 * 3600_000L, REFRESH_TTL = 30 * 86400_000L, SMS_TTL = 10 * 60_000L;
    static final SecureRandom RND = new SecureRandom();

    /** Read-only catalogues from seed.json (goods, coupons, shops, articles, ...), by name. */
    public final Map<String, List<JsonObject>> cat = new LinkedHashMap<>();
    public final JsonObject pages, config;

    public final List<Model.User> users = new ArrayList<>();
    public final Map<String, Model.Session> byAccess = new HashMap<>(), byRefresh = new HashMap<>();
    public final Map<String, Model.SmsCode> sms = new HashMap<>();
    public final Map<String, String> lastSms = new HashMap<>();
    public final List<Model.Address> addresses = new ArrayList<>();
    public final List<Model.CartItem> cart = new ArrayList<>();
    public final List<Model.Order> orders = new ArrayList<>();
    public final List<Model.Favorite> favorites = new ArrayList<>();
    public final List<Model.UserCoupon> userCoupons = new ArrayList<>();
    public final List<Model.PointsRecord> pointsRecords = new ArrayList<>();
    public final List<Model.Vehicle> vehicles = new ArrayList<>();
    public final List<Model.Position> positions = new ArrayList<>();
    public final List<Model.VkmMessage> vkmMessages = new ArrayList<>();
    public final List<Model.Alarm> alarms = new ArrayList<>();
    public final List<Model.Card> cards = new ArrayList<>();
    public final List<Model.Reservation> reservations = new ArrayList<>();
    public final List<Model.Feedback> feedbacks = new ArrayList<>();
    /** Parcel tracks added when an order is shipped: "company/number" to track events. */
    public final Map<String, JsonObject> shippedTracks = new HashMap<>();

    private int seq = 1;
    private long lastOrderNumber;

    Store(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement x : e.getValue().getAsJsonArray()) l.add(x.getAsJsonObject());
            cat.put(e.getKey(), l);
        }
        pages = seed.has("pages") ? seed.getAsJsonObject("pages") : new JsonObject();
        config = seed.has("config") ? seed.getAsJsonObject("config") : new JsonObject();
        LocalDate today = LocalDate.now();
        for (JsonObject c : list("coupons")) { // validity relative to the start, so the seed never goes stale
            if (!c.has("expireStartTime")) c.addProperty("expireStartTime", today.format(DAY));
            if (!c.has("expireEndTime")) c.addProperty("expireEndTime", today.plusDays(ji(c, "validDays", 30)).format(DAY));
        }
        for (JsonObject d : list("demoUsers")) seedUser(d);
    }

    private void seedUser(JsonObject d) {
        Model.User u = newUser(js(d, "phone"), js(d, "password"));
        if (js(d, "nickName") != null) u.nickName = js(d, "nickName");
        int pts = ji(d, "points", 0);
        if (pts > 0) addPoints(u, pts, "新用户赠送");
        JsonArray vs = d.has("vehicles") ? d.getAsJsonArray("vehicles") : new JsonArray();
        for (JsonElement ve : vs) {
            JsonObject vo = ve.getAsJsonObject();
            Model.Vehicle v = addVehicle(u, js(vo, "plateNumber"), js(vo, "deviceId"), ji(vo, "vehicleStatus", 1));
            if (js(vo, "vehicleName") != null) v.vehicleName = js(vo, "vehicleName");
            if (js(vo, "vehicleBrand") != null) v.vehicleBrand = js(vo, "vehicleBrand");
            if (js(vo, "deviceName") != null) v.deviceName = js(vo, "deviceName");
            if (js(vo, "realName") != null) v.realName = js(vo, "realName");
            if (js(vo, "idNumber") != null) v.idNumber = js(vo, "idNumber");
            if (js(vo, "city") != null) v.city = js(vo, "city");
            if (js(vo, "vehicleColor") != null) v.vehicleColor = js(vo, "vehicleColor");
            if (js(vo, "frameNumber") != null) v.frameNumber = js(vo, "frameNumber");
            v.wheelTotal = ji(vo, "wheelTotal", 2);
            for (JsonElement p : arr(vo, "photos")) v.photos.put(ji(p.getAsJsonObject(), "photoType", 0), js(p.getAsJsonObject(), "photoUrl"));
            if (v.photos.containsKey(1)) v.photoUrl = v.photos.get(1);
            for (JsonElement t : arr(vo, "track")) { // [lat, lng, minutesAgo]
                JsonArray a = t.getAsJsonArray();
                addPosition(v.deviceId, a.get(0).getAsDouble(), a.get(1).getAsDouble(), LocalDateTime.now().minusMinutes(a.get(2).getAsLong()));
            }
            for (JsonElement m : arr(vo, "messages")) { // [alarmType, alarmBody, minutesAgo]
                JsonArray a = m.getAsJsonArray();
                addVkm(v, a.get(0).getAsInt(), a.get(1).getAsString(), LocalDateTime.now().minusMinutes(a.get(2).getAsLong()));
            }
        }
    }

    static JsonArray arr(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static JsonObject loadSeed() {
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("server/seed.json")) {
            if (in != null) return parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException ignored) { }
        try (Reader r = Files.newBufferedReader(Path.of("stubs/server/seed.json"), StandardCharsets.UTF_8)) {
            return parse(r);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found (classpath server/seed.json or stubs/server/seed.json)", e);
        }
    }

    private static JsonObject parse(Reader r) { return JsonParser.parseReader(r).getAsJsonObject(); }

    int nextId() { return seq++; }

    /** Order numbers: yyyyMMddHHmmss plus two digits, strictly increasing (16 digits, below 2^53). */
    long nextOrderNumber() {
        long n = Long.parseLong(LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))) * 100;
        lastOrderNumber = Math.max(n, lastOrderNumber + 1);
        return lastOrderNumber;
    }

    static String token() {
        byte[] b = new byte[16];
        RND.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    public List<JsonObject> list(String name) { return cat.getOrDefault(name, new ArrayList<>()); }

    public JsonObject item(String name, int id) {
        for (JsonObject o : list(name)) if (ji(o, "id", -1) == id) return o;
        return null;
    }

    public Model.User userById(int id) {
        for (Model.User u : users) if (u.id == id) return u;
        return null;
    }

    public Model.User userByPhone(String phone) {
        for (Model.User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    Model.User newUser(String phone, String password) {
        Model.User u = new Model.User();
        u.id = nextId();
        u.phone = phone;
        u.password = password;
        u.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.createTime = now();
        users.add(u);
        return u;
    }

    Model.Session newSession(Model.User u) {
        Model.Session s = new Model.Session();
        s.userId = u.id;
        rotate(s);
        return s;
    }

    void rotate(Model.Session s) {
        if (s.accessToken != null) byAccess.remove(s.accessToken);
        if (s.refreshToken != null) byRefresh.remove(s.refreshToken);
        long t = System.currentTimeMillis();
        s.accessToken = token();
        s.refreshToken = token();
        s.accessExpires = t + ACCESS_TTL;
        s.refreshExpires = t + REFRESH_TTL;
        byAccess.put(s.accessToken, s);
        byRefresh.put(s.refreshToken, s);
    }

    void endSession(Model.Session s) {
        byAccess.remove(s.accessToken);
        byRefresh.remove(s.refreshToken);
    }

    /** Ends every session of the user except {@code keep} (password reset / change). */
    void revokeSessions(int userId, Model.Session keep) {
        for (Model.Session s : new ArrayList<>(byAccess.values())) if (s.userId == userId && s != keep) endSession(s);
        for (Model.Session s : new ArrayList<>(byRefresh.values())) if (s.userId == userId && s != keep) endSession(s);
    }

    /** Changes the balance and writes a points record; a negative amount is spending. */
    void addPoints(Model.User u, int amount, String title) {
        if (amount == 0) return;
        u.points += amount;
        Model.PointsRecord r = new Model.PointsRecord();
        r.id = nextId();
        r.userId = u.id;
        r.points = Math.abs(amount);
        r.balanceStatus = amount > 0 ? 1 : 0;
        r.channelTitle = title;
        r.createTime = now();
        pointsRecords.add(r);
    }

    Model.Vehicle addVehicle(Model.User u, String plate, String deviceId, int status) {
        Model.Vehicle v = new Model.Vehicle();
        v.id = nextId();
        v.userId = u.id;
        v.plateNumber = plate;
        v.vehicleName = "我的电动车";
        v.vehicleBrand = "电动自行车";
        v.brandUrl = "/img/brand-" + v.id + ".png";
        v.deviceId = deviceId == null ? "" : deviceId;
        v.deviceName = v.deviceId.isEmpty() ? "" : "定位器 " + v.deviceId;
        v.vehicleStatus = status;
        v.qrToken = token().substring(0, 12);
        v.realName = u.nickName;
        v.phone = u.phone;
        v.city = "郑州市";
        v.vehicleColor = "蓝色";
        v.idNumber = "";
        v.frameNumber = "";
        vehicles.add(v);
        Model.Card c = new Model.Card(); // registering a vehicle issues its driving-licence card
        c.id = nextId();
        c.userId = u.id;
        c.vehicleId = v.id;
        c.cardName = "电动车电子行驶证";
        c.cardBrief = plate;
        c.cardBackgroundUrl = "/img/card-bg-" + c.id + ".png";
        c.cardIconUrl = "/img/card-icon.png";
        c.cardNumber = plate;
        c.expireTime = LocalDate.now().plusYears(3).format(DAY);
        c.qrCode = "YZT-CARD:" + c.id + ":" + v.qrToken;
        c.descriptionUrl = "/html/card/driving-license";
        cards.add(c);
        return v;
    }

    Model.Position addPosition(String deviceId, double lat, double lng, LocalDateTime at) {
        Model.Position p = new Model.Position();
        p.deviceId = deviceId;
        p.lat = lat;
        p.lng = lng;
        p.eventTime = at.format(TS);
        positions.add(p);
        positions.sort((a, b) -> a.eventTime.compareTo(b.eventTime));
        return p;
    }

    Model.VkmMessage addVkm(Model.Vehicle v, int type, String body, LocalDateTime at) {
        Model.VkmMessage m = new Model.VkmMessage();
        m.id = nextId();
        m.vehicleId = v.id;
        m.alarmType = type;
        m.alarmBody = body;
        m.eventTime = at.format(TS);
        vkmMessages.add(m);
        return m;
    }

    /** Message-centre entries with new content the user has not opened yet. */
    int redDots(Model.User u) {
        int n = 0;
        for (JsonObject e : list("messageCentre")) if (redDot(e, u)) n++;
        return n;
    }

    boolean redDot(JsonObject entry, Model.User u) {
        return u != null && jb(entry, "hasNew", false) && !u.readEntries.contains(ji(entry, "id", 0));
    }

    /** 1 unused, 2 used, 3 expired. */
    static int couponStatus(Model.UserCoupon c) {
        if (c.usedTime != null) return 2;
        return LocalDate.now().isAfter(LocalDate.parse(c.expireEndTime, DAY)) ? 3 : 1;
    }

    boolean isFavorite(Model.User u, int type, int itemId) {
        if (u == null) return false;
        for (Model.Favorite f : favorites) if (f.userId == u.id && f.itemType == type && f.itemId == itemId) return true;
        return false;
    }
}
