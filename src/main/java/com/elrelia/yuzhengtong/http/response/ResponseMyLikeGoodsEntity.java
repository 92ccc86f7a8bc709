/*
 * Carries one page of favourite goods: code and message give the outcome, and data holds the
 * paging counters plus the goods on that page. The nested DataBean and ListBean are plain holders
 * whose getters and setters only read and write their public fields, so nothing here computes or
 * checks paging. Callers read the counters exactly as they were set.
 */
package com.elrelia.yuzhengtong.http.response;

import java.util.List;

/**
 * Envelope of /api/user/favorite/list with itemType 2: a page of goods (id = goods id).
 */
public class ResponseMyLikeGoodsEntity {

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
         * pageNumber, pageSize, total and pageCount are stored as given and not checked against
         * each other; with total 45 and pageSize 20, 3 pages would follow, but this class never
         * derives pageCount, so a caller must use the value it received.
         */
        public int pageNumber;
        public int pageSize;
        public int total;
        public int pageCount;
        /** JSON key "isEmpty"; the accessor is isIsEmpty() so that the property keeps that name. */
        public boolean isEmpty;
        /**
         * Goods on this page; the field starts as null and stays null unless set, so a caller
         * should check it before iterating even when isEmpty is false.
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
         * One favourite goods item; it repeats most of ResponseGoodsEntity's fields but has no
         * points or pointsStatus and no shared type, so the two classes are not interchangeable.
         */
        public static class ListBean {

            public int id;
            public String goodsName;
            public String goodsPosterUrl;
            /**
             * Both prices are doubles, so display code must round and format them itself.
             */
            public double marketPrice;
            public double salePrice;
            public int quantitySold;
            public int shopId;
            public int showType;
            public int sort;
            /**
             * The only stock flag kept per item; false is also the value when nothing sets it.
             */
            public boolean stockStatus;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsPosterUrl() {
                return goodsPosterUrl;
            }

            public void setGoodsPosterUrl(String goodsPosterUrl) {
                this.goodsPosterUrl = goodsPosterUrl;
            }

            public double getMarketPrice() {
                return marketPrice;
            }

            public void setMarketPrice(double marketPrice) {
                this.marketPrice = marketPrice;
            }

            public double getSalePrice() {
                return salePrice;
            }

            public void setSalePrice(double salePrice) {
                this.salePrice = salePrice;
            }

            public int getQuantitySold() {
                return quantitySold;
            }

            public void setQuantitySold(int quantitySold) {
                this.quantitySold = quantitySold;
            }

            public int getShopId() {
                return shopId;
            }

            public void setShopId(int shopId) {
                this.shopId = shopId;
            }

            public int getShowType() {
                return showType;
            }

            public void setShowType(int showType) {
                this.showType = showType;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public boolean isStockStatus() {
                return stockStatus;
            }

            public void setStockStatus(boolean stockStatus) {
                this.stockStatus = stockStatus;
            }
        }
    }
}
