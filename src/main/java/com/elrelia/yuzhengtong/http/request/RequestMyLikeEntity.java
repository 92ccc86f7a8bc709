/*
 * Query for the user's favorites of one kind, defaulting to page 1 with up to 100 entries. The
 * factories use itemType 1 for stores, 2 for goods and 3 for tickets.
 */
package com.elrelia.yuzhengtong.http.request;

public class RequestMyLikeEntity {

    public int itemType;
    public int pageNumber = 1;
    public int pageSize = 100;

    public RequestMyLikeEntity(int itemType) {
        this.itemType = itemType;
    }

    /**
     * 我的商品收藏
     */
    public static RequestMyLikeEntity getGoods() {
        return new RequestMyLikeEntity(2);
    }

    /**
     * 我的店铺收藏
     */
    public static RequestMyLikeEntity getStores() {
        return new RequestMyLikeEntity(1);
    }

    /**
     * 我的卡券收藏
     */
    public static RequestMyLikeEntity getTickets() {
        return new RequestMyLikeEntity(3);
    }
}
