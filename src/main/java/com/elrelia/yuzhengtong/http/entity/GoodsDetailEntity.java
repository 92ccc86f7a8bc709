/*
 * Holds the full detail of one goods item as plain mutable state: scalar fields, a picture list,
 * and SKU and attribute lists typed by the market sku model. Every field is public and also has a
 * getter and a setter. The accessors read and write that same field, so a value written one way is
 * at once visible the other way. Primitive fields start at 0 or false and reference fields at null
 * until something sets them.
 */
package com.elrelia.yuzhengtong.http.entity;

import com.elrelia.yuzhengtong.project.market.sku.model.AttributeBean;
import com.elrelia.yuzhengtong.project.market.sku.model.SkuBean;

import java.util.List;

public class GoodsDetailEntity {

    public int id;
    public String goodsName;
    public String goodsIntro;
    /**
     * Boolean flags default to false, so a flag that was never set reads the same as one set to
     * false.
     */
    public boolean liveStatus;
    public int quantitySold;
    public String descriptionUrl;
    public String goodsPosterUrl;
    /**
     * Prices are doubles. livePrice has only a double setter, while marketPrice and salePrice also
     * have an int overload below.
     */
    public double livePrice;
    public double marketPrice;
    public int points;
    public boolean pointsStatus;
    public double salePrice;
    public int showType;
    public int sort;
    public boolean stockStatus;
    public int stockTotal;
    public boolean userFavoriteStatus;
    /**
     * The list fields hold whatever list reference is assigned, and the getters and setters
     * neither copy nor wrap it. A caller that changes a returned list therefore changes this
     * object's contents too.
     */
    public List<String> pictureList;
    public List<SkuBean> skuList;
    public List<AttributeBean> attributeList;

    public int getId() {
        return id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsIntro() {
        return goodsIntro;
    }

    public boolean isLiveStatus() {
        return liveStatus;
    }

    public int getQuantitySold() {
        return quantitySold;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    public String getGoodsPosterUrl() {
        return goodsPosterUrl;
    }

    public double getLivePrice() {
        return livePrice;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public int getPoints() {
        return points;
    }

    public boolean isPointsStatus() {
        return pointsStatus;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public int getShowType() {
        return showType;
    }

    public int getSort() {
        return sort;
    }

    public boolean isStockStatus() {
        return stockStatus;
    }

    public int getStockTotal() {
        return stockTotal;
    }

    public boolean isUserFavoriteStatus() {
        return userFavoriteStatus;
    }

    public List<String> getPictureList() {
        return pictureList;
    }

    public List<SkuBean> getSkuList() {
        return skuList;
    }

    public List<AttributeBean> getAttributeList() {
        return attributeList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsIntro(String goodsIntro) {
        this.goodsIntro = goodsIntro;
    }

    public void setLiveStatus(boolean liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setQuantitySold(int quantitySold) {
        this.quantitySold = quantitySold;
    }

    public void setDescriptionUrl(String descriptionUrl) {
        this.descriptionUrl = descriptionUrl;
    }

    public void setGoodsPosterUrl(String goodsPosterUrl) {
        this.goodsPosterUrl = goodsPosterUrl;
    }

    public void setLivePrice(double livePrice) {
        this.livePrice = livePrice;
    }

    /**
     * The int overload widens the value to double with no loss, so setMarketPrice(120) stores
     * 120.0. An int argument picks this overload and a double argument picks the next one, and
     * both write the same field.
     */
    public void setMarketPrice(int marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setPointsStatus(boolean pointsStatus) {
        this.pointsStatus = pointsStatus;
    }

    /**
     * Follows the same pattern as setMarketPrice: an int sale price widens exactly to double, so
     * 59 becomes 59.0, and both overloads write salePrice.
     */
    public void setSalePrice(int salePrice) {
        this.salePrice = salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public void setShowType(int showType) {
        this.showType = showType;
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

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }

    public void setSkuList(List<SkuBean> skuList) {
        this.skuList = skuList;
    }

    public void setAttributeList(List<AttributeBean> attributeList) {
        this.attributeList = attributeList;
    }

}
