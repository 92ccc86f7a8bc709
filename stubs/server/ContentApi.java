// Stand-in for the app's backend (the real one can't be had): articles, message centre, graphic news,
// short videos, home services and reservations, weather, parcel tracking and the version check.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.StubServer.*;
import static server.StubServer.Auth.*;

final class ContentApi {
    private final StubServer s;
    private final Store st;

    ContentApi(StubServer s) { this.s = s; this.st = s.st; }

    void register() {
        s.on("/api/article/category/list", OPTIONAL, r -> page(r, st.list("articleCategories")));
        s.on("/api/article/list", OPTIONAL, this::articleList);
        s.on("/api/article/{}", OPTIONAL, r -> article(r.id("id")));
        s.on("/api/dynamic/center/list", OPTIONAL, this::centreList);
        s.on("/api/dynamic/graphic/reddot", OPTIONAL, this::redDot);
        s.on("/api/dynamic/graphic/list", OPTIONAL, r -> page(r, sorted(st.list("graphicNews"), "updateTime")));
        s.on("/api/shortVideo/list", OPTIONAL, r -> page(r, sorted(st.list("shortVideos"), "id")));
        s.on("/api/home/service/list", OPTIONAL, this::serviceList);
        s.on("/api/home/category/list", OPTIONAL, r -> page(r, st.list("homeCategories")));
        s.on("/api/home/banner/list", OPTIONAL, r -> page(r, st.list("homeBanners")));
        s.on("/api/home/reservation/save", OPTIONAL, this::reserve);
        s.on("/api/weather/{}", OPTIONAL, r -> weather(r.var));
        s.on("/api/express/query", OPTIONAL, this::express);
        s.on("/api/version/update/get", OPTIONAL, r -> version(st, r.s("appPackage")));
    }

    /** Pinned (topStatus) first, then by {@code key} descending. */
    private static List<JsonObject> sorted(List<JsonObject> all, String key) {
        List<JsonObject> l = new ArrayList<>(all);
        l.sort(Comparator.comparing((JsonObject o) -> !jb(o, "topStatus", false))
                .thenComparing(o -> String.format("%20s", js(o, key)), Comparator.reverseOrder()));
        return l;
    }

    private JsonObject article(Integer id) {
        JsonObject a = id == null ? null : st.item("articles", id);
        if (a == null) throw err(404, "文章不存在");
        return a;
    }

    private Object articleList(Req r) {
        Integer cat = r.i("categoryId");
        boolean rec = Boolean.TRUE.equals(r.b("recommendedStatus")), auth = Boolean.TRUE.equals(r.b("authorityStatus"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : sorted(st.list("articles"), "publishTime")) {
            if (cat != null && cat > 0 && ji(a, "categoryId", 0) != cat) continue;
            if (rec && !jb(a, "recommendedStatus", false)) continue;
            if (auth && !jb(a, "authorityStatus", false)) continue;
            out.add(a);
        }
        return page(r, out);
    }

    private Object centreList(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : st.list("messageCentre")) {
            JsonObject o = e.deepCopy();
            o.remove("hasNew");
            o.addProperty("redDotStatus", st.redDot(e, r.user));
            out.add(o);
        }
        out.sort(Comparator.comparing((JsonObject o) -> !jb(o, "topStatus", false)).thenComparingInt(o -> ji(o, "sort", 0)));
        return page(r, out);
    }

    private Object redDot(Req r) {
        Integer id = r.i("id");
        if (r.user != null && id != null && !Boolean.TRUE.equals(r.b("redDotStatus"))) r.user.readEntries.add(id);
        return "success";
    }

    private Object serviceList(Req r) {
        Integer show = r.i("showType"), cat = r.i("categoryId");
        String q = r.s("search");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sv : st.list("homeServices")) {
            if (show != null && show > 0 && ji(sv, "showType", 0) != show) continue;
            if (cat != null && cat > 0 && ji(sv, "categoryId", 0) != cat) continue;
            if (q != null && !(js(sv, "serviceTitle") + js(sv, "serviceIntro")).contains(q)) continue;
            out.add(sv);
        }
        out.sort(Comparator.comparing((JsonObject o) -> !jb(o, "topStatus", false)).thenComparingInt(o -> ji(o, "sort", 0)));
        return page(r, out);
    }

    private Object reserve(Req r) {
        Integer sid = r.i("serviceId");
        if (sid == null || st.item("homeServices", sid) == null) throw err(404, "服务不存在");
        String phone = r.s("phone") != null ? r.s("phone") : r.s("contact");
        if (phone == null || !phone.matches("\\d{11}")) throw err(400, "请填写正确的11位手机号");
        String time = r.need("onsiteTime", "请选择上门时间");
        LocalDateTime at = parseTime(time);
        if (at == null || at.isBefore(LocalDateTime.now().minusMinutes(1))) throw err(400, "请选择正确的上门时间");
        Model.Reservation v = new Model.Reservation();
        v.address = r.need("address", "请填写服务地址");
        v.id = st.nextId();
        v.userId = r.user == null ? 0 : r.user.id;
        v.serviceId = sid;
        v.phone = phone;
        v.contact = r.s("contact") != null ? r.s("contact") : phone;
        v.onsiteTime = time;
        v.province = r.s("province");
        v.city = r.s("city");
        v.district = r.s("district");
        v.createTime = now();
        st.reservations.add(v);
        return "success";
    }

    /** "yyyy-MM-dd HH:mm[:ss]", or null. */
    static LocalDateTime parseTime(String s) {
        if (s == null) return null;
        String t = s.trim().replace('T', ' ');
        if (t.length() == 16) t += ":00";
        if (t.length() == 10) t += " 00:00:00";
        try { return LocalDateTime.parse(t, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); } catch (RuntimeException e) { return null; }
    }

    private Object weather(String city) {
        String c = city == null ? "" : city.trim();
        for (JsonObject w : st.list("weather")) {
            String name = js(w, "city");
            if (name != null && (name.equals(c) || name.equals(c + "市") || (name + "市").equals(c) || name.replace("市", "").equals(c.replace("市", ""))))
                return obj("city", name, "date", LocalDate.now().toString(), "weather", js(w, "weather"), "low", js(w, "low"), "high", js(w, "high"));
        }
        throw err(404, "暂无该城市的天气信息");
    }

    private Object express(Req r) {
        String company = r.need("companyCode", "请选择快递公司"), number = r.need("trackNumber", "请输入快递单号");
        JsonObject t = st.shippedTracks.get(company + "/" + number);
        if (t == null) for (JsonObject x : st.list("expressTracks")) if (company.equals(js(x, "companyCode")) && number.equals(js(x, "trackNumber"))) t = x;
        if (t == null) throw err(404, "未查询到该单号的物流信息");
        List<JsonElement> events = new ArrayList<>();
        for (JsonElement e : Store.arr(t, "trackList")) events.add(e);
        events.sort(Comparator.comparing((JsonElement e) -> js(e.getAsJsonObject(), "time")).reversed());
        JsonArray list = new JsonArray();
        events.forEach(list::add);
        return obj("companyCode", company, "trackNumber", number, "trackList", list);
    }

    static Object version(Store st, String pkg) {
        String p = pkg == null ? "com.elrelia.yuzhengtong" : pkg;
        JsonObject best = null;
        for (JsonObject v : st.list("appVersions"))
            if (p.equals(js(v, "appPackage")) && (best == null || ji(v, "versionCode", 0) > ji(best, "versionCode", 0))) best = v;
        if (best == null) throw err(404, "暂无版本信息");
        return best;
    }
}
