package com.elrelia.yuzhengtong.http.response;

/**
 * Envelope of calls whose data is not read: only code and message.
 */
public class ResponseCodeAndMsgEntity {

    /** 200 = success. */
    public int code;
    public String message;
    public Object data;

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
