/*
 * Request that favorites one item. The factories set itemType to 1 for a store, 2 for goods and 3
 * for a ticket.
 */
package com.elrelia.yuzhengtong.http.request;

public class RequestLikeEntity {

    public int itemType;
    public int itemId;


    /**
     * Takes itemId before itemType, the reverse of the field order.
     */
    public RequestLikeEntity(int itemId, int itemType) {
        this.itemId = itemId;
        this.itemType = itemType;
    }

    public static final RequestLikeEntity getGoods(int itemId) {
        return new RequestLikeEntity(itemId, 2);
    }

    public static final RequestLikeEntity getStore(int itemId) {
        return new RequestLikeEntity(itemId, 1);
    }

    public static final RequestLikeEntity getTicket(int itemId) {
        return new RequestLikeEntity(itemId, 3);
    }
}
