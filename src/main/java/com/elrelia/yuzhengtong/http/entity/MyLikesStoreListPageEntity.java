/*
 * Holds one page of favourite shops: the page counters and isEmpty flag, plus a list of
 * StoreEntity rows, each naming a shop, its poster image URL, address and opening and closing
 * times. Fields are public, and the getters and setters only read or store them, so no value is
 * checked or converted on the way in or out.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

/**
 * Paged favourite shops (/api/user/favorite/list, itemType 1). id is the shop id.
 */
public class MyLikesStoreListPageEntity {

    public int pageNumber;
    public int pageSize;
    public int total;
    public int pageCount;
    /** JSON key "isEmpty"; the accessor is isIsEmpty() so that the property keeps that name. */
    public boolean isEmpty;
    /**
     * Null on a new object; the setter stores the list reference itself, not a copy.
     */
    public List<StoreEntity> list;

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

    public List<StoreEntity> getList() {
        return list;
    }

    public void setList(List<StoreEntity> list) {
        this.list = list;
    }

    /**
     * One favourite shop as six plain values: unset strings are null and an unset id is 0.
     */
    public static class StoreEntity {

        public int id;
        public String shopName;
        /**
         * A URL string only; no image is loaded here.
         */
        public String shopPosterUrl;
        public String shopAddress;
        /**
         * openingTime and closingTime stay text as received; nothing here parses them or checks
         * that closing comes after opening.
         */
        public String openingTime;
        public String closingTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopPosterUrl() {
            return shopPosterUrl;
        }

        public void setShopPosterUrl(String shopPosterUrl) {
            this.shopPosterUrl = shopPosterUrl;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public String getOpeningTime() {
            return openingTime;
        }

        public void setOpeningTime(String openingTime) {
            this.openingTime = openingTime;
        }

        public String getClosingTime() {
            return closingTime;
        }

        public void setClosingTime(String closingTime) {
            this.closingTime = closingTime;
        }
    }
}
