// Stand-in for the app's backend (the real one can't be had): e-bikes (state, protection, alarm push,
// positions, trajectory, device messages, photos), theft reports, cards and service outlets.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.StubServer.*;
import static server.StubServer.Auth.*;

final class VehicleApi {
    private final StubServer s;
    private final Store st;

    VehicleApi(StubServer s) { this.s = s; this.st = s.st; }

    void register() {
        s.on("/api/vehicle/list", REQUIRED, this::list);
        s.on("/api/vehicle/trip/{}", REQUIRED, r -> trip(own(r, r.id("vehicleId"))));
        s.on("/api/vehicle/protection/status/{}", REQUIRED, this::protection);
        s.on("/api/vehicle/qrcode/{}", REQUIRED, this::qrcode);
        s.on("/api/vehicle/location/{}", REQUIRED, this::location);
        s.on("/api/vehicle/history", REQUIRED, this::history);
        s.on("/api/vehicle/info/{}", REQUIRED, r -> info(own(r, r.id("vehicleId"))));
        s.on("/api/vehicle/name", REQUIRED, this::rename);
        s.on("/api/vehicle/record/{}", REQUIRED, r -> record(own(r, r.id("vehicleId"))));
        s.on("/api/vehicle/photo/look/{}", REQUIRED, r -> photos(own(r, r.id("vehicleId"))));
        s.on("/api/vehicle/photo/update", REQUIRED, this::photoUpdate);
        s.on("/api/vehicle/vcom/push/status/{}", REQUIRED, r -> own(r, r.id("vehicleId")).alarmPushStatus);
        s.on("/api/vehicle/message/open/{}", REQUIRED, this::pushToggle);
        s.on("/api/vehicle/message/list", REQUIRED, this::messages);
        s.on("/api/vehicle/message/del/{}", REQUIRED, this::clearMessages);
        s.on("/api/regulator/alarm/save", REQUIRED, this::alarmSave);
        s.on("/api/regulator/alarm/app/list", REQUIRED, this::alarmList);
        s.on("/api/user/card/list", REQUIRED, this::cardList);
        s.on("/api/user/card/{}", REQUIRED, this::cardDetail);
        s.on("/api/outlet/label/list", OPTIONAL, r -> limit(r, st.list("outletLabels")));
        s.on("/api/outlet/list", OPTIONAL, this::outlets);
        s.on("/api/outlet/get/type", NONE, this::outletTypes);
    }

    private Model.Vehicle own(Req r, Integer id) {
        if (id != null) for (Model.Vehicle v : st.vehicles) if (v.id == id && v.userId == r.user.id) return v;
        throw err(404, "车辆不存在");
    }

    private Model.Vehicle ownDevice(Req r, String deviceId) {
        for (Model.Vehicle v : st.vehicles)
            if (v.userId == r.user.id && !v.deviceId.isEmpty() && (deviceId == null || deviceId.isEmpty() || v.deviceId.equals(deviceId))) return v;
        throw err(404, "未找到该车辆的定位设备");
    }

    private Model.Position lastFix(String deviceId) {
        Model.Position last = null;
        for (Model.Position p : st.positions) if (p.deviceId.equals(deviceId)) last = p;
        return last;
    }

    private Object list(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (Model.Vehicle v : st.vehicles) if (v.userId == r.user.id) out.add(item(v));
        return limit(r, out);
    }

    private static JsonObject item(Model.Vehicle v) {
        return obj("id", v.id, "plateNumber", v.plateNumber, "vehicleName", v.vehicleName, "vehicleBrand", v.vehicleBrand,
                "vehicleStatus", v.vehicleStatus, "deviceId", v.deviceId, "photoUrl", v.photoUrl == null ? "" : v.photoUrl,
                "brandUrl", v.brandUrl, "protectionStatus", v.protectionStatus);
    }

    private JsonObject trip(Model.Vehicle v) {
        JsonObject o = item(v);
        Model.Position p = v.deviceId.isEmpty() ? null : lastFix(v.deviceId);
        if (p != null) { o.addProperty("lat", p.lat); o.addProperty("lng", p.lng); o.addProperty("event_time", p.eventTime); }
        return o;
    }

    private Object protection(Req r) {
        Model.Vehicle v = own(r, r.id("vehicleId"));
        if (v.deviceId.isEmpty()) throw err(400, "该车辆不支持设防");
        v.protectionStatus = !v.protectionStatus;
        return v.protectionStatus ? "1" : "0";
    }

