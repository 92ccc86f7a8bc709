// Stand-in for the app's backend (the real one can't be had): goods, cart, orders and payment,
// coupons and user coupons, shops, favourites, banners and search keywords.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static server.StubServer.*;
import static server.StubServer.Auth.*;

final class ShopApi {
    private static final String[] FAV_CATALOGUE = {null, "shops", "goods", "coupons"};
    private final StubServer s;
    private final Store st;

    ShopApi(StubServer s) { this.s = s; this.st = s.st; }

    void register() {
        s.on("/api/goods/category/list", OPTIONAL, r -> page(r, st.list("goodsCategories")));
        s.on("/api/goods/list", OPTIONAL, this::goodsList);
        s.on("/api/goods/{}", OPTIONAL, this::goodsDetail);
        s.on("/api/goods/cart/save", REQUIRED, this::cartSave);
        s.on("/api/goods/cart/list", REQUIRED, this::cartList);
        s.on("/api/goods/cart/del", REQUIRED, this::cartDel);
        s.on("/api/order/create", REQUIRED, this::orderCreate);
        s.on("/api/order/payment/alipay", REQUIRED, this::alipay);
        s.on("/api/order/payment/wechat", REQUIRED, this::wechat);
        s.on("/api/order/update", REQUIRED, this::orderUpdate);
        s.on("/api/user/order/list", REQUIRED, this::orderList);
        s.on("/api/user/order/{}", REQUIRED, r -> orderDetail(order(r, r.var)));
        s.on("/api/user/order/confirm", REQUIRED, this::orderConfirm);
        s.on("/api/user/order/cancel", REQUIRED, this::orderCancel);
        s.on("/api/coupon/list", OPTIONAL, this::couponList);
        s.on("/api/coupon/{}", OPTIONAL, this::couponDetail);
        s.on("/api/coupon/code/receive", REQUIRED, this::couponReceive);
        s.on("/api/coupon/code/count", REQUIRED, r -> filter(st.userCoupons, c -> c.userId == r.user.id && Store.couponStatus(c) == 1).size());
        s.on("/api/user/coupon/list", REQUIRED, this::userCouponList);
        s.on("/api/user/coupon/{}", REQUIRED, this::userCouponDetail);
        s.on("/api/couponCategory/list", OPTIONAL, r -> allPage(st.list("couponCategories")));
        s.on("/api/shop/{}", OPTIONAL, r -> shopView(shop(r.id("id")), r.user));
        s.on("/api/user/favorite/add", REQUIRED, this::favoriteAdd);
        s.on("/api/user/favorite/cancel", REQUIRED, this::favoriteCancel);
        s.on("/api/user/favorite/list", REQUIRED, this::favoriteList);
        s.on("/api/user/favorite/del", REQUIRED, this::favoriteDel);
        s.on("/api/user/favorite/count", REQUIRED, r -> filter(st.favorites, f -> f.userId == r.user.id).size());
        s.on("/api/slide/list", OPTIONAL, r -> page(r, byType(st.list("slides"), "slideType", r.i("slideType"))));
        s.on("/api/shufflingPicture/list", OPTIONAL, r -> page(r, byType(st.list("shufflingPictures"), "pictureType", r.i("pictureType"))));
        s.on("/api/shufflingPicture/keyword", NONE, r -> limit(r, byType(st.list("searchKeywords"), "keywordsType", r.i("keywordsType"))));
        s.on("/api/shop/banner/list", OPTIONAL, r -> page(r, st.list("shopBanners")));
    }

    static JsonObject allPage(List<?> all) {
        return obj("pageNumber", 1, "pageSize", Math.max(all.size(), 1), "total", all.size(), "pageCount", 1,
                "isEmpty", all.isEmpty(), "list", all);
    }

    static List<JsonObject> byType(List<JsonObject> all, String key, Integer type) {
        return type == null ? all : filter(all, o -> ji(o, key, 0) == type);
    }

    // ------------------------------------------------------------------ goods

    static int stockTotal(JsonObject g) {
        int n = 0;
        for (JsonElement k : Store.arr(g, "skuList")) n += ji(k.getAsJsonObject(), "quantity", 0);
        return n;
    }

