/*
 * Paged order-list query. getUnPay, getWaiting and getFinish build it with orderType 1, 2 and 3
 * for the given page.
 */
package com.elrelia.yuzhengtong.http.request;

public class RequestOrderListEntity {

    public int orderType;//1-待付款、2-待发货、3-已完成
    public int pageNumber;

    /**
     * Any other orderType is not checked here; the value is stored as given.
     */
    public RequestOrderListEntity(int orderType, int pageNumber) {
        this.orderType = orderType;
        this.pageNumber = pageNumber;
    }

    public static final RequestOrderListEntity getUnPay(int pageNumber) {
        return new RequestOrderListEntity(1, pageNumber);
    }

    public static final RequestOrderListEntity getWaiting(int pageNumber) {
        return new RequestOrderListEntity(2, pageNumber);
    }

    public static final RequestOrderListEntity getFinish(int pageNumber) {
        return new RequestOrderListEntity(3, pageNumber);
    }
}
