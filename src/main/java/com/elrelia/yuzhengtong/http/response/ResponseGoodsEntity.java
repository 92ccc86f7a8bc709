/*
 * Holds one goods summary as plain public fields, each paired with a getter and a setter that only
 * read or write it, so the object carries values unchanged with no checks and no derived data.
 * Both prices are doubles, so an amount such as 12.5 is kept as binary floating point rather than
 * exact cents, and any field never set keeps the Java default of 0, false or null.
 */
package com.elrelia.yuzhengtong.http.response;

/**
 * A goods summary (points-exchange goods of the points centre).
 */
public class ResponseGoodsEntity {

    public int id;
    public String goodsPosterUrl;
    public String goodsName;
    /**
     * marketPrice and salePrice are separate values, and nothing here checks that one is below the
     * other.
     */
    public double marketPrice;
    public double salePrice;
    public boolean stockStatus;
    public boolean pointsStatus;
    /**
     * Point cost as an int, so it holds whole points only; nothing in this class ties it to
     * pointsStatus or stockStatus.
     */
    public int points;
    public int shopId;
    /**
     * showType and sort are raw ints, and this class gives them no meaning and applies no
     * ordering.
     */
    public int showType;
    public int quantitySold;
    public int sort;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGoodsPosterUrl() {
        return goodsPosterUrl;
    }

    public void setGoodsPosterUrl(String goodsPosterUrl) {
        this.goodsPosterUrl = goodsPosterUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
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

    public boolean isStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(boolean stockStatus) {
        this.stockStatus = stockStatus;
    }

    public boolean isPointsStatus() {
        return pointsStatus;
    }

    public void setPointsStatus(boolean pointsStatus) {
        this.pointsStatus = pointsStatus;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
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

    public int getQuantitySold() {
        return quantitySold;
    }

    public void setQuantitySold(int quantitySold) {
        this.quantitySold = quantitySold;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
