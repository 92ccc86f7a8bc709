// Stand-in for the app's backend (the real one can't be had): the state records the stand-in keeps in memory.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/** Plain records of the stand-in backend's state; public so that tests can read them. */
public final class Model {
    private Model() {}

    public static class User {
        public int id, gender, points;
        public String phone, password, nickName, avatar, deviceToken, createTime;
        public boolean pushStatus = true;
        /** Days (yyyy-MM-dd) with a check-in / a rewarded share. */
        public final Set<String> checkinDays = new TreeSet<>(), shareDays = new TreeSet<>();
        /** Message-centre entries whose red dot the user has cleared. */
        public final Set<Integer> readEntries = new HashSet<>();
    }

    public static class Session {
        public int userId;
        public String accessToken, refreshToken;
        public long accessExpires, refreshExpires;
    }

    public static class SmsCode {
        public String phone, code;
        public int smsType;
        public long expires;
    }

    public static class Address {
        public int id, userId;
        public String userName, phone, province, city, district, address;
        public boolean defaultStatus;
    }

    public static class CartItem {
        public int id, userId, goodsId, quantity;
        public String skuKey, skuValue;
    }

    public static class OrderLine {
        public int goodsId, quantity, points;
        public String goodsName, goodsPosterUrl, skuKey, skuValue;
        public List<String> skuList = new ArrayList<>();
        public double price;
        public boolean pointsStatus;
    }

    public static class Order {
        public static final int UNPAID = 1, PAID = 2, SHIPPED = 3, COMPLETED = 4, CANCELLED = 5;
        public int id, userId, status, orderSource, pointsTotal;
        public long orderNumber;
        public double totalPrice;
        public String orderTime, payTime, completedTime, payChannel;
        /** Snapshot of the delivery address, in the address shape the app reads. */
        public JsonObject address;
        public final List<OrderLine> lines = new ArrayList<>();
    }

    public static class Favorite {
        /** itemType: 1 shop, 2 goods, 3 coupon. */
        public int userId, itemType, itemId;
    }

    public static class UserCoupon {
        public int id, userId, couponId;
        public String couponCode, qrCode, expireStartTime, expireEndTime, receiveTime, usedTime;
    }

    public static class PointsRecord {
        /** balanceStatus: 1 earned, 0 spent; points is always positive. */
        public int id, userId, points, balanceStatus;
        public String channelTitle, createTime;
    }

    public static class Vehicle {
        /** vehicleStatus: 1 photos to upload, 2 photos uploaded (install QR code), 3 installed. */
        public int id, userId, vehicleStatus, documentType = 1, wheelTotal = 2;
        public String plateNumber, vehicleName, vehicleBrand, brandUrl, photoUrl, deviceId = "", deviceName, qrToken;
        public String realName, phone, idNumber, city, vehicleColor, frameNumber;
        public boolean protectionStatus, alarmPushStatus = true;
        /** photoType (1 front, 2 back, 3 left, 4 right) to the stored path. */
        public final Map<Integer, String> photos = new TreeMap<>();
    }

    public static class Position {
        public String deviceId, eventTime;
        public double lat, lng;
    }

    public static class VkmMessage {
        public int id, vehicleId, alarmType;
        public String alarmBody, eventTime;
        public boolean deletedStatus;
    }

    public static class Alarm {
        /** alarmStatus: 1 waiting for the police, 2 being handled, 3 closed. */
        public int id, userId, vehicleId, alarmStatus = 1;
        public String vehiclePlateNumber, stolenTime, stolenAddress, phone, alarmDescribe, alarmReportTime;
        public double lat, lng;
    }

    public static class Card {
        public int id, userId, vehicleId, cardType = 1;
        public String cardName, cardBrief, cardBackgroundUrl, cardIconUrl, cardNumber, expireTime, qrCode, descriptionUrl;
    }

    public static class Reservation {
        public int id, userId, serviceId;
        public String phone, contact, onsiteTime, province, city, district, address, createTime;
    }

    public static class Feedback {
        public int id, userId, feedbackType;
        public String feedbackContent, userContact, createTime;
        public List<String> pictureList = new ArrayList<>();
    }
}
