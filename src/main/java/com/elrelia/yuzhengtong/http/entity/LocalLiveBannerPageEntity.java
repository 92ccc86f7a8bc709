/*
 * Holds one page of banner entries: the same paging counters and isEmpty flag as the other page
 * entities, plus a list of nested ListBean records. Each entry carries a title, poster, jump type,
 * jump targets, a sort value and separate iOS and Android path strings, none of which this class
 * interprets. Every field is public and has a matching getter and setter.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

public class LocalLiveBannerPageEntity {

    public int pageNumber;
    public int pageSize;
    public int total;
    public int pageCount;
    public boolean isEmpty;
    /**
     * The list is null until it is assigned, and getList returns the same reference it holds.
     */
    public List<ListBean> list;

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

    public boolean isIsEmpty() {
        return isEmpty;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * ListBean is a static nested record whose accessors wrap its public fields, so it can be
     * created without a page object.
     */
    public static class ListBean {

        public int id;
        public String title;
        /**
         * jumpType is a bare int with no constants or checks here, and an entry that was never set
         * reads as 0.
         */
        public int jumpType;
        public String posterUrl;
        public String jumpUrl;
        /**
         * addParams is kept as one raw string, and this class does no parsing of it.
         */
        public String addParams;
        public String iosPath;
        public String androidPath;
        public int sort;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getJumpType() {
            return jumpType;
        }

        public String getPosterUrl() {
            return posterUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getAddParams() {
            return addParams;
        }

        public String getIosPath() {
            return iosPath;
        }

        public String getAndroidPath() {
            return androidPath;
        }

        public int getSort() {
            return sort;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public void setPosterUrl(String posterUrl) {
            this.posterUrl = posterUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setAddParams(String addParams) {
            this.addParams = addParams;
        }

        public void setIosPath(String iosPath) {
            this.iosPath = iosPath;
        }

        public void setAndroidPath(String androidPath) {
            this.androidPath = androidPath;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

    }

}
