/*
 * Holds one page of shopping-cart rows: the page counters, the isEmpty flag and a list of
 * ShopCartGoodsEntity rows, each pairing a cart row id with the goods id, name, poster URL, sale
 * price, quantity and chosen SKU. ResponseGoodsCartEntity.DataBean.ListBean extends that row type,
 * so changes to its fields reach that answer too. Accessors only read or store fields.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

/**
 * Paged cart rows (/api/goods/cart/list). id is the cart row id.
 */
public class ShopCartListPageEntity {

    public int pageNumber;
    public int pageSize;
    public int total;
    public int pageCount;
    /** JSON key "isEmpty"; the accessor is isIsEmpty() so that the property keeps that name. */
    public boolean isEmpty;
    /**
     * Null on a new object; the setter keeps the given list reference.
     */
    public List<ShopCartGoodsEntity> list;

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

    public List<ShopCartGoodsEntity> getList() {
        return list;
    }

    public void setList(List<ShopCartGoodsEntity> list) {
        this.list = list;
    }

    /**
     * skuValue holds the chosen attribute values joined with "##".
     */
    public static class ShopCartGoodsEntity {

        public int id;
        /**
         * id names the cart row and goodsId the goods in it; the two are separate numbers.
         */
        public int goodsId;
        public String goodsName;
        public String goodsPosterUrl;
        /**
         * A double: arithmetic on it can pick up binary rounding, e.g. 0.1 + 0.2 gives
         * 0.30000000000000004, so totals built from it may show such digits unless rounded.
         */
        public double salePrice;
        public int quantity;
        public String skuKey;
        /**
         * Splitting on "##" gives the values in order, e.g. "Red##XL" yields "Red" and "XL"; a
         * single value holds no separator.
         */
        public String skuValue;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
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

        public double getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(double salePrice) {
            this.salePrice = salePrice;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public String getSkuKey() {
            return skuKey;
        }

        public void setSkuKey(String skuKey) {
            this.skuKey = skuKey;
        }

        public String getSkuValue() {
            return skuValue;
        }

        public void setSkuValue(String skuValue) {
            this.skuValue = skuValue;
        }
    }
}
