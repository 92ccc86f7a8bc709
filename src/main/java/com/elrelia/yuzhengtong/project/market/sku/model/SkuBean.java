package com.elrelia.yuzhengtong.project.market.sku.model;

/**
 * One SKU of a goods (GoodsDetailEntity.skuList). skuKey joins the valueCodes of one value per
 * attribute, ordered by the attribute keyId, with "##" (e.g. "7##12"); skuValue joins the display
 * names the same way (e.g. "Red##XL").
 */
public class SkuBean {

    public String skuKey;
    public String skuValue;
    public double price;
    public double livePrice;
    public int points;
    public int quantity;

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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getLivePrice() {
        return livePrice;
    }

    public void setLivePrice(double livePrice) {
        this.livePrice = livePrice;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
