/*
 * Paged news query with two modes. getRecomment sets recommendedStatus true and no category.
 * getCategory sets a category and leaves recommendedStatus null.
 */
package com.elrelia.yuzhengtong.http.request;

public class RequestNewsListEntity {

    /**
     * Both filters are boxed, so the unused one is null rather than 0 or false.
     */
    public Integer categoryId;
    public int pageNumber;
    public Boolean recommendedStatus;

    public RequestNewsListEntity(Integer categoryId, int pageNumber, Boolean recommendedStatus) {
        this.categoryId = categoryId;
        this.pageNumber = pageNumber;
        this.recommendedStatus = recommendedStatus;
    }

    public static final RequestNewsListEntity getRecomment(int pageNumber) {
        return new RequestNewsListEntity(null, pageNumber, true);
    }

    public static final RequestNewsListEntity getCategory(int categoryId, int pageNumber) {
        return new RequestNewsListEntity(categoryId, pageNumber, null);
    }
}
