/*
 * Holds one coupon's detail: an envelope with code, message and a DataBean payload whose coupon
 * fields sit beside a picture list and a ShopBean for the shop. Compared with the coupon entry in
 * ResponseMyLikeTicketsEntity, couponAmount here is a double, useRole a String, pictureList a List
 * of String and shop a typed ShopBean, while pictureUrl stays Object. All getters and setters pass
 * values through unchecked, and nothing is computed from the fields.
 */
package com.elrelia.yuzhengtong.http.response;

import java.util.List;

// 优惠券详情的entity 用于领取收藏
public class ResponseTicketsDetailEntity {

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
         * Stored as a double, so fractional amounts such as 9.9 are kept; placing one in an int
         * field elsewhere needs an explicit cast, which truncates toward zero, giving 9.
         */
        public double couponAmount;
        public String couponName;
        public int couponTotal;
        /**
         * Validity times are raw strings; nothing parses them or checks that the end comes after
         * the start.
         */
        public String expireEndTime;
        public String expireStartTime;
        public int id;
        /**
         * Typed Object, unlike the typed pictureList below, so a caller must check its runtime
         * type before using it.
         */
        public Object pictureUrl;
        public int receivedCount;
        public boolean recommendedStatus;
        /**
         * shop and shopId are held separately; nothing checks that shopId equals shop.id, and shop
         * can be null while shopId reads 0.
         */
        public ShopBean shop;
        public int shopId;
        /**
         * surplusCount, receivedCount and couponTotal are independent ints with no arithmetic link
         * enforced here.
         */
        public int surplusCount;
        /**
         * unlimitedStatus is stored beside userLimitTotal; this class contains no logic deciding
         * which of them governs a limit.
         */
        public boolean unlimitedStatus;
        /**
         * A String here, while the matching field in ResponseMyLikeTicketsEntity is Object, so the
         * two cannot be assigned to each other without a cast.
         */
        public String useRole;
        /**
         * The per-user booleans default to false, so an unset value cannot be told from an
         * explicit false.
         */
        public boolean userCouponReceivedStatus;
        public boolean userFavoriteStatus;
        public int userLimitTotal;
        public List<String> pictureList;

        public double getCouponAmount() {
            return couponAmount;
        }

        public String getCouponName() {
            return couponName;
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

        public Object getPictureUrl() {
            return pictureUrl;
        }

        public int getReceivedCount() {
            return receivedCount;
        }

        public ShopBean getShop() {
            return shop;
        }

        public int getShopId() {
            return shopId;
        }

        public int getSurplusCount() {
            return surplusCount;
        }

        public String getUseRole() {
            return useRole;
        }

        public int getUserLimitTotal() {
            return userLimitTotal;
        }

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

        public void setCouponAmount(double couponAmount) {
            this.couponAmount = couponAmount;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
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

        public void setPictureUrl(Object pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public void setReceivedCount(int receivedCount) {
            this.receivedCount = receivedCount;
        }

        public void setRecommendedStatus(boolean recommendedStatus) {
            this.recommendedStatus = recommendedStatus;
        }

        public void setShop(ShopBean shop) {
            this.shop = shop;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public void setSurplusCount(int surplusCount) {
            this.surplusCount = surplusCount;
        }

        public void setUnlimitedStatus(boolean unlimitedStatus) {
            this.unlimitedStatus = unlimitedStatus;
        }

        public void setUseRole(String useRole) {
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

        public List<String> getPictureList() {
            return pictureList;
        }

        /**
         * Stores the caller's list reference without copying; later edits through that reference
         * are visible here.
         */
        public void setPictureList(List<String> pictureList) {
            this.pictureList = pictureList;
        }

        /**
         * The shop attached to a coupon detail. Every field has a plain getter and setter, and
         * nothing is validated or derived.
         */
        public static class ShopBean {

            /**
             * Opening and closing times are raw strings with no parsing, so checking whether a
             * shop is open needs parsing by the caller.
             */
            public String closingTime;
            /**
             * couponList, goodsList, pictureList, pictureUrl and shopIntro are typed Object; each
             * holds whatever was assigned, and a caller must check the runtime type before
             * casting.
             */
            public Object couponList;
            public Object goodsList;
            public int id;
            /**
             * When never set, lat and lng both read 0.0, which is itself a valid coordinate, so it
             * cannot serve as a marker for a missing location.
             */
            public double lat;
            public double lng;
            public int merchantId;
            public String openingTime;
            public Object pictureList;
            public Object pictureUrl;
            public String shopAddress;
            public Object shopIntro;
            public String shopName;
            public String shopPhone;
            /**
             * This shop-level flag is separate from the coupon-level userFavoriteStatus in
             * DataBean; the two are stored independently and can differ.
             */
            public boolean userFavoriteStatus;

            public String getClosingTime() {
                return closingTime;
            }

            public Object getCouponList() {
                return couponList;
            }

            public Object getGoodsList() {
                return goodsList;
            }

            public int getId() {
                return id;
            }

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }

            public int getMerchantId() {
                return merchantId;
            }

            public String getOpeningTime() {
                return openingTime;
            }

            public Object getPictureList() {
                return pictureList;
            }

            public Object getPictureUrl() {
                return pictureUrl;
            }

            public String getShopAddress() {
                return shopAddress;
            }

            public Object getShopIntro() {
                return shopIntro;
            }

            public String getShopName() {
                return shopName;
            }

            public String getShopPhone() {
                return shopPhone;
            }

            public boolean isUserFavoriteStatus() {
                return userFavoriteStatus;
            }

            public void setClosingTime(String closingTime) {
                this.closingTime = closingTime;
            }

            public void setCouponList(Object couponList) {
                this.couponList = couponList;
            }

            public void setGoodsList(Object goodsList) {
                this.goodsList = goodsList;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }

            public void setMerchantId(int merchantId) {
                this.merchantId = merchantId;
            }

            public void setOpeningTime(String openingTime) {
                this.openingTime = openingTime;
            }

            public void setPictureList(Object pictureList) {
                this.pictureList = pictureList;
            }

            public void setPictureUrl(Object pictureUrl) {
                this.pictureUrl = pictureUrl;
            }

            public void setShopAddress(String shopAddress) {
                this.shopAddress = shopAddress;
            }

            public void setShopIntro(Object shopIntro) {
                this.shopIntro = shopIntro;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public void setShopPhone(String shopPhone) {
                this.shopPhone = shopPhone;
            }

            public void setUserFavoriteStatus(boolean userFavoriteStatus) {
                this.userFavoriteStatus = userFavoriteStatus;
            }
        }
    }
}
