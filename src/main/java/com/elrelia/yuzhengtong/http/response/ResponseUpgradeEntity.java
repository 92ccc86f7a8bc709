/*
 * Wraps the release reply: code and message report the outcome, and data is a DataBean that adds
 * nothing to APPUpgradeEntity, so every release field comes from that class.
 */
package com.elrelia.yuzhengtong.http.response;

import com.elrelia.yuzhengtong.http.entity.APPUpgradeEntity;

/**
 * Envelope of /api/version/update/get: the newest release.
 */
public class ResponseUpgradeEntity {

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
     * APPUpgradeEntity.
     */
    public static class DataBean extends APPUpgradeEntity {
    }
}
