/*
 * Holds one page of message entries: paging counters, an isEmpty flag, and a list of
 * MessageMainEntity records. Each record has a title, icon fields, a description, jump settings,
 * and top and red-dot flags. The outer and nested classes are mutable holders whose getters and
 * setters work on the same public fields, so a write through either path is visible through the
 * other.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

public class MessageMainPageEntity {

    public int pageNumber;
    public int pageSize;
    public int total;
    public int pageCount;
    public boolean isEmpty;
    /**
     * The list is null until it is assigned, and it is stored and returned by reference.
     */
    public List<MessageMainEntity> list;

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

    public List<MessageMainEntity> getList() {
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

    public void setList(List<MessageMainEntity> list) {
        this.list = list;
    }

    /**
     * MessageMainEntity is a static nested class, so a record can be created without a page
     * object.
     */
    public static class MessageMainEntity {

        public int id;
        public String title;
        /**
         * icon and iconUrl are independent strings with separate accessors, so setting one leaves
         * the other unchanged.
         */
        public String icon;
        public String description;
        public int jumpType;
        public String jumpUrl;
        public boolean topStatus;
        public String addParams;
        /**
         * Field order has no effect on the accessors, which are matched to fields by name.
         */
        public String androidPath;
        public String iosPath;
        public String iconUrl;
        /**
         * redDotStatus is a plain boolean that defaults to false, so an entry whose flag was never
         * set reads as false.
         */
        public boolean redDotStatus;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getDescription() {
            return description;
        }

        public int getJumpType() {
            return jumpType;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public boolean isTopStatus() {
            return topStatus;
        }

        public String getAddParams() {
            return addParams;
        }

        public String getAndroidPath() {
            return androidPath;
        }

        public String getIosPath() {
            return iosPath;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public boolean isRedDotStatus() {
            return redDotStatus;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setTopStatus(boolean topStatus) {
            this.topStatus = topStatus;
        }

        public void setAddParams(String addParams) {
            this.addParams = addParams;
        }

        public void setAndroidPath(String androidPath) {
            this.androidPath = androidPath;
        }

        public void setIosPath(String iosPath) {
            this.iosPath = iosPath;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setRedDotStatus(boolean redDotStatus) {
            this.redDotStatus = redDotStatus;
        }

    }

}