    static JsonObject goodsSummary(JsonObject g) {
        return obj("id", ji(g, "id", 0), "goodsPosterUrl", js(g, "goodsPosterUrl"), "goodsName", js(g, "goodsName"),
                "marketPrice", jd(g, "marketPrice", 0), "salePrice", jd(g, "salePrice", 0), "stockStatus", stockTotal(g) > 0,
                "pointsStatus", jb(g, "pointsStatus", false), "points", ji(g, "points", 0), "shopId", ji(g, "shopId", 0),
                "showType", ji(g, "showType", 0), "quantitySold", ji(g, "quantitySold", 0), "sort", ji(g, "sort", 0));
    }

    private JsonObject goods(Integer id) {
        JsonObject g = id == null ? null : st.item("goods", id);
        if (g == null) throw err(404, "商品不存在或已下架");
        return g;
    }

    private Object goodsList(Req r) {
        boolean pts = Boolean.TRUE.equals(r.b("pointsStatus"));
        Integer show = r.i("showType"), cat = r.i("categoryId"), shop = r.i("shopId");
        String q = r.s("search");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : st.list("goods")) {
            if (jb(g, "pointsStatus", false) != pts) continue;
            if (show != null && show > 0 && ji(g, "showType", 0) != show) continue;
            if (cat != null && cat > 0 && ji(g, "categoryId", 0) != cat) continue;
            if (shop != null && shop > 0 && ji(g, "shopId", 0) != shop) continue;
            if (q != null && !String.valueOf(js(g, "goodsName")).contains(q)) continue;
            out.add(goodsSummary(g));
        }
        out.sort(Comparator.comparingInt(o -> ji(o, "sort", 0)));
        return page(r, out);
    }

    private Object goodsDetail(Req r) {
        JsonObject g = goods(r.id("id"));
        JsonObject o = g.deepCopy();
        int id = ji(g, "id", 0);
        o.remove("categoryId");
        o.addProperty("stockTotal", stockTotal(g));
        o.addProperty("stockStatus", stockTotal(g) > 0);
        o.addProperty("userFavoriteStatus", st.isFavorite(r.user, 2, id));
        o.addProperty("descriptionUrl", "/html/goods/description/" + id);
        for (String k : new String[]{"pictureList", "skuList", "attributeList"}) if (!o.has(k)) o.add(k, new JsonArray());
        for (JsonElement a : o.getAsJsonArray("attributeList"))
            for (JsonElement v : Store.arr(a.getAsJsonObject(), "valueList"))
                v.getAsJsonObject().addProperty("name", js(v.getAsJsonObject(), "valueName"));
        return o;
    }

    /** The SKU of goods {@code g} with this key; a goods with one SKU takes it for a missing key. */
    private static JsonObject sku(JsonObject g, String key) {
        JsonArray skus = Store.arr(g, "skuList");
        if (key == null && skus.size() == 1) return skus.get(0).getAsJsonObject();
        for (JsonElement k : skus) if (String.valueOf(key).equals(js(k.getAsJsonObject(), "skuKey"))) return k.getAsJsonObject();
        throw err(400, "请选择商品规格");
    }

    // ------------------------------------------------------------------ cart

    private Object cartSave(Req r) {
        JsonObject g = goods(r.i("goodsId"));
        JsonObject k = sku(g, r.s("skuKey"));
        int qty = r.i("quantity", 1);
        if (qty < 1) throw err(400, "购买数量至少为1");
        String key = js(k, "skuKey");
        Model.CartItem row = null;
        for (Model.CartItem c : st.cart)
            if (c.userId == r.user.id && c.goodsId == ji(g, "id", 0) && key.equals(c.skuKey)) row = c;
        if ((row == null ? 0 : row.quantity) + qty > ji(k, "quantity", 0)) throw err(400, "库存不足");
        if (row == null) {
            row = new Model.CartItem();
            row.id = st.nextId();
            row.userId = r.user.id;
            row.goodsId = ji(g, "id", 0);
            row.skuKey = key;
            row.skuValue = js(k, "skuValue");
            st.cart.add(row);
        }
        row.quantity += qty;
        return row.id;
    }

    private Object cartList(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = st.cart.size() - 1; i >= 0; i--) {
            Model.CartItem c = st.cart.get(i);
            JsonObject g = st.item("goods", c.goodsId);
            if (c.userId != r.user.id || g == null) continue;
            JsonObject k = null;
            for (JsonElement e : Store.arr(g, "skuList")) if (c.skuKey.equals(js(e.getAsJsonObject(), "skuKey"))) k = e.getAsJsonObject();
            out.add(obj("id", c.id, "goodsId", c.goodsId, "goodsName", js(g, "goodsName"), "goodsPosterUrl", js(g, "goodsPosterUrl"),
                    "salePrice", k == null ? jd(g, "salePrice", 0) : jd(k, "price", 0), "marketPrice", jd(g, "marketPrice", 0),
                    "quantity", c.quantity, "skuKey", c.skuKey, "skuValue", c.skuValue == null ? "" : c.skuValue,
                    "points", k == null ? 0 : ji(k, "points", 0), "pointsStatus", jb(g, "pointsStatus", false),
                    "stockStatus", k != null && ji(k, "quantity", 0) > 0));
        }
        return page(r, out);
    }

    private static Set<Integer> ids(JsonArray a) {
        Set<Integer> out = new HashSet<>();
        for (JsonElement e : a) out.add(toInt(e.getAsString()));
        return out;
    }

    private Object cartDel(Req r) {
        JsonArray a = r.a("cartIdList");
        if (a.size() == 0 && r.p.has("_body")) a = r.p.getAsJsonArray("_body");
        if (a.size() == 0 && r.i("id") != null) a.add(r.i("id"));
        Set<Integer> ids = ids(a);
        st.cart.removeIf(c -> c.userId == r.user.id && ids.contains(c.id));
        return "success";
    }

    // ------------------------------------------------------------------ orders

    private Object orderCreate(Req r) {
        JsonArray lines = r.a("orderList");
        if (lines.size() == 0) throw err(400, "请选择要购买的商品");
        Model.Address addr = UserApi.own(st, r.user, r.i("userAddressId"));
        Model.Order o = new Model.Order();
        int points = 0;
        double cash = 0;
        List<JsonObject> skus = new ArrayList<>();
        for (JsonElement e : lines) { // check and price everything before changing anything
            JsonObject l = e.getAsJsonObject();
            JsonObject g = goods(ji(l, "goodsId"));
            JsonObject k = sku(g, js(l, "skuKey"));
            int qty = ji(l, "quantity", 1);
            if (qty < 1) throw err(400, "购买数量至少为1");
            if (ji(k, "quantity", 0) < qty) throw err(400, js(g, "goodsName") + " 库存不足");
            boolean usePts = jb(l, "pointsStatus", jb(g, "pointsStatus", false)) && ji(k, "points", 0) > 0;
            Model.OrderLine ol = new Model.OrderLine();
            ol.goodsId = ji(g, "id", 0);
            ol.goodsName = js(g, "goodsName");
            ol.goodsPosterUrl = js(g, "goodsPosterUrl");
            ol.skuKey = js(k, "skuKey");
            ol.skuValue = js(k, "skuValue");
            if (ol.skuValue != null) ol.skuList = new ArrayList<>(Arrays.asList(ol.skuValue.split("##")));
            ol.price = jd(k, "price", 0);
            ol.points = usePts ? ji(k, "points", 0) : 0;
            ol.pointsStatus = usePts;
            ol.quantity = qty;
            o.lines.add(ol);
            skus.add(k);
            cash += ol.price * qty;
            points += ol.points * qty;
        }
        if (points > r.user.points) throw err(400, "积分不足");
        for (int i = 0; i < o.lines.size(); i++) {
            Model.OrderLine ol = o.lines.get(i);
            JsonObject k = skus.get(i), g = st.item("goods", ol.goodsId);
            k.addProperty("quantity", ji(k, "quantity", 0) - ol.quantity);
            g.addProperty("quantitySold", ji(g, "quantitySold", 0) + ol.quantity);
            if (ji(r.p, "orderSource", 1) == 2)
                st.cart.removeIf(c -> c.userId == r.user.id && c.goodsId == ol.goodsId && ol.skuKey.equals(c.skuKey));
        }
        o.id = st.nextId();
        o.userId = r.user.id;
        o.orderNumber = st.nextOrderNumber();
        o.orderSource = r.i("orderSource", 1);
        o.address = UserApi.addressView(addr);
        o.orderTime = now();
        o.totalPrice = r2(cash);
        o.pointsTotal = points;
        o.status = Model.Order.UNPAID;
        st.addPoints(r.user, -points, "积分兑换");
        boolean onlyPoints = o.totalPrice <= 0;
        if (onlyPoints) { o.status = Model.Order.PAID; o.payTime = now(); }
        st.orders.add(o);
        return obj("orderNumber", o.orderNumber, "onlyPoints", onlyPoints, "totalPrice", o.totalPrice, "pointsTotal", points);
    }

    private Model.Order order(Req r, String number) {
        Long n;
        try { n = number != null && !number.isEmpty() ? Long.valueOf(number.trim()) : r.l("orderNumber"); }
        catch (NumberFormatException e) { throw err(400, "订单号格式错误"); }
        if (n != null) for (Model.Order o : st.orders) if (o.orderNumber == n && o.userId == r.user.id) return o;
        throw err(404, "订单不存在");
    }

    private static List<JsonObject> lineViews(Model.Order o) {
        List<JsonObject> out = new ArrayList<>();
        for (Model.OrderLine l : o.lines)
            out.add(obj("goodsId", l.goodsId, "goodsName", l.goodsName, "goodsPosterUrl", l.goodsPosterUrl, "orderNumber", o.orderNumber,
                    "points", l.points, "pointsStatus", l.pointsStatus, "price", l.price, "quantity", l.quantity,
                    "totalPrice", r2(l.price * l.quantity), "skuKey", l.skuKey, "skuValue", l.skuValue, "skuList", l.skuList));
        return out;
    }

    private static JsonObject orderDetail(Model.Order o) {
        return obj("id", o.id, "orderNumber", o.orderNumber, "orderStatus", o.status, "orderTime", o.orderTime, "payTime", o.payTime,
                "completedTime", o.completedTime, "userId", o.userId, "address", o.address, "totalPrice", o.totalPrice,
                "pointsTotal", o.pointsTotal, "goodsList", lineViews(o));
    }

    private Object orderList(Req r) {
        int type = r.i("orderType", 0);
        List<JsonObject> out = new ArrayList<>();
        for (int i = st.orders.size() - 1; i >= 0; i--) {
            Model.Order o = st.orders.get(i);
            if (o.userId != r.user.id || o.status == Model.Order.CANCELLED) continue;
            if (type == 1 && o.status != Model.Order.UNPAID) continue;
            if (type == 2 && o.status != Model.Order.PAID && o.status != Model.Order.SHIPPED) continue;
            if (type == 3 && o.status != Model.Order.COMPLETED) continue;
            out.add(obj("orderNumber", o.orderNumber, "orderStatus", o.status, "totalPrice", o.totalPrice, "pointsTotal", o.pointsTotal,
                    "orderTime", o.orderTime, "goodsList", lineViews(o)));
        }
        return page(r, out);
    }

    private Object orderUpdate(Req r) {
        Model.Order o = order(r, null);
        if (o.status != Model.Order.UNPAID) throw err(400, "只有待付款订单可以修改地址");
        o.address = UserApi.addressView(UserApi.own(st, r.user, r.i("userAddressId")));
        return "success";
    }

    private Object orderConfirm(Req r) {
        Model.Order o = order(r, null);
        if (o.status != Model.Order.PAID && o.status != Model.Order.SHIPPED) throw err(400, "当前订单状态不能确认收货");
        o.status = Model.Order.COMPLETED;
        o.completedTime = now();
        st.addPoints(r.user, (int) o.totalPrice, "购物奖励");
        return "success";
    }

    private Object orderCancel(Req r) {
        Model.Order o = order(r, null);
        if (o.status != Model.Order.UNPAID) throw err(400, "只有待付款订单可以取消");
        o.status = Model.Order.CANCELLED;
        for (Model.OrderLine l : o.lines) {
            JsonObject g = st.item("goods", l.goodsId);
            if (g == null) continue;
            for (JsonElement e : Store.arr(g, "skuList")) {
                JsonObject k = e.getAsJsonObject();
                if (l.skuKey.equals(js(k, "skuKey"))) k.addProperty("quantity", ji(k, "quantity", 0) + l.quantity);
            }
            g.addProperty("quantitySold", Math.max(0, ji(g, "quantitySold", 0) - l.quantity));
        }
        st.addPoints(r.user, o.pointsTotal, "订单取消退还");
        return "success";
    }

    /** Payment requests are recorded; the order stays unpaid (nothing can pay here). */
    private Model.Order payable(Req r, String channel) {
        Model.Order o = order(r, null);
        if (o.status != Model.Order.UNPAID) throw err(400, "订单已支付或已取消");
        o.payChannel = channel;
        return o;
    }

    private Object alipay(Req r) {
        Model.Order o = payable(r, "alipay");
        // Alipay checks the sign field of an app payment string as an RSA2 signature over the
        // other parameters. Here the app_id is fixed and the sign is the text "stub" followed by a
        // random token, so the Alipay SDK cannot complete a payment with this string. The order
        // keeps its UNPAID status.
        return "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&version=1.0&timestamp=" + now().replace(' ', '+')
                + "&biz_content=%7B%22out_trade_no%22%3A%22" + o.orderNumber + "%22%2C%22total_amount%22%3A%22" + o.totalPrice
                + "%22%2C%22subject%22%3A%22yzt%22%7D&sign_type=RSA2&sign=stub" + Store.token();
    }

    private Object wechat(Req r) {
        Model.Order o = payable(r, "wechat");
        // WeChat Pay expects a real merchant appid and partnerid, a prepayid issued by its own
        // unified order call, and a sign computed over these fields. Here appid and partnerid are
        // fixed, prepayid is "wx" plus the order number, and sign is a random upper-cased token,
        // so the WeChat SDK cannot complete a payment with these values.
        return obj("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", "wx" + o.orderNumber,
                "package", "Sign=WXPay", "packageX", "Sign=WXPay", "noncestr", Store.token().substring(0, 16),
                "timestamp", System.currentTimeMillis() / 1000, "sign", Store.token().toUpperCase());
    }

    // ------------------------------------------------------------------ coupons

    private static boolean expired(JsonObject c) {
        return LocalDate.now().isAfter(LocalDate.parse(js(c, "expireEndTime"), DAY));
    }

    private JsonObject coupon(Integer id) {
        JsonObject c = id == null ? null : st.item("coupons", id);
        if (c == null) throw err(404, "优惠券不存在");
        return c;
    }

    private JsonObject shop(Integer id) {
        JsonObject sh = id == null ? null : st.item("shops", id);
        if (sh == null) throw err(404, "店铺不存在");
        return sh;
    }

    JsonObject couponItem(JsonObject c, Model.User u) {
        int id = ji(c, "id", 0), total = ji(c, "couponTotal", 0), got = ji(c, "receivedCount", 0);
        boolean unlimited = jb(c, "unlimitedStatus", false);
        JsonObject sh = st.item("shops", ji(c, "shopId", 0));
        boolean received = u != null && !filter(st.userCoupons, x -> x.userId == u.id && x.couponId == id).isEmpty();
        return obj("id", id, "couponName", js(c, "couponName"), "couponPosterUrl", js(c, "couponPosterUrl"),
                "couponAmount", ji(c, "couponAmount", 0), "couponTotal", total, "receivedCount", got,
                "surplusCount", unlimited ? 9999 : Math.max(0, total - got), "shopId", ji(c, "shopId", 0),
                "shopName", sh == null ? "" : js(sh, "shopName"), "shop", null, "categoryId", ji(c, "categoryId", 0),
                "pictureList", Store.arr(c, "pictureList"), "expireStartTime", js(c, "expireStartTime"), "expireEndTime", js(c, "expireEndTime"),
                "userLimitTotal", ji(c, "userLimitTotal", 0), "useRole", js(c, "useRole"), "recommendedStatus", jb(c, "recommendedStatus", false),
                "unlimitedStatus", unlimited, "userCouponReceivedStatus", received, "userFavoriteStatus", st.isFavorite(u, 3, id));
    }

    private Object couponList(Req r) {
        Boolean rec = r.b("recommendedStatus");
        Integer cat = r.i("categoryId"), shop = r.i("shopId");
        String q = r.s("search");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.list("coupons")) {
            if (expired(c)) continue;
            if (Boolean.TRUE.equals(rec) && !jb(c, "recommendedStatus", false)) continue;
            if (cat != null && cat > 0 && ji(c, "categoryId", 0) != cat) continue;
            if (shop != null && shop > 0 && ji(c, "shopId", 0) != shop) continue;
            JsonObject item = couponItem(c, r.user);
            if (q != null && !js(item, "couponName").contains(q) && !js(item, "shopName").contains(q)) continue;
            out.add(item);
        }
        return page(r, out);
    }

    private Object couponDetail(Req r) {
        JsonObject c = coupon(r.id("id"));
        JsonObject o = couponItem(c, r.user);
        o.addProperty("couponAmount", jd(c, "couponAmount", 0));
        JsonArray pics = Store.arr(c, "pictureList");
        o.addProperty("pictureUrl", pics.size() > 0 ? pics.get(0).getAsString() : js(c, "couponPosterUrl"));
        JsonObject sh = st.item("shops", ji(c, "shopId", 0));
        o.add("shop", sh == null ? null : shopView(sh, r.user));
        return o;
    }

    JsonObject shopView(JsonObject sh, Model.User u) {
        int id = ji(sh, "id", 0);
        List<JsonObject> coupons = new ArrayList<>(), goods = new ArrayList<>();
        for (JsonObject c : st.list("coupons")) if (ji(c, "shopId", 0) == id && !expired(c)) coupons.add(couponItem(c, u));
        for (JsonObject g : st.list("goods")) if (ji(g, "shopId", 0) == id) goods.add(goodsSummary(g));
        JsonArray pics = Store.arr(sh, "pictureList");
        return obj("id", id, "shopName", js(sh, "shopName"), "shopPosterUrl", js(sh, "shopPosterUrl"), "shopIntro", js(sh, "shopIntro"),
                "shopAddress", js(sh, "shopAddress"), "shopPhone", js(sh, "shopPhone"), "openingTime", js(sh, "openingTime"),
                "closingTime", js(sh, "closingTime"), "lat", jd(sh, "lat", 0), "lng", jd(sh, "lng", 0), "merchantId", ji(sh, "merchantId", 0),
                "userFavoriteStatus", st.isFavorite(u, 1, id), "pictureList", pics,
                "pictureUrl", pics.size() > 0 ? pics.get(0).getAsString() : js(sh, "shopPosterUrl"), "couponList", coupons, "goodsList", goods);
    }

    private Object couponReceive(Req r) {
        JsonObject c = coupon(r.i("couponId"));
        int id = ji(c, "id", 0), total = ji(c, "couponTotal", 0), got = ji(c, "receivedCount", 0), limit = ji(c, "userLimitTotal", 0);
        boolean unlimited = jb(c, "unlimitedStatus", false);
        if (expired(c)) throw err(400, "优惠券已过期");
        if (!unlimited && got >= total) throw err(400, "优惠券已被抢光");
        int held = filter(st.userCoupons, x -> x.userId == r.user.id && x.couponId == id).size();
        if (!unlimited && limit > 0 && held >= limit) throw err(400, "您已领取过该优惠券");
        Model.UserCoupon uc = new Model.UserCoupon();
        uc.id = st.nextId();
        uc.userId = r.user.id;
        uc.couponId = id;
        do { uc.couponCode = "YZT" + Store.token().substring(0, 8).toUpperCase(); }
        while (!filter(st.userCoupons, x -> x.couponCode.equals(uc.couponCode)).isEmpty());
        uc.qrCode = uc.couponCode;
        uc.expireStartTime = js(c, "expireStartTime");
        uc.expireEndTime = js(c, "expireEndTime");
        uc.receiveTime = now();
        st.userCoupons.add(uc);
        c.addProperty("receivedCount", got + 1);
        return userCouponView(uc);
    }

    private JsonObject userCouponView(Model.UserCoupon uc) {
        JsonObject c = st.item("coupons", uc.couponId);
        JsonObject sh = c == null ? null : st.item("shops", ji(c, "shopId", 0));
        int status = Store.couponStatus(uc);
        long left = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(uc.expireEndTime, DAY));
        return obj("id", uc.id, "couponId", uc.couponId, "couponName", c == null ? "" : js(c, "couponName"),
                "couponAmount", String.valueOf(c == null ? 0 : ji(c, "couponAmount", 0)), "couponPosterUrl", c == null ? null : js(c, "couponPosterUrl"),
                "couponCode", uc.couponCode, "qrCode", uc.qrCode, "shopId", sh == null ? 0 : ji(sh, "id", 0),
                "shopName", sh == null ? "" : js(sh, "shopName"), "useRole", c == null ? "" : js(c, "useRole"),
                "expireStartTime", uc.expireStartTime, "expireEndTime", uc.expireEndTime, "couponCodeStatus", status,
                "willExpireStatus", status == 1 && left <= 3, "receiveTime", uc.receiveTime, "usedTime", uc.usedTime);
    }

    private Object userCouponList(Req r) {
        int status = r.i("couponCodeStatus", 1);
        List<JsonObject> out = new ArrayList<>();
        for (int i = st.userCoupons.size() - 1; i >= 0; i--) {
            Model.UserCoupon uc = st.userCoupons.get(i);
            if (uc.userId == r.user.id && Store.couponStatus(uc) == status) out.add(userCouponView(uc));
        }
        return page(r, out);
    }

    private Object userCouponDetail(Req r) {
        Integer id = r.id("id");
        for (Model.UserCoupon uc : st.userCoupons) if (id != null && uc.id == id && uc.userId == r.user.id) return userCouponView(uc);
        throw err(404, "优惠券不存在");
    }

    // ------------------------------------------------------------------ favourites (ids of shops, goods and coupons don't overlap)

    private Object favoriteAdd(Req r) {
        int type = r.i("itemType", 0), id = r.i("itemId", 0);
        if (type < 1 || type > 3 || st.item(FAV_CATALOGUE[type], id) == null) throw err(404, "收藏的内容不存在");
        if (!st.isFavorite(r.user, type, id)) {
            Model.Favorite f = new Model.Favorite();
            f.userId = r.user.id;
            f.itemType = type;
            f.itemId = id;
            st.favorites.add(f);
        }
        return "success";
    }

    private Object favoriteCancel(Req r) {
        int id = r.i("itemId", 0);
        st.favorites.removeIf(f -> f.userId == r.user.id && f.itemId == id);
        return "success";
    }

    /** Deletes by item id whatever itemType says: three screens always send itemType 1. */
    private Object favoriteDel(Req r) {
        JsonArray a = r.a("itemIdList");
        if (a.size() == 0 && r.i("itemId") != null) a.add(r.i("itemId"));
        Set<Integer> ids = ids(a);
        st.favorites.removeIf(f -> f.userId == r.user.id && ids.contains(f.itemId));
        return "success";
    }

    private Object favoriteList(Req r) {
        int type = r.i("itemType", 1);
        List<JsonObject> out = new ArrayList<>();
        if (type < 1 || type > 3) return page(r, out);
        for (int i = st.favorites.size() - 1; i >= 0; i--) {
            Model.Favorite f = st.favorites.get(i);
            if (f.userId != r.user.id || f.itemType != type) continue;
            JsonObject item = st.item(FAV_CATALOGUE[type], f.itemId);
            if (item == null) continue;
            if (type == 1) out.add(obj("id", f.itemId, "shopName", js(item, "shopName"), "shopPosterUrl", js(item, "shopPosterUrl"),
                    "openingTime", js(item, "openingTime"), "closingTime", js(item, "closingTime"), "shopAddress", js(item, "shopAddress"),
                    "shopPhone", js(item, "shopPhone"), "lat", jd(item, "lat", 0), "lng", jd(item, "lng", 0)));
            else if (type == 2) out.add(goodsSummary(item));
            else out.add(couponItem(item, r.user));
        }
        return page(r, out);
    }
}
