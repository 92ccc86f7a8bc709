// Stand-in for the app's backend (the real one can't be had): users, tokens, SMS codes, profile,
// addresses, points and check-in, bulletins and feedback.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.StubServer.*;
import static server.StubServer.Auth.*;

final class UserApi {
    private final StubServer s;
    private final Store st;

    UserApi(StubServer s) { this.s = s; this.st = s.st; }

    void register() {
        s.on("/api/sms/verify", OPTIONAL, this::sms);
        s.on("/api/user/register", NONE, this::register);
        s.on("/api/user/password/reset", NONE, this::resetPassword);
        s.on("/api/user/login", NONE, this::login);
        s.on("/api/user/token/refresh", NONE, this::refresh);
        s.on("/api/user/logout", NONE, this::logout);
        s.on("/api/user/get", REQUIRED, r -> profile(r.user));
        s.on("/api/user/update", REQUIRED, this::update);
        s.on("/api/user/center", REQUIRED, this::center);
        s.on("/api/user/phone/change", REQUIRED, this::changePhone);
        s.on("/api/user/password/change", REQUIRED, this::changePassword);
        s.on("/api/user/bulletin/list", OPTIONAL, r -> page(r, st.list("bulletins")));
        s.on("/api/user/address/list", REQUIRED, r -> limit(r, addressViews(r.user)));
        s.on("/api/user/address/default", REQUIRED, this::defaultAddress);
        s.on("/api/user/address/save", REQUIRED, r -> saveAddress(r, false));
        s.on("/api/user/address/update", REQUIRED, r -> saveAddress(r, true));
        s.on("/api/user/address/del/{}", REQUIRED, this::deleteAddress);
        s.on("/api/user/points", REQUIRED, this::points);
        s.on("/api/user/checkin", REQUIRED, this::checkin);
        s.on("/api/user/points/share", REQUIRED, this::share);
        s.on("/api/user/points/record", REQUIRED, this::pointsRecords);
        s.on("/api/user/feedback/save", OPTIONAL, this::feedback);
    }

    // ------------------------------------------------------------------ SMS, register, login, tokens

    private static String phone(Req r) {
        String p = r.s("phone");
        if (p == null || !p.matches("\\d{11}")) throw err(400, "请输入正确的11位手机号");
        return p;
    }

    private Object sms(Req r) {
        String phone = phone(r);
        int type = r.i("smsType", 0);
        Model.User u = st.userByPhone(phone);
        if (type == 1 && u != null) throw err(409, "该手机号已注册，请直接登录");
        if ((type == 2 || type == 4) && u == null) throw err(404, "该手机号尚未注册");
        if (type == 6 && u != null) throw err(409, "该手机号已被其他账号绑定");
        Model.SmsCode c = new Model.SmsCode();
        c.phone = phone;
        c.smsType = type;
        c.code = String.format("%06d", Store.RND.nextInt(1_000_000));
        c.expires = System.currentTimeMillis() + Store.SMS_TTL;
        st.sms.put(phone, c);
        st.lastSms.put(phone, c.code);
        System.out.println("[stub-server] SMS code " + c.code + " for " + phone + " (smsType " + type + ")");
        return "success";
    }

    /** Codes are checked by phone only (the app asks for smsType 3 where it means 6), and used once. */
    private void checkCode(String phone, String code) {
        if (code == null) throw err(400, "请输入验证码");
        Model.SmsCode c = st.sms.get(phone);
        if (c == null || c.expires < System.currentTimeMillis() || !c.code.equals(code)) throw err(400, "验证码错误或已过期");
        st.sms.remove(phone);
    }

    private static String password(Req r) {
        String p = r.s("password");
        if (p == null || p.length() < 6 || p.length() > 30) throw err(400, "密码长度应为6-30位");
        String confirm = r.s("confirmPassword");
        if (confirm != null && !confirm.equals(p)) throw err(400, "两次输入的密码不一致");
        return p;
    }

    private Object register(Req r) {
        String phone = phone(r), pwd = password(r);
        if (st.userByPhone(phone) != null) throw err(409, "该手机号已注册，请直接登录");
        checkCode(phone, r.s("verifyCode"));
        return profile(st.newUser(phone, pwd));
    }

    private Object resetPassword(Req r) {
        String phone = phone(r), pwd = password(r);
        Model.User u = st.userByPhone(phone);
        if (u == null) throw err(404, "该手机号尚未注册");
        checkCode(phone, r.s("verifyCode"));
        u.password = pwd;
        st.revokeSessions(u.id, null);
        return "success";
    }

