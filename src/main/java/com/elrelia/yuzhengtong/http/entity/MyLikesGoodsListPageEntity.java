/*
 * Holds one page of liked goods: paging fields plus a list of nested GoodsEntity records with
 * name, poster, prices, sales and display fields. Access is through public fields or plain getters
 * and setters; the only added behavior is the paired int and double price setters, which both
 * write the same double field.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

public class MyLikesGoodsListPageEntity {

    /**
     * Set on its own; an unset page reads false with total 0 and a null list.
     */
    public boolean isEmpty;
    public int pageCount;
    public int pageNumber;
    public int pageSize;
    public int total;
    public List<GoodsEntity> list;

    public List<GoodsEntity> getList() {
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

    public void setList(List<GoodsEntity> list) {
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

    public static class GoodsEntity {

        public String goodsName;
        public String goodsPosterUrl;
        public int id;
        /**
         * Prices are doubles, so binary rounding applies: 0.1 plus 0.2 gives 0.30000000000000004,
         * not 0.3.
         */
        public double marketPrice;
        public int quantitySold;
        public double salePrice;

        public int shopId;
        public int showType;
        /**
         * Stored only; this class does no ordering by it.
         */
        public int sort;
        public boolean stockStatus;

        public String getGoodsName() {
          return goodsName;
        }

        public String getGoodsPosterUrl() {
          return goodsPosterUrl;
        }

        public int getId() {
          return id;
        }

        public double getMarketPrice() {
          return marketPrice;
        }

        public int getQuantitySold() {
          return quantitySold;
        }

        public double getSalePrice() {
          return salePrice;
        }

        public int getShopId() {
          return shopId;
        }

        public int getShowType() {
          return showType;
        }

        public int getSort() {
          return sort;
        }

        public boolean isStockStatus() {
          return stockStatus;
        }

        public void setGoodsName(String goodsName) {
          this.goodsName = goodsName;
        }

        public void setGoodsPosterUrl(String goodsPosterUrl) {
          this.goodsPosterUrl = goodsPosterUrl;
        }

        public void setId(int id) {
          this.id = id;
        }

        /**
         * The int overload widens into the double field, so setMarketPrice(12) stores 12.0; an int
         * argument selects this overload because it is more specific than the double one.
         */
        public void setMarketPrice(int marketPrice) {
          this.marketPrice = marketPrice;
        }

        public void setMarketPrice(double marketPrice) {
          this.marketPrice = marketPrice;
        }

        public void setQuantitySold(int quantitySold) {
          this.quantitySold = quantitySold;
        }

        /**
         * Same pattern as the market price: setSalePrice(9) stores 9.0, identical to calling the
         * double overload with 9.0.
         */
        public void setSalePrice(int salePrice) {
          this.salePrice = salePrice;
        }

        public void setSalePrice(double salePrice) {
          this.salePrice = salePrice;
        }

        public void setShopId(int shopId) {
          this.shopId = shopId;
        }

        public void setShowType(int showType) {
          this.showType = showType;
        }

        public void setSort(int sort) {
          this.sort = sort;
        }

        public void setStockStatus(boolean stockStatus) {
          this.stockStatus = stockStatus;
        }
    }

}