    private Object qrcode(Req r) {
        Model.Vehicle v = own(r, r.id("vehicleId"));
        if (v.vehicleStatus == 1) throw err(400, "请先上传车辆照片");
        return "YZT-INSTALL:" + v.id + ":" + v.qrToken;
    }

    private Object location(Req r) {
        Model.Vehicle v = ownDevice(r, r.var);
        Model.Position p = lastFix(v.deviceId);
        if (p == null) throw err(404, "暂无定位信息");
        return obj("deviceId", v.deviceId, "lat", p.lat, "lng", p.lng, "event_time", p.eventTime, "eventTime", p.eventTime, "address", "");
    }

    /** An empty result is an error: the app's success path reads the first point. */
    private Object history(Req r) {
        String dev = r.s("deviceId") != null ? r.s("deviceId") : r.s("id");
        if (dev == null) throw err(400, "缺少设备号");
        Model.Vehicle v = ownDevice(r, dev);
        LocalDateTime from = ContentApi.parseTime(r.s("startTime")), to = ContentApi.parseTime(r.s("endTime"));
        if (from == null || to == null) throw err(400, "请选择查询时间");
        String a = from.format(TS), b = to.format(TS).substring(0, 16) + ":59";
        List<JsonObject> out = new ArrayList<>();
        for (Model.Position p : st.positions)
            if (p.deviceId.equals(v.deviceId) && p.eventTime.compareTo(a) >= 0 && p.eventTime.compareTo(b) <= 0)
                out.add(obj("lat", p.lat, "lng", p.lng, "eventTime", p.eventTime, "event_time", p.eventTime));
        if (out.isEmpty()) throw err(404, "该时间段内暂无轨迹");
        return out;
    }

    private static JsonObject info(Model.Vehicle v) {
        return obj("id", v.id, "vehicleName", v.vehicleName, "vehicleBrand", v.vehicleBrand, "plateNumber", v.plateNumber,
                "vehicleStatus", v.vehicleStatus, "deviceId", v.deviceId, "deviceName", v.deviceName, "vehicleColor", v.vehicleColor,
                "frameNumber", v.frameNumber, "brandUrl", v.brandUrl, "photoUrl", v.photoUrl == null ? "" : v.photoUrl);
    }

    private Object rename(Req r) {
        Model.Vehicle v = own(r, r.i("id") != null ? r.i("id") : r.i("vehicleId"));
        String name = r.need("vehicleName", "请输入车辆名称");
        if (name.length() > 20) throw err(400, "车辆名称不能超过20个字");
        v.vehicleName = name;
        return "success";
    }

    private static JsonObject record(Model.Vehicle v) {
        return obj("realName", v.realName, "phone", v.phone, "documentType", v.documentType, "idNumber", v.idNumber, "city", v.city,
                "plateNumber", v.plateNumber, "vehicleBrand", v.vehicleBrand, "vehicleColor", v.vehicleColor,
                "wheelTotal", v.wheelTotal, "frameNumber", v.frameNumber);
    }

    private static List<JsonObject> photos(Model.Vehicle v) {
        List<JsonObject> out = new ArrayList<>();
        v.photos.forEach((type, url) -> out.add(obj("photoType", type, "photoUrl", url)));
        return out;
    }

    private Object photoUpdate(Req r) {
        Model.Vehicle v = own(r, r.i("vehicleId"));
        java.util.Map<Integer, String> got = new java.util.TreeMap<>();
        for (JsonElement e : r.a("photoList")) {
            if (!e.isJsonObject()) continue;
            Integer type = ji(e.getAsJsonObject(), "photoType");
            String url = js(e.getAsJsonObject(), "photoUrl");
            if (type != null && type >= 1 && type <= 4 && url != null) got.put(type, s.relative(url));
        }
        if (got.size() < 4) throw err(400, "请上传车辆前、后、左、右四张照片");
        v.photos.putAll(got);
        v.photoUrl = got.get(1);
        if (v.vehicleStatus == 1) v.vehicleStatus = 2;
        return true;
    }

    private Object pushToggle(Req r) {
        Model.Vehicle v = own(r, r.id("vehicleId"));
        v.alarmPushStatus = !v.alarmPushStatus;
        return v.alarmPushStatus ? "1" : "0";
    }

    private Object messages(Req r) {
        Model.Vehicle v = own(r, r.i("vehicleId"));
        List<JsonObject> out = new ArrayList<>();
        for (Model.VkmMessage m : st.vkmMessages)
            if (m.vehicleId == v.id && !m.deletedStatus)
                out.add(obj("id", m.id, "alarmType", m.alarmType, "alarmBody", m.alarmBody, "eventTime", m.eventTime, "deletedStatus", false));
        out.sort(Comparator.comparing((JsonObject o) -> js(o, "eventTime")).reversed());
        return page(r, out);
    }

