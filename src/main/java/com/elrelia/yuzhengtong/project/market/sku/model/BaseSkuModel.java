/*
 * Holds one SKU's price, points, cover image, stock quantity and key/value pair as a mutable
 * record with public fields and plain accessors. An instance is either filled through setters,
 * built from a SkuBean plus a separately supplied cover, or copied field by field from another
 * BaseSkuModel.
 */
package com.elrelia.yuzhengtong.project.market.sku.model;

/**
 * des: sku存放模型
 */
public class BaseSkuModel {
    public double price;
    public int points;
    public String cover;
    public int quantity;
    public String skuKey;
    /**
     * Spelled skuVaule here; the SkuBean constructor fills it from getSkuValue().
     */
    public String skuVaule;

    /**
     * Leaves the numbers at 0 and the strings null, so callers are expected to fill the fields
     * through the setters.
     */
    public BaseSkuModel() {
    }

    public String getCover() {
        return cover;
    }

    public int getPoints() {
        return points;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSkuKey() {
        return skuKey;
    }

    public String getSkuVaule() {
        return skuVaule;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSkuKey(String skuKey) {
        this.skuKey = skuKey;
    }

    public void setSkuVaule(String skuVaule) {
        this.skuVaule = skuVaule;
    }

    @Override
    public String toString() {
        return "BaseSkuModel{" +
                "price=" + price +
                ", cover='" + cover + '\'' +
                ", quantity=" + quantity +
                ", skuKey='" + skuKey + '\'' +
                '}';
    }

    /**
     * Price, points, quantity, key and value come from the bean, but the cover comes from the
     * caller because it is passed in separately.
     */
    public BaseSkuModel(SkuBean skuBean, String cover) {
        this.price = skuBean.getPrice();
        this.points = skuBean.getPoints();
        this.cover = cover;
        this.quantity = skuBean.getQuantity();
        this.skuKey = skuBean.getSkuKey();
        this.skuVaule = skuBean.getSkuValue();
    }

    /**
     * Copies price, points, key, cover and value from the given model into this new instance.
     */
    public BaseSkuModel(BaseSkuModel skuModel) {
        this.price = skuModel.getPrice();
        this.points = skuModel.getPoints();
        this.skuKey = skuModel.getSkuKey();
        this.cover = skuModel.getCover();
        this.skuVaule = skuModel.getSkuVaule();
    }
}
