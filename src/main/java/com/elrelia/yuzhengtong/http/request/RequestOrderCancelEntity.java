/*
 * Request body naming an order by its long number, together with an order status code.
 */
package com.elrelia.yuzhengtong.http.request;

public class RequestOrderCancelEntity {

    public long orderNumber;
    public int orderStatus;//订单状态


    public RequestOrderCancelEntity(long orderNumber, int orderStatus) {
        this.orderNumber = orderNumber;
        this.orderStatus = orderStatus;
    }
}
