/*
 * Holds the summary fields of one goods item. It has no picture, SKU or attribute lists, but it
 * does carry a shop id. Each field is public and has a plain getter and setter over the same
 * field, and neither path checks or transforms the value.
 */
package com.elrelia.yuzhengtong.http.entity;

public class GoodsEntity {

    public int id;
    public String goodsPosterUrl;
    public String goodsName;
    /**
     * The price setters here take only double. An int argument still compiles by widening, so
     * setMarketPrice(30) stores 30.0.
     */
    public double marketPrice;
    public boolean stockStatus;
    public double salePrice;
    public boolean pointsStatus;
    public int points;
    public int shopId;
    public int showType;
    /**
     * Counts such as quantitySold and sort are ints with no bounds check, so a zero or negative
     * value is stored as given.
     */
    public int quantitySold;
    public int sort;

    public int getId() {
        return id;
    }

    public String getGoodsPosterUrl() {
        return goodsPosterUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public boolean isStockStatus() {
        return stockStatus;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public boolean isPointsStatus() {
        return pointsStatus;
    }

    public int getPoints() {
        return points;
    }

    public int getShopId() {
        return shopId;
    }

    public int getShowType() {
        return showType;
    }

    public int getQuantitySold() {
        return quantitySold;
    }

    public int getSort() {
        return sort;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGoodsPosterUrl(String goodsPosterUrl) {
        this.goodsPosterUrl = goodsPosterUrl;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setStockStatus(boolean stockStatus) {
        this.stockStatus = stockStatus;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public void setPointsStatus(boolean pointsStatus) {
        this.pointsStatus = pointsStatus;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setQuantitySold(int quantitySold) {
        this.quantitySold = quantitySold;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

}
