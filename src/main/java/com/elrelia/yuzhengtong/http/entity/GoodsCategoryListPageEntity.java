/*
 * Holds one page of goods categories: four page counters, the isEmpty flag and a list of
 * GoodsCategoryEntity rows with id, title and sort. Accessors read and store fields without
 * checks, and nothing here ties total, pageSize and pageCount to one another or to the list size.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

/**
 * Paged goods categories (/api/goods/category/list).
 */
public class GoodsCategoryListPageEntity {

    public int pageNumber;
    public int pageSize;
    public int total;
    public int pageCount;
    /** JSON key "isEmpty"; the accessor is isIsEmpty() so that the property keeps that name. */
    public boolean isEmpty;
    /**
     * Null on a new object; the setter stores the given list itself rather than a copy.
     */
    public List<GoodsCategoryEntity> list;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public boolean isIsEmpty() {
        return isEmpty;
    }

    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public List<GoodsCategoryEntity> getList() {
        return list;
    }

    public void setList(List<GoodsCategoryEntity> list) {
        this.list = list;
    }

    /**
     * ResponseGoodsCategoryEntity.DataBean.ListBean extends this class, so a field added or
     * renamed here changes that type too.
     */
    public static class GoodsCategoryEntity {

        public int id;
        public String title;
        /**
         * Only stored: the list keeps the order it was given, and nothing here sorts by this
         * value.
         */
        public int sort;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