    private Object login(Req r) {
        String phone = phone(r);
        Model.User u = st.userByPhone(phone);
        if (u == null) throw err(404, "该手机号尚未注册");
        int type = r.i("userLoginType", r.s("password") != null ? 1 : 2);
        if (type == 2) checkCode(phone, r.s("verifyCode"));
        else if (!u.password.equals(r.s("password"))) throw err(400, "手机号或密码错误");
        if (r.s("deviceToken") != null) u.deviceToken = r.s("deviceToken");
        Model.Session ss = st.newSession(u);
        JsonObject o = profile(u);
        o.addProperty("accessToken", ss.accessToken);
        o.addProperty("refreshToken", ss.refreshToken);
        return o;
    }

    /** The body is the raw refresh token; both tokens rotate. A rejected one gets body code 401. */
    private Object refresh(Req r) {
        String t = r.raw();
        if (t.startsWith("{")) t = String.valueOf(r.s("refreshToken"));
        else if (t.startsWith("refreshToken=")) t = String.valueOf(r.s("refreshToken"));
        t = t.replace("\"", "").trim();
        Model.Session ss = st.byRefresh.get(t);
        if (ss == null || ss.refreshExpires < System.currentTimeMillis()) throw err(401, "登录已过期，请重新登录");
        st.rotate(ss);
        return obj("accessToken", ss.accessToken, "refreshToken", ss.refreshToken);
    }

    private Object logout(Req r) {
        String t = r.ex.getRequestHeaders().getFirst("Authorization");
        Model.Session ss = t == null ? null : st.byAccess.get(t.replaceFirst("(?i)^bearer\\s+", "").trim());
        if (ss != null) st.endSession(ss);
        return "success";
    }

    // ------------------------------------------------------------------ profile

    static JsonObject profile(Model.User u) {
        return obj("id", u.id, "userId", u.id, "nickName", u.nickName, "phone", u.phone, "avatar", u.avatar,
                "avatarUrl", u.avatar == null ? "" : u.avatar, "gender", u.gender, "pushStatus", u.pushStatus, "points", u.points);
    }

    private Object update(Req r) {
        Model.User u = r.user;
        String nick = r.s("nickName");
        if (nick != null) u.nickName = nick;
        String av = r.s("avatar") != null ? r.s("avatar") : r.s("avatarUrl");
        if (av != null) u.avatar = s.relative(av);
        if (r.i("gender") != null) u.gender = r.i("gender");
        if (r.b("pushStatus") != null) u.pushStatus = r.b("pushStatus");
        return profile(u);
    }

    private Object center(Req r) {
        Model.User u = r.user;
        int coupons = filter(st.userCoupons, c -> c.userId == u.id && Store.couponStatus(c) == 1).size();
        int orders = filter(st.orders, o -> o.userId == u.id && o.status != Model.Order.CANCELLED).size();
        int favs = filter(st.favorites, f -> f.userId == u.id).size();
        int cart = filter(st.cart, c -> c.userId == u.id).size();
        return obj("id", u.id, "nickName", u.nickName, "avatarUrl", u.avatar == null ? "" : u.avatar, "phone", u.phone,
                "gender", u.gender, "couponTotal", coupons, "points", u.points, "orderTotal", orders,
                "favoritesTotal", favs, "cartTotal", cart, "messageTotal", st.redDots(u));
    }

    private Object changePhone(Req r) {
        String phone = phone(r);
        if (phone.equals(r.user.phone)) throw err(400, "新手机号不能与当前手机号相同");
        if (st.userByPhone(phone) != null) throw err(409, "该手机号已被其他账号绑定");
        checkCode(phone, r.s("verifyCode"));
        r.user.phone = phone;
        return "success";
    }

    private Object changePassword(Req r) {
        if (!r.user.phone.equals(r.s("phone"))) throw err(400, "手机号与当前账号不符");
        String pwd = password(r);
        checkCode(r.user.phone, r.s("verifyCode"));
        r.user.password = pwd;
        st.revokeSessions(r.user.id, r.session);
        return "success";
    }

    // ------------------------------------------------------------------ addresses

    static JsonObject addressView(Model.Address a) {
        return obj("id", a.id, "userName", a.userName, "phone", a.phone, "province", a.province, "city", a.city,
                "district", a.district, "address", a.address, "defaultStatus", a.defaultStatus);
    }

    private List<Model.Address> mine(Model.User u) {
        List<Model.Address> l = filter(st.addresses, a -> a.userId == u.id);
        l.sort(Comparator.comparing((Model.Address a) -> !a.defaultStatus).thenComparing(a -> -a.id));
        return l;
    }

