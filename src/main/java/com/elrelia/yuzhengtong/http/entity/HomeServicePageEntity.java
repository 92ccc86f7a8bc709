/*
 * Holds one page of service listings: paging counters, an empty flag, and a list of nested
 * ServiceEntity records. The outer class and the nested class are both plain mutable holders, with
 * public fields plus getters and setters that read and write those same fields. Nothing here ties
 * the counters to the list. total, pageCount, isEmpty and the list's size are each stored as
 * given, so a caller that needs them to agree must check them itself.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

public class HomeServicePageEntity {

    public int pageNumber;
    public int pageSize;
    public int total;
    public int pageCount;
    public boolean isEmpty;
    /**
     * The list is null, not empty, until setList runs or the field is assigned. The reference is
     * kept exactly as passed.
     */
    public List<ServiceEntity> list;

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

    /**
     * The getter is named isIsEmpty because the JavaBeans convention puts "is" before a boolean
     * getter. Paired with setIsEmpty, this gives a property named isEmpty.
     */
    public boolean isIsEmpty() {
        return isEmpty;
    }

    public List<ServiceEntity> getList() {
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

    public void setList(List<ServiceEntity> list) {
        this.list = list;
    }

    /**
     * ServiceEntity is a static nested class, so a record can be built on its own without an
     * enclosing page object.
     */
    public static class ServiceEntity {

        public int id;
        public String serviceTitle;
        public String serviceIntro;
        public String servicePosterUrl;
        public double originalPrice;
        public double salePrice;
        /**
         * serviceIntro and priceUnit have getters but no setters, so they can be written only
         * through their public fields.
         */
        public String priceUnit;
        public boolean onsiteServiceToday;
        public String onsiteServiceTime;
        public int showType;
        public boolean topStatus;
        public int sort;

        public int getId() {
            return id;
        }

        public String getServiceTitle() {
            return serviceTitle;
        }

        public String getServiceIntro() {
            return serviceIntro;
        }

        public String getServicePosterUrl() {
            return servicePosterUrl;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public double getSalePrice() {
            return salePrice;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public boolean isOnsiteServiceToday() {
            return onsiteServiceToday;
        }

        public String getOnsiteServiceTime() {
            return onsiteServiceTime;
        }

        public int getShowType() {
            return showType;
        }

        public boolean isTopStatus() {
            return topStatus;
        }

        public int getSort() {
            return sort;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setServiceTitle(String serviceTitle) {
            this.serviceTitle = serviceTitle;
        }

        public void setServicePosterUrl(String servicePosterUrl) {
            this.servicePosterUrl = servicePosterUrl;
        }

        public void setOriginalPrice(double originalPrice) {
            this.originalPrice = originalPrice;
        }

        public void setSalePrice(double salePrice) {
            this.salePrice = salePrice;
        }

        public void setOnsiteServiceToday(boolean onsiteServiceToday) {
            this.onsiteServiceToday = onsiteServiceToday;
        }

        public void setOnsiteServiceTime(String onsiteServiceTime) {
            this.onsiteServiceTime = onsiteServiceTime;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public void setTopStatus(boolean topStatus) {
            this.topStatus = topStatus;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

    }

}
