/*
 * Holds one page of orders: an envelope with code, message and a DataBean payload. DataBean
 * carries paging counters and a list of ListBean orders, each with a number, a status, a total and
 * its own GoodsListBean lines. The goods line type matches
 * ResponseMyOrderDetailEntity.DataBean.GoodsListBean field for field but is a separate class, so
 * values of one cannot be assigned to the other, and editing one leaves the other unchanged. Every
 * accessor passes values through unchecked.
 */
package com.elrelia.yuzhengtong.http.response;

import java.util.List;

public class ResponseOrderListEntity {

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

    /**
     * Paging payload with the same shape as the one in ResponseMyLikeTicketsEntity; the counters
     * are stored as given and never checked against list.
     */
    public static class DataBean {

        /**
         * A stored flag, independent of list; it is not recomputed when list is set, so the two
         * can disagree.
         */
        public boolean isEmpty;
        public int pageCount;
        public int pageNumber;
        public int pageSize;
        public int total;
        public List<ListBean> list;

        /**
         * Named isIsEmpty because the field starts with "is"; together with setIsEmpty this pair
         * forms the JavaBeans property "isEmpty".
         */
        public boolean isIsEmpty() {
            return isEmpty;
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

        public List<ListBean> getList() {
            return list;
        }

        public void setIsEmpty(boolean isEmpty) {
            this.isEmpty = isEmpty;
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

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One order summary. totalPrice is stored, not summed from goodsList: lines with totals
         * 10.0 and 5.5 still leave it at whatever was set rather than 15.5.
         */
        public static class ListBean {

            public long orderNumber;
            /**
             * A bare int status with no mapping here; readers must interpret it themselves, and an
             * unset value reads 0.
             */
            public int orderStatus;
            public double totalPrice;
            public List<GoodsListBean> goodsList;

            public long getOrderNumber() {
                return orderNumber;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public double getTotalPrice() {
                return totalPrice;
            }

            public List<GoodsListBean> getGoodsList() {
                return goodsList;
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

            public void setGoodsList(List<GoodsListBean> goodsList) {
                this.goodsList = goodsList;
            }

            /**
             * One goods line of an order summary. It is nested three levels deep, so outside code
             * names it ResponseOrderListEntity.DataBean.ListBean.GoodsListBean.
             */
            public static class GoodsListBean {

                public int goodsId;
                public String goodsName;
                public String goodsPosterUrl;
                /**
                 * Repeats the parent order's number on each line; nothing keeps the two equal.
                 */
                public long orderNumber;
                public int points;
                public boolean pointsStatus;
                public double price;
                public int quantity;
                public double totalPrice;
                /**
                 * The list reference is stored as passed, without copying, and may be null when
                 * never set.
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
}
