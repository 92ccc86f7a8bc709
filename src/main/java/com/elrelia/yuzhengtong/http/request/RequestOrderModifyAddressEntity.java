/*
 * Request body that moves one order, given by its long number, to another saved address id.
 */
package com.elrelia.yuzhengtong.http.request;

public class RequestOrderModifyAddressEntity {

    public long orderNumber;
    public int userAddressId;

    public RequestOrderModifyAddressEntity(long orderNumber, int userAddressId) {
        this.orderNumber = orderNumber;
        this.userAddressId = userAddressId;
    }
}
