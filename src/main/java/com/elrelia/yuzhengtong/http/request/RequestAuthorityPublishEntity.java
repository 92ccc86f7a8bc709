/*
 * Paged request whose authorityStatus defaults to true. getHome asks for page 1 with a single
 * item. getList asks for any page at ten items per page.
 */
package com.elrelia.yuzhengtong.http.request;

/**
 * 鉴权的信息可性
 */
public class RequestAuthorityPublishEntity {

    public int pageNumber;
    public int pageSize;
    public boolean authorityStatus = true;

    public RequestAuthorityPublishEntity(int pageNumber, int pageSize) {
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    public static final RequestAuthorityPublishEntity getHome() {
        return new RequestAuthorityPublishEntity(1, 1);
    }

    public static final RequestAuthorityPublishEntity getList(int pageNumber) {
        return new RequestAuthorityPublishEntity(pageNumber, 10);
    }
}
