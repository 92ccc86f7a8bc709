/*
 * Wraps the reply for a single coupon: code and message report the outcome, and data is a DataBean
 * that adds nothing to CouponShowEntity, so every coupon field comes from that class.
 */
package com.elrelia.yuzhengtong.http.response;

import com.elrelia.yuzhengtong.http.entity.CouponShowEntity;

/**
 * Envelope of /api/user/coupon/{id}: one of my coupons with its code.
 */
public class ResponseTicketsShowEntity {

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

    /**
     * Empty subclass that only gives data its declared type; any field change belongs in
     * CouponShowEntity.
     */
    public static class DataBean extends CouponShowEntity {
    }
}
