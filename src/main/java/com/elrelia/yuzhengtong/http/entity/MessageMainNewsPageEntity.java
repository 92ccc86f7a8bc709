/*
 * Holds one page of news items: the shared paging counters, the isEmpty flag, and a list of
 * NewsEntity records. Each record carries a title, banner fields, jump settings, an update time
 * and a top flag. Both classes are plain mutable holders in which each getter returns one field
 * and each setter overwrites one field, with no checks.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

public class MessageMainNewsPageEntity {

    public int pageNumber;
    public int pageSize;
    public int total;
    public int pageCount;
    public boolean isEmpty;
    /**
     * The list is null until it is assigned, and getList returns the same reference it holds
     * rather than a copy.
     */
    public List<NewsEntity> list;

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

    public List<NewsEntity> getList() {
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

    public void setList(List<NewsEntity> list) {
        this.list = list;
    }

    public static class NewsEntity {

        public int id;
        public String title;
        /**
         * banner and bannerUrl are two separate strings, and neither is derived from the other
         * here.
         */
        public String banner;
        public String bannerUrl;
        public int jumpType;
        public String jumpUrl;
        public String addParams;
        public String iosPath;
        public String androidPath;
        /**
         * updateTime is stored as text, not as a date type, so ordering or comparing items by time
         * needs parsing by the caller.
         */
        public String updateTime;
        /**
         * topStatus defaults to false, so a record whose flag was never set reads as not on top.
         */
        public boolean topStatus;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getBanner() {
            return banner;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public int getJumpType() {
            return jumpType;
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

        public String getUpdateTime() {
            return updateTime;
        }

        public boolean isTopStatus() {
            return topStatus;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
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

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setTopStatus(boolean topStatus) {
            this.topStatus = topStatus;
        }

    }

}
