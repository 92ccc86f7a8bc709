/*
 * Paged message query scoped to one vehicle id, with a page number.
 */
package com.elrelia.yuzhengtong.http.request;

/**
 * 获取vkm信息列表
 */
public class RequestVKMMessageEntity {

    public int vehicleId;
    public int pageNumber;

    public RequestVKMMessageEntity(int vehicleId, int pageNumber) {
        this.vehicleId = vehicleId;
        this.pageNumber = pageNumber;
    }
}
