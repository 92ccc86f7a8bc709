/*
 * Request body that selects banners by slide type; getNewsBanner uses slide type 1.
 */
package com.elrelia.yuzhengtong.http.request;

public class RequestBannerEntity {

    public int slideType;

    public RequestBannerEntity(int slideType) {
        this.slideType = slideType;
    }

    public static final RequestBannerEntity getNewsBanner() {
        return new RequestBannerEntity(1);
    }
}
