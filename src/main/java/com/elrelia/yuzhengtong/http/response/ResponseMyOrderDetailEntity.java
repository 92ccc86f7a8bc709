/*
 * Holds one order's detail: an envelope with code, message and a DataBean payload. DataBean holds
 * order-level numbers and times, an address of the nested type
 * ResponseAddressListEntity.AddressDetailBean, and a list of GoodsListBean lines. Fields are
 * public with pass-through getters and setters, and nothing is derived, so totals and statuses are
 * only what was stored.
 */
package com.elrelia.yuzhengtong.http.response;

import java.util.List;

// 订单详情的entity
public class ResponseMyOrderDetailEntity {

    public int code;
    public DataBean data;
    public String message;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {

        /**
         * Reuses the address bean nested in ResponseAddressListEntity, so changes to that class
         * change what this field carries; it stays null until set.
         */
        public ResponseAddressListEntity.AddressDetailBean address;
        /**
         * The time fields are raw strings with no parsing or ordering check; completedTime and
         * payTime remain null until assigned.
         */
        public String completedTime;
        public int id;
        /**
         * A long, which holds values beyond the int range; each goods line repeats its own
         * orderNumber, and nothing here checks that a line's number matches this one.
         */
        public long orderNumber;
        /**
         * A bare int with no constants or mapping in this class, so its meaning must be decided by
         * whatever reads it.
         */
        public int orderStatus;
        public String orderTime;
        public String payTime;
        public int userId;
        public List<GoodsListBean> goodsList;

        public ResponseAddressListEntity.AddressDetailBean getAddress() {
            return address;
        }

        public String getCompletedTime() {
            return completedTime;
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

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public void setAddress(ResponseAddressListEntity.AddressDetailBean address) {
            this.address = address;
        }

        public void setCompletedTime(String completedTime) {
            this.completedTime = completedTime;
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

        public void setGoodsList(List<GoodsListBean> goodsList) {
            this.goodsList = goodsList;
        }

        /**
         * One goods line. price, quantity and totalPrice are stored separately and totalPrice is
         * never recomputed: with price 12.5 and quantity 2 it still holds whatever was set, not
         * 25.0. The amounts are doubles, so binary rounding applies; 0.1 plus 0.2 is not exactly
         * 0.3.
         */
        public static class GoodsListBean {

            public int goodsId;
            public String goodsName;
            public String goodsPosterUrl;
            public long orderNumber;
            public int points;
            /**
             * pointsStatus and points are stored independently; nothing here decides whether
             * points or price applies to the line.
             */
            public boolean pointsStatus;
            public double price;
            public int quantity;
            public double totalPrice;
            /**
             * The setter keeps the caller's list reference rather than a copy, so later changes
             * made through that reference show up here too.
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

            public double getTotalPrice() {
                return totalPrice;
            }

            public List<String> getSkuList() {
                return skuList;
            }

            public boolean isPointsStatus() {
                return pointsStatus;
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

            public void setPointsStatus(boolean pointsStatus) {
                this.pointsStatus = pointsStatus;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public void setTotalPrice(double totalPrice) {
                this.totalPrice = totalPrice;
            }

            public void setSkuList(List<String> skuList) {
                this.skuList = skuList;
            }
        }
    }
}
