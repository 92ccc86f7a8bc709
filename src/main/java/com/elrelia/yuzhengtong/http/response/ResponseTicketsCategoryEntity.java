/*
 * Carries one page of coupon categories: code and message report the outcome, and data holds
 * paging counters with the category list. Each ListBean is a small holder of id, title, icon and
 * sort. Every accessor only reads or writes its field, so nothing here orders the list or checks
 * the counters.
 */
package com.elrelia.yuzhengtong.http.response;

import java.util.List;

/**
 * Envelope of /api/couponCategory/list: a page of coupon categories.
 */
public class ResponseTicketsCategoryEntity {

    /** 200 = success. */
    public int code;
    public String message;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Counters are kept as given; pageCount is never recomputed from total and pageSize.
         */
        public int pageNumber;
        public int pageSize;
        public int total;
        public int pageCount;
        /** JSON key "isEmpty"; the accessor is isIsEmpty() so that the property keeps that name. */
        public boolean isEmpty;
        /**
         * Starts null and stays null unless set, so guard before iterating.
         */
        public List<ListBean> list;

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

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One category as given; title and iconUrl are plain strings with no checks.
         */
        public static class ListBean {

            public int id;
            public String title;
            public String iconUrl;
            /**
             * sort is only stored, and the list is not reordered by it here, so a caller that
             * wants that order must sort the list itself.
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
        }
    }
}
