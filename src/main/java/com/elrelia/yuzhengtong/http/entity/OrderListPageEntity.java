/*
 * Holds one page of orders: paging counters plus a list of nested OrderEntity summaries, each with
 * its own list of nested GoodsListBean items. Data is reached only downward through references,
 * from page to order to item, and every level exposes public fields with plain getters and
 * setters. No totals, page counts or emptiness are computed, so each value is exactly what was
 * assigned.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

public class OrderListPageEntity {

    /**
     * Independent of list and total; an unset page reads false with total 0 and a null list.
     */
    public boolean isEmpty;
    /**
     * Not derived from total and pageSize: for total 25 and pageSize 10 the class holds whatever
     * was set, not 3.
     */
    public int pageCount;
    public int pageNumber;
    public int pageSize;
    public int total;
    public List<OrderEntity> list;

    public List<OrderEntity> getList() {
      return list;
    }

    public int getPageCount() {
      return pageCount;
    }

    public int getPageNumber() {
      return pageNumber;
    }

    public int getPageSize() {
      return pageSize;
    }

    public int getTotal() {
      return total;
    }

    public boolean isIsEmpty() {
      return isEmpty;
    }

    public void setIsEmpty(boolean isEmpty) {
      this.isEmpty = isEmpty;
    }

    public void setList(List<OrderEntity> list) {
      this.list = list;
    }

    public void setPageCount(int pageCount) {
      this.pageCount = pageCount;
    }

    public void setPageNumber(int pageNumber) {
      this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
      this.pageSize = pageSize;
    }

    public void setTotal(int total) {
      this.total = total;
    }

    /**
     * A summary of one order without the address, user id and time strings that OrderDetailEntity
     * keeps.
     */
    public static class OrderEntity {
        public List<GoodsListBean> goodsList;
        public long orderNumber;
        public int orderStatus;
        /**
         * Held apart from the items; nothing sums the goods entries' totalPrice values to produce
         * it.
         */
        public double totalPrice;

        public List<GoodsListBean> getGoodsList() {
          return goodsList;
        }

        public long getOrderNumber() {
          return orderNumber;
        }

        public int getOrderStatus() {
          return orderStatus;
        }

        public double getTotalPrice() {
          return totalPrice;
        }

        public void setGoodsList(List<GoodsListBean> goodsList) {
          this.goodsList = goodsList;
        }

        public void setOrderNumber(long orderNumber) {
          this.orderNumber = orderNumber;
        }

        public void setOrderStatus(int orderStatus) {
          this.orderStatus = orderStatus;
        }

        public void setTotalPrice(double totalPrice) {
          this.totalPrice = totalPrice;
        }

        /**
         * Has the same fields as OrderDetailEntity.GoodsListBean but is a distinct type nested two
         * levels deep, so outside code must name it OrderListPageEntity.OrderEntity.GoodsListBean.
         */
        public static class GoodsListBean {
            public int goodsId;
            public String goodsName;
            public String goodsPosterUrl;
            /**
             * Carries the order number again on each item; nothing checks it against the enclosing
             * order's field.
             */
            public long orderNumber;
            public int points;
            public boolean pointsStatus;
            public double price;
            public int quantity;
            public double totalPrice;
            /**
             * Null until set; its getter returns the stored list itself.
             */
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

            public boolean isPointsStatus() {
              return pointsStatus;
            }

            public void setPointsStatus(boolean pointsStatus) {
              this.pointsStatus = pointsStatus;
            }
        }
    }

}
