/*
 * Wraps the token-refresh answer in a code, a message and a DataBean holding the new access and
 * refresh tokens as strings. The same two token fields appear on UserEntity; nothing in this class
 * copies one into the other.
 */
package com.elrelia.yuzhengtong.http.entity;

/**
 * Envelope of /api/user/token/refresh: both tokens are replaced.
 */
public class ResponseRefreshAuthEntity {

    /** 200 = success. */
    public int code;
    public String message;
    /**
     * Null on a new object and null whenever no data object is set, so check it before reading the
     * tokens.
     */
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

        public String accessToken;
        public String refreshToken;

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }
    }
}