    private Object clearMessages(Req r) {
        Model.Vehicle v = own(r, r.id("vehicleId"));
        for (Model.VkmMessage m : st.vkmMessages) if (m.vehicleId == v.id) m.deletedStatus = true;
        return "success";
    }

    private Object alarmSave(Req r) {
        Model.Vehicle v = own(r, r.i("vehicleId"));
        Model.Alarm a = new Model.Alarm();
        a.stolenTime = r.need("stolenTime", "请选择被盗时间");
        a.stolenAddress = r.need("stolenAddress", "请填写被盗地点");
        a.phone = r.s("phone") != null ? r.s("phone") : r.user.phone;
        if (!a.phone.matches("\\d{11}")) throw err(400, "请填写正确的11位手机号");
        a.id = st.nextId();
        a.userId = r.user.id;
        a.vehicleId = v.id;
        a.vehiclePlateNumber = v.plateNumber;
        a.lat = r.d("lat", 0);
        a.lng = r.d("lng", 0);
        a.alarmDescribe = r.s("alarmDescribe") == null ? "" : r.s("alarmDescribe");
        a.alarmReportTime = now();
        st.alarms.add(a);
        return "success";
    }

    private Object alarmList(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = st.alarms.size() - 1; i >= 0; i--) {
            Model.Alarm a = st.alarms.get(i);
            if (a.userId == r.user.id)
                out.add(obj("id", a.id, "vehicleId", a.vehicleId, "vehiclePlateNumber", a.vehiclePlateNumber, "alarmStatus", a.alarmStatus,
                        "phone", a.phone, "alarmReportTime", a.alarmReportTime, "stolenTime", a.stolenTime, "stolenAddress", a.stolenAddress,
                        "alarmDescribe", a.alarmDescribe, "lat", a.lat, "lng", a.lng));
        }
        return page(r, out);
    }

    private static JsonObject card(Model.Card c) {
        return obj("id", c.id, "cardType", c.cardType, "cardName", c.cardName, "cardBrief", c.cardBrief,
                "cardBackgroundUrl", c.cardBackgroundUrl, "cardIconUrl", c.cardIconUrl, "qrCode", c.qrCode,
                "cardNumber", c.cardNumber, "expireTime", c.expireTime, "descriptionUrl", c.descriptionUrl);
    }

    private Object cardList(Req r) {
        Integer type = r.i("cardType");
        List<JsonObject> out = new ArrayList<>();
        for (Model.Card c : st.cards) if (c.userId == r.user.id && (type == null || type <= 0 || c.cardType == type)) out.add(card(c));
        return limit(r, out);
    }

    private Object cardDetail(Req r) {
        Integer id = r.id("id");
        for (Model.Card c : st.cards) if (id != null && c.id == id && c.userId == r.user.id) return card(c);
        throw err(404, "卡片不存在");
    }

    // ------------------------------------------------------------------ outlets

    static int distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    private Object outlets(Req r) {
        Integer label = r.i("labelId"), type = r.i("outletType");
        double lat = r.d("lat", 0), lng = r.d("lng", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.list("outlets")) {
            List<Integer> labelIds = new ArrayList<>();
            for (JsonElement e : Store.arr(o, "labelIds")) labelIds.add(e.getAsInt());
            if (label != null && label > 0 && !labelIds.contains(label)) continue;
            if (type != null && type > 0 && ji(o, "outletType", 0) != type) continue;
            List<String> names = new ArrayList<>();
            for (int id : labelIds) { JsonObject l = st.item("outletLabels", id); if (l != null) names.add(js(l, "labelName")); }
            JsonObject v = o.deepCopy();
            v.remove("labelIds");
            v.add("labelList", tree(names));
            double olat = jd(o, "lat", 0), olng = jd(o, "lng", 0);
            v.addProperty("distance", lat == 0 || lng == 0 || olat == 0 || olng == 0 ? 0 : distance(lat, lng, olat, olng));
            out.add(v);
        }
        out.sort(Comparator.comparingInt(v -> ji(v, "distance", 0)));
        return page(r, out);
    }

    private Object outletTypes(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : st.list("outletTypes")) out.add(obj("object", js(t, "name"), "count", ji(t, "id", 0)));
        return out;
    }
}
