/*
 * Wraps the WeChat payment answer in a code, a message and a DataBean carrying the seven values of
 * one pay request: app id, partner id, prepay id, package, nonce, timestamp and sign. Gson matches
 * fields to JSON keys by name except where an annotation says otherwise, and every accessor only
 * reads or stores a field.
 */
package com.elrelia.yuzhengtong.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of /api/order/payment/wechat: the WeChat pay request parameters.
 */
public class ResponseWePayResultEntity {

    /** 200 = success. */
    public int code;
    public String message;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        public String appid;
        public String partnerid;
        public String prepayid;
        /**
         * package is a reserved word in Java and cannot name a field, so the annotation maps the
         * JSON key "package" onto packageX; the alternate lets Gson also read a key named
         * "packageX", while writing always uses "package".
         */
        @SerializedName(value = "package", alternate = {"packageX"})
        public String packageX;
        public String noncestr;
        /**
         * A long, so counts beyond the int limit of 2147483647 fit without overflow; it stays 0
         * when not set.
         */
        public long timestamp;
        public String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
