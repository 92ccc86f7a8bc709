/*
 * Paging body with both page size and page number left at 0.
 */
package com.elrelia.yuzhengtong.http.request;

public class RequestOnePageEntity {

    public int pageSize = 0;
    public int pageNumber = 0;

    public static final RequestOnePageEntity getInstance() {
        return new RequestOnePageEntity();
    }
}
