/*
 * Request body that adds a quantity of one goods item to the cart, with its chosen SKU key and
 * value.
 */
package com.elrelia.yuzhengtong.http.request;

public class RequestAddCartEntity {

    public int quantity;
    public String skuKey;
    public String skuValue;
    public int goodsId;

    public RequestAddCartEntity(int goodsId, int quantity, String skuKey, String skuValue) {
        this.goodsId = goodsId;
        this.quantity = quantity;
        this.skuKey = skuKey;
        this.skuValue = skuValue;
    }
}
