/*
 * Order-confirmation request that lists the goods to order, an orderSource code and the delivery
 * address id. getGoods sets source 1 and getGoodsCart sets source 2, so callers pick the factory
 * by where the goods list came from. Each OrderGoodsBean carries one line: goods id, quantity, SKU
 * key and value, and a points flag.
 */
package com.elrelia.yuzhengtong.http.request;

import java.util.List;

public class RequestConfirmOrderEntity {

    public List<OrderGoodsBean> orderList;
    public int orderSource;
    public int userAddressId;

    public RequestConfirmOrderEntity(List<OrderGoodsBean> orderList, int orderSource, int userAddressId) {
        this.orderList = orderList;
        this.orderSource = orderSource;
        this.userAddressId = userAddressId;
    }

    public static final RequestConfirmOrderEntity getGoods(List<OrderGoodsBean> orderList, int userAddressId) {
        return new RequestConfirmOrderEntity(orderList, 1, userAddressId);
    }

    public static final RequestConfirmOrderEntity getGoodsCart(List<OrderGoodsBean> orderList, int userAddressId) {
        return new RequestConfirmOrderEntity(orderList, 2, userAddressId);
    }


    /**
     * One order line, shaped like the add-to-cart body plus the pointsStatus flag.
     */
    public static final class OrderGoodsBean {
        public int quantity;
        public String skuKey;
        public String skuValue;
        public int goodsId;
        public boolean pointsStatus;

        public OrderGoodsBean(int goodsId, int quantity, String skuKey, String skuValue, boolean pointsStatus) {
            this.goodsId = goodsId;
            this.quantity = quantity;
            this.skuKey = skuKey;
            this.skuValue = skuValue;
            this.pointsStatus = pointsStatus;
        }
    }
}
