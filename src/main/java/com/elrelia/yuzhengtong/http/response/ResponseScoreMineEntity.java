/*
 * Holds the points-center response: an envelope with code, message and a DataBean payload.
 * DataBean carries the user's point balance, check-in and share flags, a check-in counter, a
 * per-day list of check-in flags and a list of ResponseGoodsEntity goods. Accessors pass values
 * through unchanged, and no count is derived from the lists.
 */
package com.elrelia.yuzhengtong.http.response;

import java.util.List;

// 积分中心的实体类
public class ResponseScoreMineEntity {

    public int code;
    public DataBean data;
    public String message;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {

        /**
         * checkinToday and checkinCount are stored separately; nothing ties the count to the
         * number of true entries in checkinStatusList.
         */
        public boolean checkinToday;
        public int checkinCount;
        public int points;
        public boolean shareToday;
        public int userId;
        /**
         * The elements are boxed Booleans, so any of them can be null; unboxing a null element
         * into a boolean throws NullPointerException.
         */
        public List<Boolean> checkinStatusList;
        /**
         * Uses the top-level ResponseGoodsEntity type rather than a bean nested in this class, so
         * changes to that class change what this list carries.
         */
        public List<ResponseGoodsEntity> goodsList;

        public boolean isCheckinToday() {
            return checkinToday;
        }

        public int getCheckinCount() {
            return checkinCount;
        }

        public int getPoints() {
            return points;
        }

        public boolean isShareToday() {
            return shareToday;
        }

        public int getUserId() {
            return userId;
        }

        public List<Boolean> getCheckinStatusList() {
            return checkinStatusList;
        }

        public List<ResponseGoodsEntity> getGoodsList() {
            return goodsList;
        }

        public void setCheckinToday(boolean checkinToday) {
            this.checkinToday = checkinToday;
        }

        public void setCheckinCount(int checkinCount) {
            this.checkinCount = checkinCount;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        public void setShareToday(boolean shareToday) {
            this.shareToday = shareToday;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setCheckinStatusList(List<Boolean> checkinStatusList) {
            this.checkinStatusList = checkinStatusList;
        }

        public void setGoodsList(List<ResponseGoodsEntity> goodsList) {
            this.goodsList = goodsList;
        }

    }
}
