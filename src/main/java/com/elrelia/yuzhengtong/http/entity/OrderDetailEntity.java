/*
 * Holds the detail of one order: an address object, status and time strings, order and user ids,
 * and a list of nested GoodsListBean line items. All fields are public with plain accessors; no
 * totals, status meanings or consistency between the order and its items are computed here.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

public class OrderDetailEntity {

  public AddressDetailEntity address;
  public String completedTime;
  public int id;
  /**
   * A long, so order numbers beyond the int limit of about 2.1 billion still fit.
   */
  public long orderNumber;
  /**
   * A plain int whose values this class does not interpret.
   */
  public int orderStatus;
  /**
   * orderTime, payTime and completedTime are raw strings, and any one left unset reads null.
   */
  public String orderTime;
  public String payTime;
  public int userId;
  public List<GoodsListBean> goodsList;

  public AddressDetailEntity getAddress() {
    return address;
  }

  public String getCompletedTime() {
    return completedTime;
  }

  public List<GoodsListBean> getGoodsList() {
    return goodsList;
  }

  public int getId() {
    return id;
  }

  public long getOrderNumber() {
    return orderNumber;
  }

  public int getOrderStatus() {
    return orderStatus;
  }

  public String getOrderTime() {
    return orderTime;
  }

  public String getPayTime() {
    return payTime;
  }

  public int getUserId() {
    return userId;
  }

  public void setAddress(AddressDetailEntity address) {
    this.address = address;
  }

  public void setCompletedTime(String completedTime) {
    this.completedTime = completedTime;
  }

  public void setGoodsList(List<GoodsListBean> goodsList) {
    this.goodsList = goodsList;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setOrderNumber(long orderNumber) {
    this.orderNumber = orderNumber;
  }

  public void setOrderStatus(int orderStatus) {
    this.orderStatus = orderStatus;
  }

  public void setOrderTime(String orderTime) {
    this.orderTime = orderTime;
  }

  public void setPayTime(String payTime) {
    this.payTime = payTime;
  }

  public void setUserId(int userId) {
    this.userId = userId;
  }

  /**
   * Separate from the identically shaped nested class in OrderListPageEntity, so values must be
   * copied field by field to move between them.
   */
  public static class GoodsListBean {

    public int goodsId;
    public String goodsName;
    public String goodsPosterUrl;
    /**
     * Repeats the order number on each item; nothing checks it against the parent order's value.
     */
    public long orderNumber;
    public int points;
    public boolean pointsStatus;
    public double price;
    public int quantity;
    /**
     * Stored, not derived: with price 2.5 and quantity 4 the bean does not compute 10.0 but
     * returns whatever was set.
     */
    public double totalPrice;
    public List<String> skuList;

    public int getGoodsId() {
      return goodsId;
    }

    public String getGoodsName() {
      return goodsName;
    }

    public String getGoodsPosterUrl() {
      return goodsPosterUrl;
    }

    public long getOrderNumber() {
      return orderNumber;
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

    public List<String> getSkuList() {
      return skuList;
    }

    public double getTotalPrice() {
      return totalPrice;
    }

    public void setGoodsId(int goodsId) {
      this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
      this.goodsName = goodsName;
    }

    public void setGoodsPosterUrl(String goodsPosterUrl) {
      this.goodsPosterUrl = goodsPosterUrl;
    }

    public void setOrderNumber(long orderNumber) {
      this.orderNumber = orderNumber;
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

    public void setSkuList(List<String> skuList) {
      this.skuList = skuList;
    }

    public void setTotalPrice(double totalPrice) {
      this.totalPrice = totalPrice;
    }

    /**
     * Listed after the other setters, this pointsStatus accessor pair works the same way they do.
     */
    public boolean isPointsStatus() {
      return pointsStatus;
    }

    public void setPointsStatus(boolean pointsStatus) {
      this.pointsStatus = pointsStatus;
    }
  }

}