    private List<JsonObject> addressViews(Model.User u) {
        List<JsonObject> out = new ArrayList<>();
        for (Model.Address a : mine(u)) out.add(addressView(a));
        return out;
    }

    /** The user's address with this id, or a business error. */
    static Model.Address own(Store st, Model.User u, Integer id) {
        if (id != null) for (Model.Address a : st.addresses) if (a.id == id && a.userId == u.id) return a;
        throw err(404, "收货地址不存在");
    }

    private Object defaultAddress(Req r) {
        List<Model.Address> l = mine(r.user);
        if (l.isEmpty()) throw err(404, "暂无收货地址");
        return addressView(l.get(0));
    }

    private Object saveAddress(Req r, boolean update) {
        Model.Address a = update ? own(st, r.user, r.i("id")) : new Model.Address();
        String name = r.s("userName"), phone = r.s("phone"), addr = r.s("address");
        if (!update || name != null) { if (name == null) throw err(400, "请填写收货人"); a.userName = name; }
        if (!update || phone != null) { if (phone == null || !phone.matches("\\d{11}")) throw err(400, "请填写正确的手机号"); a.phone = phone; }
        if (!update || addr != null) { if (addr == null) throw err(400, "请填写详细地址"); a.address = addr; }
        if (r.s("province") != null || !update) a.province = r.s("province") == null ? "" : r.s("province");
        if (r.s("city") != null || !update) a.city = r.s("city") == null ? "" : r.s("city");
        if (r.s("district") != null || !update) a.district = r.s("district") == null ? "" : r.s("district");
        Boolean def = r.b("defaultStatus");
        if (!update) {
            a.id = st.nextId();
            a.userId = r.user.id;
            if (mine(r.user).isEmpty()) def = true;
            st.addresses.add(a);
        }
        if (Boolean.TRUE.equals(def)) for (Model.Address x : st.addresses) if (x.userId == r.user.id) x.defaultStatus = x == a;
        if (Boolean.FALSE.equals(def)) a.defaultStatus = false;
        return "success";
    }

    private Object deleteAddress(Req r) {
        Model.Address a = own(st, r.user, r.id("id"));
        st.addresses.remove(a);
        List<Model.Address> rest = mine(r.user);
        if (a.defaultStatus && !rest.isEmpty()) rest.get(0).defaultStatus = true;
        return "success";
    }

    // ------------------------------------------------------------------ points

    private Object points(Req r) {
        Model.User u = r.user;
        LocalDate today = LocalDate.now();
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        List<Boolean> week = new ArrayList<>();
        for (int i = 0; i < 7; i++) week.add(u.checkinDays.contains(monday.plusDays(i).toString()));
        int streak = 0;
        LocalDate d = u.checkinDays.contains(today.toString()) ? today : today.minusDays(1);
        while (u.checkinDays.contains(d.toString())) { streak++; d = d.minusDays(1); }
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : st.list("goods")) if (jb(g, "pointsStatus", false)) goods.add(ShopApi.goodsSummary(g));
        return obj("userId", u.id, "points", u.points, "checkinCount", streak, "checkinToday", u.checkinDays.contains(today.toString()),
                "shareToday", u.shareDays.contains(today.toString()), "checkinStatusList", week, "goodsList", goods);
    }

    private Object checkin(Req r) {
        String today = LocalDate.now().toString();
        if (!r.user.checkinDays.add(today)) throw err(409, "今日已签到");
        st.addPoints(r.user, ji(st.config, "checkinPoints", 5), "签到");
        return "success";
    }

    private Object share(Req r) {
        if (r.user.shareDays.add(LocalDate.now().toString())) st.addPoints(r.user, ji(st.config, "sharePoints", 10), "分享");
        return "success";
    }

    private Object pointsRecords(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = st.pointsRecords.size() - 1; i >= 0; i--) {
            Model.PointsRecord p = st.pointsRecords.get(i);
            if (p.userId == r.user.id)
                out.add(obj("id", p.id, "channelTitle", p.channelTitle, "createTime", p.createTime, "balanceStatus", p.balanceStatus, "points", p.points));
        }
        return page(r, out);
    }

    // ------------------------------------------------------------------ feedback

    private Object feedback(Req r) {
        Model.Feedback f = new Model.Feedback();
        f.feedbackContent = r.need("feedbackContent", "请填写反馈内容");
        f.id = st.nextId();
        f.userId = r.user == null ? 0 : r.user.id;
        f.feedbackType = r.i("feedbackType", 4);
        f.userContact = r.s("userContact");
        for (JsonElement p : r.a("pictureList")) f.pictureList.add(s.relative(p.getAsString()));
        f.createTime = now();
        st.feedbacks.add(f);
        return "success";
    }
}
