/*
 * Carries a product's attribute list together with a map from string keys to BaseSkuModel stock
 * entries. Both collections start empty, but the setters replace them with whatever reference the
 * caller passes, including null, and no key format is built or checked here.
 */
package com.elrelia.yuzhengtong.project.market.sku.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * des: 接口数据的载体模型,包含了商品的属性集合/返回的库存信息
 */
public class ProductModel {


    public Map<String, BaseSkuModel> productStocks = new HashMap<>();
    public List<AttributeBean> attributes = new ArrayList<>();

    public List<AttributeBean> getAttributes() {
        return attributes;
    }

    public Map<String, BaseSkuModel> getProductStocks() {
        return productStocks;
    }

    public void setAttributes(List<AttributeBean> attributes) {
        this.attributes = attributes;
    }

    public void setProductStocks(Map<String, BaseSkuModel> productStocks) {
        this.productStocks = productStocks;
    }
}
