/*
 * Builds an order-confirmation request body from goods lines, an address id, a source code and an
 * optional live record id, with two factories that fix the source code.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

public class RequestConfirmOrderEntity {

  public List<OrderGoodsBean> orderList;
  /**
   * Only the factories pin this to 1 or 2; the public constructor accepts any int.
   */
  public int orderSource;
  public int userAddressId;
  public Integer liveRecordId;

  public RequestConfirmOrderEntity(List<OrderGoodsBean> orderList, int orderSource, int userAddressId, Integer liveRecordId) {
    this.orderList = orderList;
    this.orderSource = orderSource;
    this.userAddressId = userAddressId;
    this.liveRecordId = liveRecordId;
  }

  /**
   * Direct purchase sends orderSource 1. liveRecordId may be null: ConfirmOderActivity passes null
   * when the points total is 0, which an int parameter would unbox into a NullPointerException.
   */
  public static final RequestConfirmOrderEntity getGoods(List<OrderGoodsBean> orderList, int userAddressId,
      Integer liveRecordId) {
    return new RequestConfirmOrderEntity(orderList, 1, userAddressId, liveRecordId);
  }

  /**
   * Cart orders send orderSource 2 and always pass a null liveRecordId.
   */
  public static final RequestConfirmOrderEntity getGoodsCart(List<OrderGoodsBean> orderList, int userAddressId) {
    return new RequestConfirmOrderEntity(orderList, 2, userAddressId, null);
  }

  /**
   * Each line is filled once through the constructor, and its public fields have no accessors.
   */
  public static final class OrderGoodsBean {

    public int goodsId;
    public int quantity;
    /**
     * skuKey and skuValue are separate strings, and nothing ties one to the other.
     */
    public String skuKey;
    public String skuValue;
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
