package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

/**
 * Paged categories (coupon categories and home-service categories): {id, title, iconUrl}.
 */
public class CategoryPageEntity {

    public int pageNumber;
    public int pageSize;
    public int total;
    public int pageCount;
    /** JSON key "isEmpty"; the accessor is isIsEmpty() so that the property keeps that name. */
    public boolean isEmpty;
    public List<CouponCategoryEntity> list;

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

    public List<CouponCategoryEntity> getList() {
        return list;
    }

    public void setList(List<CouponCategoryEntity> list) {
        this.list = list;
    }

    /**
     * A category. The "more" flag is set only on the extra grid cell the client adds itself.
     */
    public static class CouponCategoryEntity {

        public int id;
        public String title;
        public String iconUrl;
        public int sort;
        public transient boolean more;

        public CouponCategoryEntity() {
        }

        /** The "more" cell of a category grid. */
        public CouponCategoryEntity(boolean more) {
            this.more = more;
        }

        /** A tab the client adds itself, e.g. id -1 "推荐". */
        public CouponCategoryEntity(int id, String title) {
            this.id = id;
            this.title = title;
        }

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

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public boolean isMore() {
            return more;
        }

        public void setMore(boolean more) {
            this.more = more;
        }
    }
}
