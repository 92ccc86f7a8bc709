/*
 * Request that deletes several favorites of one kind at once. The factories fix itemType by kind:
 * store 1, goods 2, tickets 3. These match the codes RequestLikeEntity and RequestMyLikeEntity use
 * for the same kinds.
 */
package com.elrelia.yuzhengtong.http.request;

import java.util.List;

public class RequestDeleteLikeEntity {

    public int itemType;
    /**
     * Holds the caller's list itself; no check is made here for null or empty.
     */
    public List<Integer> itemIdList;

    public RequestDeleteLikeEntity(int itemType, List<Integer> itemIdList) {
        this.itemType = itemType;
        this.itemIdList = itemIdList;
    }

    /**
     * 删除商品收藏
     *
     * @param itemIdList 收藏id集合
     */
    public static final RequestDeleteLikeEntity getGoods(List<Integer> itemIdList) {
        return new RequestDeleteLikeEntity(2, itemIdList);
    }

    /**
     * 删除店铺收藏
     *
     * @param itemIdList 收藏id集合
     */
    public static final RequestDeleteLikeEntity getStore(List<Integer> itemIdList) {
        return new RequestDeleteLikeEntity(1, itemIdList);
    }

    /**
     * 删除卡券收藏
     *
     * @param itemIdList 收藏id集合
     */
    public static final RequestDeleteLikeEntity getTickets(List<Integer> itemIdList) {
        return new RequestDeleteLikeEntity(3, itemIdList);
    }

}
