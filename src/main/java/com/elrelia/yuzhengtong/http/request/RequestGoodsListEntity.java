/*
 * Paged goods-list query built through its factories, each filling one filter and leaving the
 * others null or false. getCategory sets categoryId. getRecomment, getNewest and getHot set
 * showType to 1, 2 and 3. getScoreGoods sets pointsStatus true and leaves both ids null.
 */
package com.elrelia.yuzhengtong.http.request;

/**
 * 商品列表
 * 1:传分类id查询该分类商品
 * 2:传商品类型查询商品
 */
public class RequestGoodsListEntity {
    /**
     * Boxed, so an unused filter can stay null instead of 0.
     */
    public Integer categoryId;
    public Integer showType;//1-推荐、2-新品、3-热销
    public int pageNumber;
    public boolean pointsStatus = false;

    //分类列表
    public static RequestGoodsListEntity getCategory(int categoryId, int pageNumber) {
        return new RequestGoodsListEntity(categoryId, null, pageNumber);
    }

    //推荐列表
    public static RequestGoodsListEntity getRecomment(int pageNumber) {
        return new RequestGoodsListEntity(null, 1, pageNumber);
    }

    //新品列表
    public static RequestGoodsListEntity getNewest(int pageNumber) {
        return new RequestGoodsListEntity(null, 2, pageNumber);
    }

    //热销列表
    public static RequestGoodsListEntity getHot(int pageNumber) {
        return new RequestGoodsListEntity(null, 3, pageNumber);
    }

    //积分好物
    public static RequestGoodsListEntity getScoreGoods(int pageNumber) {
        return new RequestGoodsListEntity(true, pageNumber);
    }

    public RequestGoodsListEntity(Integer categoryId, Integer showType, int pageNumber) {
        this.categoryId = categoryId;
        this.showType = showType;
        this.pageNumber = pageNumber;
    }

    /**
     * Leaves categoryId and showType null, so only pointsStatus and the page number are set.
     */
    public RequestGoodsListEntity(boolean pointsStatus, int pageNumber) {
        this.pointsStatus = pointsStatus;
        this.pageNumber = pageNumber;
    }
}
