/*
 * Paged coupon-list query with three alternative filters: category, recommended or shop. Each
 * factory sets exactly one filter and leaves the other two null. The boxed types let an unused
 * filter stay null instead of 0 or false.
 */
package com.elrelia.yuzhengtong.http.request;

public class RequestTicketsListEntity {

    public Integer categoryId;
    public Boolean recommendedStatus;
    public Integer shopId;
    public int pageNumber;

    public RequestTicketsListEntity(Integer categoryId, Boolean recommendedStatus, Integer shopId, int pageNumber) {
        this.categoryId = categoryId;
        this.recommendedStatus = recommendedStatus;
        this.shopId = shopId;
        this.pageNumber = pageNumber;
    }

    /**
     * 分类列表
     */
    public static RequestTicketsListEntity getCategory(int categoryId, int pageNumber) {
        return new RequestTicketsListEntity(categoryId, null, null, pageNumber);
    }


    /**
     * 推荐列表
     */
    public static RequestTicketsListEntity getRecomment(int pageNumber) {
        // Uses Boolean true; the other factories leave recommendedStatus null, not false.
        return new RequestTicketsListEntity(null, true, null, pageNumber);
    }


    /**
     * 店铺卡券列表
     */
    public static RequestTicketsListEntity getShopId(int shopId, int pageNumber) {
        return new RequestTicketsListEntity(null, null, shopId, pageNumber);
    }
}
