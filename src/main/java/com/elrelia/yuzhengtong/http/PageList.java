package com.elrelia.yuzhengtong.http;

import java.util.List;

/**
 * One page of a list endpoint: the {@code data} of
 * {"pageNumber", "pageSize", "total", "pageCount", "isEmpty", "list"}.
 */
public class PageList<T> {

    private int pageNumber;
    private int pageSize;
    private int total;
    private int pageCount;
    private boolean isEmpty;
    private List<T> list;

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }

    public int getPageCount() {
        return pageCount;
    }

    /** True when the page holds no rows, whatever the server's flag says. */
    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public List<T> getList() {
        return list;
    }
}
