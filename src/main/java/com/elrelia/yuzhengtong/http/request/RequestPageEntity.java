/*
 * Generic paging body with a default page size of 10. get15Instance builds the same request at 15
 * per page, and the two-argument constructor takes any size.
 */
package com.elrelia.yuzhengtong.http.request;

public class RequestPageEntity {

    public int pageNumber;
    public int pageSize = 10;

    public RequestPageEntity(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public RequestPageEntity(int pageNumber, int pageSize) {
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    public static final RequestPageEntity getInstance(int pageNumber) {
        return new RequestPageEntity(pageNumber);
    }

    public static final RequestPageEntity get15Instance(int pageNumber) {
        return new RequestPageEntity(pageNumber, 15);
    }
}
