/*
 * Holds one page of owned coupons as a plain data carrier: paging counters plus a list of nested
 * CouponEntity items, each a flat set of coupon, shop and validity fields. Every field is public
 * and also has a getter and setter that read or write it directly, with no checks or derived
 * values, so both routes see the same state.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

public class MyCouponListPageEntity {

    /**
     * Set apart from list and total, and nothing keeps them consistent, so a page can report false
     * here while list is null or empty.
     */
    public boolean isEmpty;
    /**
     * Stored rather than computed: with total 25 and pageSize 10 the class does not derive 3 but
     * keeps whatever was assigned, and an unset int reads 0.
     */
    public int pageCount;
    public int pageNumber;
    public int pageSize;
    public int total;
    /**
     * Null until assigned, so callers iterating it should expect null when the source left the
     * list out.
     */
    public List<CouponEntity> list;

    public List<CouponEntity> getList() {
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

    /**
     * Named isIsEmpty because the boolean field itself is called isEmpty, which gives the
     * bean-style pair isIsEmpty and setIsEmpty.
     */
    public boolean isIsEmpty() {
      return isEmpty;
    }

    public void setIsEmpty(boolean isEmpty) {
      this.isEmpty = isEmpty;
    }

    public void setList(List<CouponEntity> list) {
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
     * MyLikeCouponListPageEntity has another nested class with this simple name, so code using
     * both must qualify each by its outer class.
     */
    public static class CouponEntity {
        /**
         * Kept as text here, unlike the int amount in the liked-coupon type, so any arithmetic
         * needs parsing first.
         */
        public String couponAmount;
        public String couponCode;
        public int couponId;
        public String couponName;
        public String expireEndTime;
        public String expireStartTime;
        public int id;
        /**
         * Declared as Object, so it accepts any value and readers must test its runtime type
         * before casting.
         */
        public Object qrCode;
        public int shopId;
        public String shopName;
        public String useRole;
        public boolean willExpireStatus;

        public String getCouponAmount() {
          return couponAmount;
        }

        public String getCouponCode() {
          return couponCode;
        }

        public int getCouponId() {
          return couponId;
        }

        public String getCouponName() {
          return couponName;
        }

        public String getExpireEndTime() {
          return expireEndTime;
        }

        public String getExpireStartTime() {
          return expireStartTime;
        }

        public int getId() {
          return id;
        }

        public Object getQrCode() {
          return qrCode;
        }

        public int getShopId() {
          return shopId;
        }

        public String getShopName() {
          return shopName;
        }

        public String getUseRole() {
          return useRole;
        }

        public boolean isWillExpireStatus() {
          return willExpireStatus;
        }

        public void setCouponAmount(String couponAmount) {
          this.couponAmount = couponAmount;
        }

        public void setCouponCode(String couponCode) {
          this.couponCode = couponCode;
        }

        public void setCouponId(int couponId) {
          this.couponId = couponId;
        }

        public void setCouponName(String couponName) {
          this.couponName = couponName;
        }

        public void setExpireEndTime(String expireEndTime) {
          this.expireEndTime = expireEndTime;
        }

        public void setExpireStartTime(String expireStartTime) {
          this.expireStartTime = expireStartTime;
        }

        public void setId(int id) {
          this.id = id;
        }

        public void setQrCode(Object qrCode) {
          this.qrCode = qrCode;
        }

        public void setShopId(int shopId) {
          this.shopId = shopId;
        }

        public void setShopName(String shopName) {
          this.shopName = shopName;
        }

        public void setUseRole(String useRole) {
          this.useRole = useRole;
        }

        public void setWillExpireStatus(boolean willExpireStatus) {
          this.willExpireStatus = willExpireStatus;
        }
      }

}
