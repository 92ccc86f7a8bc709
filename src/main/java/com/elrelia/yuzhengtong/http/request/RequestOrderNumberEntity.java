/*
 * Request body naming one order by its long number; getInstance is a shorthand for the
 * constructor.
 */
package com.elrelia.yuzhengtong.http.request;

public class RequestOrderNumberEntity {

    public long orderNumber;

    public RequestOrderNumberEntity(long orderNumber) {
        this.orderNumber = orderNumber;
    }

    public static final RequestOrderNumberEntity getInstance(long orderNumber) {
        return new RequestOrderNumberEntity(orderNumber);
    }
}
