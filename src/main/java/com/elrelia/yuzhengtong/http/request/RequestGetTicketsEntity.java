/*
 * Request body naming the coupon to claim by its id.
 */
package com.elrelia.yuzhengtong.http.request;

public class RequestGetTicketsEntity {

    public int couponId;

    public RequestGetTicketsEntity(int couponId) {
        this.couponId = couponId;
    }
}
