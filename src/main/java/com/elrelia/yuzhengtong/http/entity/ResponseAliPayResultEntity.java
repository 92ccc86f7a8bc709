package com.elrelia.yuzhengtong.http.entity;

/**
 * Envelope of /api/order/payment/alipay: data is the order string for the Alipay SDK.
 */
public class ResponseAliPayResultEntity {

    /** 200 = success. */
    public int code;
    public String message;
    public String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
