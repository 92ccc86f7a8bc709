/*
 * Holds the inner result of the goods query: a status code, a message, a request id, a total count
 * and a list of goods. It has only plain fields with getters and setters, and no checks of its
 * own.
 */
package com.elrelia.yuzhengtong.project.thirdmarket.jd.api;

import java.util.List;

/**
 * The inner result document of jd.union.open.goods.jingfen.query: code 200 and the goods page.
 */
public class JDGoodsWrapperEntity {

    /** 200 = success. */
    public int code;
    public String message;
    public String requestId;
    public int totalCount;
    /**
     * Has no default, so it stays null unless it is set or parsed. Check code and null before
     * reading it.
     */
    public List<JDGoodsEntity> data;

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

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<JDGoodsEntity> getData() {
        return data;
    }

    public void setData(List<JDGoodsEntity> data) {
        this.data = data;
    }
}
