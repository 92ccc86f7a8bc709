/*
 * Holds a response envelope made of an int code, a message and a DataBean payload describing one
 * goods item: names, intro and poster text, several prices, points, sales and stock counts, status
 * flags, and lists of attributes, pictures and SkuBean entries. There is no logic beyond getters
 * and setters that read or write each field directly, so nothing is validated and unset fields
 * keep Java defaults of 0, false or null. The SkuBean entries are the type that BaseSkuModel's
 * constructor copies from, and the attribute list shares its element type with ProductModel.
 */
package com.elrelia.yuzhengtong.project.market.sku.model;

import java.util.List;

public class ResponseSkuBean {

    /**
     * Nothing in this class interprets the code; callers decide which values count as success.
     */
    public int code;
    /**
     * May be null when no payload was set; getData returns it unchanged.
     */
    public DataBean data;
    public String message;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested, so it can be created without an enclosing ResponseSkuBean instance.
     */
    public static class DataBean {

        public String descriptionUrl;
        public String goodsIntro;
        public String goodsName;
        public String goodsPosterUrl;
        public int id;
        /**
         * The live, market and sale prices are independent doubles; no ordering or relation
         * between them is enforced here.
         */
        public double livePrice;
        /**
         * The boolean flags default to false and their getters use the is prefix instead of get.
         */
        public boolean liveStatus;
        public double marketPrice;
        public int points;
        public boolean pointsStatus;
        public int quantitySold;
        public double salePrice;
        public int showType;
        public int sort;
        public boolean stockStatus;
        /**
         * Stored as its own value and not computed from the quantities in skuList, so the two can
         * disagree if set separately.
         */
        public int stockTotal;
        public boolean userFavoriteStatus;
        /**
         * These lists default to null rather than empty, unlike the collections in ProductModel,
         * so callers must check before iterating.
         */
        public List<AttributeBean> attributeList;
        public List<String> pictureList;
        /**
         * Each SkuBean here carries the price, points, quantity and key/value that
         * BaseSkuModel(SkuBean, String) reads, with the cover supplied separately.
         */
        public List<SkuBean> skuList;



        public List<AttributeBean> getAttributeList() {
            return attributeList;
        }

        public String getDescriptionUrl() {
            return descriptionUrl;
        }

        public String getGoodsIntro() {
            return goodsIntro;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsPosterUrl() {
            return goodsPosterUrl;
        }

        public int getId() {
            return id;
        }

        public double getLivePrice() {
            return livePrice;
        }

        public double getMarketPrice() {
            return marketPrice;
        }

        public List<String> getPictureList() {
            return pictureList;
        }

        public int getPoints() {
            return points;
        }

        public int getQuantitySold() {
            return quantitySold;
        }

        public double getSalePrice() {
            return salePrice;
        }

        public int getShowType() {
            return showType;
        }

        public List<SkuBean> getSkuList() {
            return skuList;
        }

        public int getSort() {
            return sort;
        }

        public int getStockTotal() {
            return stockTotal;
        }

        public boolean isLiveStatus() {
            return liveStatus;
        }

        public boolean isPointsStatus() {
            return pointsStatus;
        }

        public boolean isStockStatus() {
            return stockStatus;
        }

        public boolean isUserFavoriteStatus() {
            return userFavoriteStatus;
        }

        public void setAttributeList(List<AttributeBean> attributeList) {
            this.attributeList = attributeList;
        }

        public void setDescriptionUrl(String descriptionUrl) {
            this.descriptionUrl = descriptionUrl;
        }

        public void setGoodsIntro(String goodsIntro) {
            this.goodsIntro = goodsIntro;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setGoodsPosterUrl(String goodsPosterUrl) {
            this.goodsPosterUrl = goodsPosterUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLivePrice(double livePrice) {
            this.livePrice = livePrice;
        }

        public void setLiveStatus(boolean liveStatus) {
            this.liveStatus = liveStatus;
        }

        public void setMarketPrice(double marketPrice) {
            this.marketPrice = marketPrice;
        }

        public void setPictureList(List<String> pictureList) {
            this.pictureList = pictureList;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        public void setPointsStatus(boolean pointsStatus) {
            this.pointsStatus = pointsStatus;
        }

        public void setQuantitySold(int quantitySold) {
            this.quantitySold = quantitySold;
        }

        public void setSalePrice(double salePrice) {
            this.salePrice = salePrice;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public void setSkuList(List<SkuBean> skuList) {
            this.skuList = skuList;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setStockStatus(boolean stockStatus) {
            this.stockStatus = stockStatus;
        }

        public void setStockTotal(int stockTotal) {
            this.stockTotal = stockTotal;
        }

        public void setUserFavoriteStatus(boolean userFavoriteStatus) {
            this.userFavoriteStatus = userFavoriteStatus;
        }

    }
}
