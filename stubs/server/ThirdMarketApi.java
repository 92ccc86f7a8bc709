// Stand-in for the third-party goods services the app calls (the real ones can't be reached from here):
// the PDD goods the app's backend relays under /api/pdd/**, the Taobao TOP gateway (router/rest) and the
// JD union gateway (router.jd.com/api), answered in the shapes of those open APIs from seed.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static server.StubServer.*;
import static server.StubServer.Auth.*;

/**
 * Imitates the PDD goods endpoints, the Taobao TOP material query and the JD union jingfen query,
 * answering from the seeded Store lists. register binds the PDD routes, gateway dispatches Taobao
 * and JD calls by path while holding the Store lock, and page builds HTML landing pages for the
 * links these answers hand out.
 */
final class ThirdMarketApi {
    /** Where TaoBaoApi and JDApi send their calls by default (yzt.taobaoApiUrl, yzt.jdApiUrl). */
    static final String TAOBAO_PATH = "/taobao/router/rest", JD_PATH = "/jd/api";
    static final String TAOBAO_METHOD = "taobao.tbk.dg.optimus.material", JD_METHOD = "jd.union.open.goods.jingfen.query";
    /** JD eliteId to its channel name, as the app's tabs list them. */
    private static final Object[][] ELITES = {{22, "实时热销"}, {23, "为你推荐"}, {2, "精选卖场"}, {32, "京东好物"},
            {10, "9.9包邮"}, {33, "京东秒杀"}, {112, "京东爆品"}, {31, "今日必推"}};

    private final StubServer s;
    private final Store st;

    ThirdMarketApi(StubServer s) { this.s = s; this.st = s.st; }

    void register() {
        s.on("/api/pdd/theme/list", OPTIONAL, this::themeList);
        s.on("/api/pdd/theme/goods", OPTIONAL, this::themeGoods);
        s.on("/api/pdd/goods/recommend", OPTIONAL, this::recommend);
        s.on("/api/pdd/goods/search", OPTIONAL, this::search);
        s.on("/api/pdd/goods/promotion/url", OPTIONAL, this::promotionUrl);
    }

    static boolean isGateway(String path) { return path.equals(TAOBAO_PATH) || path.equals(JD_PATH); }

    // ------------------------------------------------------------------ PDD (envelope data = PDD document)

    private Object themeList(Req r) {
        List<JsonObject> themes = st.list("pddThemes");
        JsonArray list = new JsonArray();
        for (JsonObject t : slice(themes, 1, r.i("pageSize", 20)))
            list.add(obj("id", ji(t, "id", 0), "type", ji(t, "type", 1), "name", js(t, "name"), "image_url", js(t, "image_url"), "goods_num", Store.arr(t, "goods").size()));
        return obj("theme_list_get_response", obj("request_id", Store.token(), "total", themes.size(), "theme_list", list));
    }

