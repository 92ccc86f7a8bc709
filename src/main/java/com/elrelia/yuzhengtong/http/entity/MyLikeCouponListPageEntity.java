/*
 * Holds one page of liked coupons with the same paging fields as the owned-coupon page, but with a
 * different nested CouponEntity that adds stock counts, a poster link, pictures and several
 * per-user and status flags. Fields are public and mirrored by plain getters and setters; nothing
 * validates or derives values, and unset numbers stay 0, booleans false and references null.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

public class MyLikeCouponListPageEntity {

    /**
     * No link to total or list is enforced; each is assigned separately.
     */
    public boolean isEmpty;
    public int pageCount;
    public int pageNumber;
    public int pageSize;
    public int total;
    /**
     * Elements are the nested CouponEntity below, not the type of the same name in
     * MyCouponListPageEntity, so the two lists are not interchangeable.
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

    public static class CouponEntity {
        /**
         * An int here, so a fractional amount cannot be represented in this type.
         */
        public int couponAmount;
        public String couponName;
        public String couponPosterUrl;
        /**
         * couponTotal, receivedCount and surplusCount are three separately stored ints; the class
         * never checks that, say, 100 total minus 40 received equals 60 left, so they can
         * disagree.
         */
        public int couponTotal;
        public String expireEndTime;
        public String expireStartTime;
        public int id;
        /**
         * pictureList, shop and useRole are typed Object, so they take any value and must be
         * type-checked before casting.
         */
        public Object pictureList;
        public int receivedCount;
        public boolean recommendedStatus;
        public Object shop;
        public int shopId;
        public String shopName;
        public int surplusCount;
        /**
         * Stored apart from the counts above; setting it true does not change couponTotal or
         * surplusCount.
         */
        public boolean unlimitedStatus;
        public Object useRole;
        /**
         * These per-user flags read false when the source never set them, which cannot be told
         * apart from an explicit false.
         */
        public boolean userCouponReceivedStatus;
        public boolean userFavoriteStatus;
        /**
         * A plain int that defaults to 0 when unset; nothing compares it against receivedCount.
         */
        public int userLimitTotal;

        public int getCouponAmount() {
          return couponAmount;
        }

        public String getCouponName() {
          return couponName;
        }

        public String getCouponPosterUrl() {
          return couponPosterUrl;
        }

        public int getCouponTotal() {
          return couponTotal;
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

        public Object getPictureList() {
          return pictureList;
        }

        public int getReceivedCount() {
          return receivedCount;
        }

        public Object getShop() {
          return shop;
        }

        public int getShopId() {
          return shopId;
        }

        public String getShopName() {
          return shopName;
        }

        public int getSurplusCount() {
          return surplusCount;
        }

        public Object getUseRole() {
          return useRole;
        }

        public int getUserLimitTotal() {
          return userLimitTotal;
        }

        /**
         * Boolean getters use the is prefix, while the Object-typed fields above use get.
         */
        public boolean isRecommendedStatus() {
          return recommendedStatus;
        }

        public boolean isUnlimitedStatus() {
          return unlimitedStatus;
        }

        public boolean isUserCouponReceivedStatus() {
          return userCouponReceivedStatus;
        }

        public boolean isUserFavoriteStatus() {
          return userFavoriteStatus;
        }

        public void setCouponAmount(int couponAmount) {
          this.couponAmount = couponAmount;
        }

        public void setCouponName(String couponName) {
          this.couponName = couponName;
        }

        public void setCouponPosterUrl(String couponPosterUrl) {
          this.couponPosterUrl = couponPosterUrl;
        }

        public void setCouponTotal(int couponTotal) {
          this.couponTotal = couponTotal;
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

        public void setPictureList(Object pictureList) {
          this.pictureList = pictureList;
        }

        public void setReceivedCount(int receivedCount) {
          this.receivedCount = receivedCount;
        }

        public void setRecommendedStatus(boolean recommendedStatus) {
          this.recommendedStatus = recommendedStatus;
        }

        public void setShop(Object shop) {
          this.shop = shop;
        }

        public void setShopId(int shopId) {
          this.shopId = shopId;
        }

        public void setShopName(String shopName) {
          this.shopName = shopName;
        }

        public void setSurplusCount(int surplusCount) {
          this.surplusCount = surplusCount;
        }

        public void setUnlimitedStatus(boolean unlimitedStatus) {
          this.unlimitedStatus = unlimitedStatus;
        }

        public void setUseRole(Object useRole) {
          this.useRole = useRole;
        }

        public void setUserCouponReceivedStatus(boolean userCouponReceivedStatus) {
          this.userCouponReceivedStatus = userCouponReceivedStatus;
        }

        public void setUserFavoriteStatus(boolean userFavoriteStatus) {
          this.userFavoriteStatus = userFavoriteStatus;
        }

        public void setUserLimitTotal(int userLimitTotal) {
          this.userLimitTotal = userLimitTotal;
        }
      }

}