    private Object themeGoods(Req r) {
        Integer id = r.i("themeId");
        JsonObject theme = null;
        for (JsonObject t : st.list("pddThemes")) if (id != null && ji(t, "id", 0) == id) theme = t;
        if (theme == null) throw err(404, "主题不存在");
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement g : Store.arr(theme, "goods")) { JsonObject x = pddGoods(g.getAsLong()); if (x != null) goods.add(x); }
        return obj("theme_list_get_response", obj("request_id", Store.token(), "total", goods.size(), "goods_list", pddList(goods)));
    }

    private Object recommend(Req r) {
        Integer channel = r.i("channelType");
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : st.list("pddGoods"))
            if (channel == null || Store.arr(g, "channels").contains(new JsonPrimitive(channel))) goods.add(g);
        String listId = r.s("listId") != null ? r.s("listId") : Store.token();
        return obj("goods_basic_detail_response", obj("request_id", Store.token(), "list_id", listId, "total", goods.size(),
                "list", pddList(slice(goods, r.i("page", 1), r.i("pageSize", 20)))));
    }

    private Object search(Req r) {
        String q = r.s("keyword");
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : st.list("pddGoods")) {
            boolean all = true;
            if (q != null) for (String w : q.toLowerCase(Locale.ROOT).split("\\s+")) all &= js(g, "goods_name").toLowerCase(Locale.ROOT).contains(w);
            if (all) goods.add(g);
        }
        String listId = r.s("listId") != null ? r.s("listId") : Store.token();
        return obj("goods_search_response", obj("request_id", Store.token(), "list_id", listId, "search_id", listId, "total_count", goods.size(),
                "goods_list", pddList(slice(goods, r.i("page", 1), r.i("pageSize", 20)))));
    }

    private Object promotionUrl(Req r) {
        Long id = r.l("goodsId");
        if (id == null || pddGoods(id) == null) throw err(404, "商品不存在");
        String page = s.baseUrl() + "/html/pdd/" + id;
        JsonObject u = obj("url", page, "mobile_url", page, "short_url", page, "mobile_short_url", page,
                "schema_url", "pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id=" + id, "goods_id", id);
        JsonArray list = new JsonArray();
        list.add(u);
        return obj("goods_promotion_url_generate_response", obj("request_id", Store.token(), "goods_promotion_url_list", list));
    }

    private JsonObject pddGoods(long id) {
        for (JsonObject g : st.list("pddGoods")) if (jl(g, "goods_id") == id) return g;
        return null;
    }

    /** Goods as the PDD API gives them: without this stand-in's channel tags. */
    private static JsonArray pddList(List<JsonObject> goods) {
        JsonArray a = new JsonArray();
        for (JsonObject g : goods) { JsonObject x = g.deepCopy(); x.remove("channels"); a.add(x); }
        return a;
    }

    /** Page {@code page} (from 1) of {@code size} rows. */
    private static <T> List<T> slice(List<T> all, int page, int size) {
        int from = (Math.max(page, 1) - 1) * Math.max(size, 1);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(size, 1))));
    }

    // ------------------------------------------------------------------ Taobao TOP and JD union gateways

    /** Answers a gateway call (not enveloped: the body is the API's own document). */
    void gateway(HttpExchange ex, String path, byte[] body) throws IOException {
        // Only params are read: app_key, sign and timestamp are never checked, so any unsigned or
        // wrongly signed call is answered, unlike the real TOP and JD union gateways, which reject
        // such calls with an error response.
        JsonObject p = params(ex, body), out;
        try {
            synchronized (st) { out = path.equals(TAOBAO_PATH) ? taobaoQuery(p) : jdQuery(p); }
        } catch (ApiError e) { // a parameter that isn't a number
            out = obj("error_response", obj("code", 41, "msg", "Invalid arguments: " + e.getMessage(), "request_id", Store.token()));
        }
        sendJson(ex, 200, out);
    }

    private JsonObject taobaoQuery(JsonObject p) {
        String method = js(p, "method");
        if (method == null) return obj("error_response", obj("code", 21, "msg", "Missing method", "request_id", Store.token()));
        // This stub answers no other TOP method, though the real gateway serves many others. It
        // also ignores material_id and adzone_id, so every call pages through the same seeded
        // list.
        if (!method.equals(TAOBAO_METHOD)) return obj("error_response", obj("code", 22, "msg", "Invalid method", "request_id", Store.token()));
        List<JsonObject> items = slice(st.list("taobaoMaterial"), ji(p, "page_no", 1), Math.min(ji(p, "page_size", 20), 100));
        String start = String.valueOf(dayMillis(0)), end = String.valueOf(dayMillis(30));
        JsonArray list = new JsonArray();
        for (JsonObject i : items) {
            JsonObject x = i.deepCopy();
            // Click and coupon links lead to this server's own /html/taobao page rather than real
            // Taobao tracking links. The coupon window is always midnight today to 30 days on.
            String link = noScheme(s.baseUrl() + "/html/taobao/" + js(i, "item_id"));
            x.addProperty("pict_url", noScheme(s.url(js(i, "pict_url")))); // protocol-relative, as the API gives them
            x.addProperty("click_url", link);
            x.addProperty("coupon_click_url", link);
            x.addProperty("coupon_share_url", link);
            x.addProperty("coupon_start_time", start);
            x.addProperty("coupon_end_time", end);
            x.addProperty("jhs_price_usp_list", "");
            x.addProperty("ju_play_start_time", 0);
            x.addProperty("ju_play_end_time", 0);
            list.add(x);
        }
        return obj("tbk_dg_optimus_material_response", obj("is_default", "false", "request_id", Store.token(), "result_list", obj("map_data", list)));
    }

    private JsonObject jdQuery(JsonObject p) {
        String method = js(p, "method");
        // Only the jingfen query is served here, while the real JD union gateway also answers its
        // other methods.
        if (method == null || !method.equals(JD_METHOD))
            return obj("error_response", obj("code", method == null ? "1001" : "1003", "zh_desc", method == null ? "缺少method参数" : "方法不存在", "en_desc", "Invalid method"));
        JsonObject req = null;
        try { req = JsonParser.parseString(String.valueOf(js(p, "param_json"))).getAsJsonObject().getAsJsonObject("goodsReq"); } catch (RuntimeException ignored) { }
        JsonObject result;
        Integer elite = req == null ? null : ji(req, "eliteId");
        if (elite == null) {
            result = obj("code", 400, "message", "eliteId不能为空", "requestId", Store.token());
        } else {
            String eliteName = "";
            for (Object[] e : ELITES) if ((int) e[0] == elite) eliteName = (String) e[1];
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : st.list("jdGoods")) if (Store.arr(g, "eliteIds").contains(new JsonPrimitive(elite))) goods.add(g);
            JsonArray data = new JsonArray();
            for (JsonObject g : slice(goods, ji(req, "pageIndex", 1), Math.min(ji(req, "pageSize", 20), 50))) data.add(jdGoods(g, elite, eliteName));
            result = obj("code", 200, "message", "success", "requestId", Store.token(), "totalCount", goods.size(), "data", data);
        }
        return obj("jd_union_open_goods_jingfen_query_response", obj("code", "0", "result", GSON.toJson(result)));
    }

    private JsonObject jdGoods(JsonObject g, int elite, String eliteName) {
        long sku = jl(g, "skuId");
        JsonArray images = new JsonArray();
        images.add(obj("url", s.url(js(g, "image"))));
        JsonArray coupons = new JsonArray();
        coupons.add(obj("bindType", 1, "discount", jd(g, "discount", 0), "quota", ji(g, "quota", 0), "link", s.baseUrl() + "/html/jd/" + sku,
                "platformType", 0, "isBest", 1, "hotValue", 5, "getStartTime", dayMillis(0), "getEndTime", dayMillis(30),
                "useStartTime", dayMillis(0), "useEndTime", dayMillis(30)));
        JsonArray forbid = new JsonArray();
        forbid.add(0);
        return obj("skuId", sku, "spuid", jl(g, "spuid"), "skuName", js(g, "skuName"), "imageInfo", obj("imageList", images),
                "materialUrl", noScheme(s.baseUrl()).substring(2) + "/html/jd/" + sku, "brandCode", js(g, "brandCode"), "brandName", js(g, "brandName"),
                "owner", js(g, "owner"), "isHot", ji(g, "isHot", 0), "comments", jl(g, "comments"), "goodCommentsShare", ji(g, "goodCommentsShare", 0),
                "inOrderCount30Days", ji(g, "inOrderCount30Days", 0), "inOrderCount30DaysSku", ji(g, "inOrderCount30Days", 0), "deliveryType", 1,
                "shopInfo", obj("shopId", ji(g, "shopId", 0), "shopName", js(g, "shopName"), "shopLevel", jd(g, "shopLevel", 0)),
                "categoryInfo", obj("cid1", ji(g, "cid1", 0), "cid1Name", js(g, "cid1Name"), "cid2", ji(g, "cid2", 0), "cid2Name", js(g, "cid2Name"), "cid3", ji(g, "cid3", 0), "cid3Name", js(g, "cid3Name")),
                "priceInfo", obj("price", jd(g, "price", 0), "lowestPrice", jd(g, "lowestPrice", 0), "lowestPriceType", 1, "lowestCouponPrice", jd(g, "lowestCouponPrice", 0)),
                "couponInfo", obj("couponList", coupons), "resourceInfo", obj("eliteId", elite, "eliteName", eliteName),
                "pinGouInfo", new JsonObject(), "forbidTypes", forbid);
    }

    /** Midnight of today plus {@code days}, in epoch ms (coupon validity never goes stale). */
    private static long dayMillis(int days) { return LocalDate.now().plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(); }

    /** "http://host/x" to "//host/x". */
    private static String noScheme(String url) { return url.substring(url.indexOf("//")); }

    // ------------------------------------------------------------------ landing pages (/html/{pdd|taobao|jd}/{id})

    /** {title, body html} of a goods landing page, or null. */
    String[] page(String market, String id) {
        long n;
        try { n = Long.parseLong(id); } catch (NumberFormatException e) { return null; }
        if (market.equals("pdd")) {
            JsonObject g = pddGoods(n);
            return g == null ? null : landing(js(g, "goods_name"), js(g, "goods_image_url"), "¥" + r2(ji(g, "min_group_price", 0) / 100.0), js(g, "mall_name"), js(g, "goods_desc"));
        }
        String list = market.equals("taobao") ? "taobaoMaterial" : market.equals("jd") ? "jdGoods" : null, key = market.equals("taobao") ? "item_id" : "skuId";
        if (list == null) return null;
        for (JsonObject g : st.list(list)) {
            if (jl(g, key) != n) continue;
            return market.equals("taobao") ? landing(js(g, "title"), js(g, "pict_url"), "¥" + js(g, "zk_final_price"), js(g, "nick"), js(g, "item_description"))
                    : landing(js(g, "skuName"), js(g, "image"), "¥" + jd(g, "lowestPrice", 0), js(g, "shopName"), "");
        }
        return null;
    }

    private String[] landing(String title, String image, String price, String shop, String desc) {
        return new String[]{title, "<p><img style=\"width:100%\" src=\"" + esc(s.url(image)) + "\"></p><p style=\"color:#e02e24\">" + esc(price)
                + "</p><p>" + esc(shop) + "</p><p>" + esc(desc) + "</p>"};
    }
}
