/*
 * Plain data holder for one goods record: ids, names, counters and flags, plus nested beans for
 * images, shop, resource, category, price and coupons. Nothing here computes or checks a value.
 * Getters return the field and setters assign it, and every field is also public, so code may read
 * or write either way. A newly constructed instance has 0 in every number and null in every
 * reference, including each nested bean and list. A caller must therefore null-check a nested
 * object before reading through it; for example, getPriceInfo().getPrice() throws
 * NullPointerException when priceInfo was never set.
 */
package com.elrelia.yuzhengtong.project.thirdmarket.jd.api;

import java.util.List;

public class JDGoodsEntity {

    /**
     * Declared long, as is skuId, while ShopInfoBean.shopId and ResourceInfoBean.eliteId are int,
     * so ids here can exceed the int range without loss.
     */
    public long spuid;
    public long skuId;
    public String skuName;
    /**
     * Spelled with the fully qualified name of the nested ImageInfoBean; it is the same type as
     * the short names used for categoryInfo and the fields after it.
     */
    public com.elrelia.yuzhengtong.project.thirdmarket.jd.api.JDGoodsEntity.ImageInfoBean imageInfo;
    public String materialUrl;
    public String brandCode;
    public String brandName;
    /**
     * The two order counts are stored independently; nothing in this class keeps them consistent
     * or derives one from the other.
     */
    public int inOrderCount30Days;
    public int inOrderCount30DaysSku;
    public com.elrelia.yuzhengtong.project.thirdmarket.jd.api.JDGoodsEntity.ShopInfoBean shopInfo;
    public com.elrelia.yuzhengtong.project.thirdmarket.jd.api.JDGoodsEntity.ResourceInfoBean resourceInfo;
    public int goodCommentsShare;
    public int deliveryType;
    public String owner;
    /**
     * PinGouInfoBean declares no members, so this object carries nothing but whether it is null.
     */
    public com.elrelia.yuzhengtong.project.thirdmarket.jd.api.JDGoodsEntity.PinGouInfoBean pinGouInfo;
    public CategoryInfoBean categoryInfo;
    public PriceInfoBean priceInfo;
    public CouponInfoBean couponInfo;
    /**
     * Flag held as an int rather than a boolean; this class gives no meaning to particular values,
     * so callers decide which numbers count as set.
     */
    public int isHot;
    public int comments;
    /**
     * Elements are boxed Integers, so entries may be null, and == compares references for values
     * outside the small cached range; use equals or unbox first.
     */
    public List<Integer> forbidTypes;

    /**
     * Has a getter but no setter, so its list is filled by writing the public field directly;
     * getImageList returns that same list, so changes made to it show up here.
     */
    public static class ImageInfoBean {
        public List<ImageUrlBean> imageList;

        /**
         * One image entry holding only a url string; it is declared final, unlike the other nested
         * beans, so it cannot be subclassed.
         */
        public static final class ImageUrlBean {
            public String url;

            public String getUrl() {
                return url;
            }
        }

        public List<ImageUrlBean> getImageList() {
            return imageList;
        }
    }

    /**
     * shopLevel is a double while the id is an int, so a level such as 4.5 is kept exactly but the
     * id is limited to the int range.
     */
    public static class ShopInfoBean {
        public int shopId;
        public String shopName;
        public double shopLevel;

        public int getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public double getShopLevel() {
            return shopLevel;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setShopLevel(double shopLevel) {
            this.shopLevel = shopLevel;
        }
    }

    /**
     * Pairs a numeric id with its display name; the two are set separately and nothing checks that
     * they belong together.
     */
    public static class ResourceInfoBean {
        public int eliteId;
        public String eliteName;

        public int getEliteId() {
            return eliteId;
        }

        public String getEliteName() {
            return eliteName;
        }

        public void setEliteId(int eliteId) {
            this.eliteId = eliteId;
        }

        public void setEliteName(String eliteName) {
            this.eliteName = eliteName;
        }
    }

    public static class PinGouInfoBean {
    }

    /**
     * Three category levels, each an int id with a String name; no level has to be set before
     * another, and an unset name stays null while its id reads 0.
     */
    public static class CategoryInfoBean {
        public int cid1;
        public String cid1Name;
        public int cid2;
        public int cid3;
        public String cid2Name;
        public String cid3Name;

        public int getCid1() {
            return cid1;
        }

        public String getCid1Name() {
            return cid1Name;
        }

        public int getCid2() {
            return cid2;
        }

        public int getCid3() {
            return cid3;
        }

        public String getCid2Name() {
            return cid2Name;
        }

        public String getCid3Name() {
            return cid3Name;
        }

        public void setCid1(int cid1) {
            this.cid1 = cid1;
        }

        public void setCid1Name(String cid1Name) {
            this.cid1Name = cid1Name;
        }

        public void setCid2(int cid2) {
            this.cid2 = cid2;
        }

        public void setCid3(int cid3) {
            this.cid3 = cid3;
        }

        public void setCid2Name(String cid2Name) {
            this.cid2Name = cid2Name;
        }

        public void setCid3Name(String cid3Name) {
            this.cid3Name = cid3Name;
        }
    }

    /**
     * Prices are kept as double, so sums or differences can pick up binary rounding error (0.1 +
     * 0.2 gives 0.30000000000000004); round before display or equality checks. lowestPriceType is
     * an int code this class does not interpret.
     */
    public static class PriceInfoBean {
        public double price;
        public double lowestPrice;
        public int lowestPriceType;
        public double lowestCouponPrice;

        public double getPrice() {
            return price;
        }

        public double getLowestPrice() {
            return lowestPrice;
        }

        public int getLowestPriceType() {
            return lowestPriceType;
        }

        public double getLowestCouponPrice() {
            return lowestCouponPrice;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setLowestPrice(double lowestPrice) {
            this.lowestPrice = lowestPrice;
        }

        public void setLowestPriceType(int lowestPriceType) {
            this.lowestPriceType = lowestPriceType;
        }

        public void setLowestCouponPrice(double lowestCouponPrice) {
            this.lowestCouponPrice = lowestCouponPrice;
        }
    }

    /**
     * couponList is null until set, and a null list and an empty list are different states that
     * callers must handle separately.
     */
    public static class CouponInfoBean {
        public List<CouponListBean> couponList;

        public List<CouponListBean> getCouponList() {
            return couponList;
        }

        public void setCouponList(List<CouponListBean> couponList) {
            this.couponList = couponList;
        }

        /**
         * One coupon with two time windows, use and get, each a pair of longs; the class fixes no
         * unit and checks no order, so an end before its start is stored as given.
         */
        public static class CouponListBean {
            public long useStartTime;
            public long useEndTime;
            public long getStartTime;
            public long getEndTime;
            /**
             * bindType, isBest, hotValue and platformType are bare int codes; discount and quota
             * sit side by side with no rule tying one to the other.
             */
            public int bindType;
            public double discount;
            public int quota;
            public String link;
            public int isBest;
            public int hotValue;
            public int platformType;

            public long getUseStartTime() {
                return useStartTime;
            }

            public long getUseEndTime() {
                return useEndTime;
            }

            /**
             * Named getGetStartTime because the field itself is getStartTime; the bean convention
             * prefixes get to the field name, which doubles the word.
             */
            public long getGetStartTime() {
                return getStartTime;
            }

            public long getGetEndTime() {
                return getEndTime;
            }

            public int getBindType() {
                return bindType;
            }

            public double getDiscount() {
                return discount;
            }

            public int getQuota() {
                return quota;
            }

            public String getLink() {
                return link;
            }

            public int getIsBest() {
                return isBest;
            }

            public int getHotValue() {
                return hotValue;
            }

            public int getPlatformType() {
                return platformType;
            }

            public void setUseStartTime(long useStartTime) {
                this.useStartTime = useStartTime;
            }

            public void setUseEndTime(long useEndTime) {
                this.useEndTime = useEndTime;
            }

            public void setGetStartTime(long getStartTime) {
                this.getStartTime = getStartTime;
            }

            public void setGetEndTime(long getEndTime) {
                this.getEndTime = getEndTime;
            }

            public void setBindType(int bindType) {
                this.bindType = bindType;
            }

            public void setDiscount(double discount) {
                this.discount = discount;
            }

            public void setQuota(int quota) {
                this.quota = quota;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public void setIsBest(int isBest) {
                this.isBest = isBest;
            }

            public void setHotValue(int hotValue) {
                this.hotValue = hotValue;
            }

            public void setPlatformType(int platformType) {
                this.platformType = platformType;
            }
        }
    }

    /**
     * Top-level getters return the stored references themselves, not copies, so mutating a
     * returned nested bean or list changes this entity.
     */
    public long getSpuid() {
        return spuid;
    }

    public long getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public com.elrelia.yuzhengtong.project.thirdmarket.jd.api.JDGoodsEntity.ImageInfoBean getImageInfo() {
        return imageInfo;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public String getBrandName() {
        return brandName;
    }

    public int getInOrderCount30Days() {
        return inOrderCount30Days;
    }

    public int getInOrderCount30DaysSku() {
        return inOrderCount30DaysSku;
    }

    public com.elrelia.yuzhengtong.project.thirdmarket.jd.api.JDGoodsEntity.ShopInfoBean getShopInfo() {
        return shopInfo;
    }

    public com.elrelia.yuzhengtong.project.thirdmarket.jd.api.JDGoodsEntity.ResourceInfoBean getResourceInfo() {
        return resourceInfo;
    }

    public int getGoodCommentsShare() {
        return goodCommentsShare;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public String getOwner() {
        return owner;
    }

    public com.elrelia.yuzhengtong.project.thirdmarket.jd.api.JDGoodsEntity.PinGouInfoBean getPinGouInfo() {
        return pinGouInfo;
    }

    public CategoryInfoBean getCategoryInfo() {
        return categoryInfo;
    }

    public PriceInfoBean getPriceInfo() {
        return priceInfo;
    }

    public CouponInfoBean getCouponInfo() {
        return couponInfo;
    }

    public int getIsHot() {
        return isHot;
    }

    public int getComments() {
        return comments;
    }

    /**
     * Setters assign without validation; null is accepted for any reference and is what the
     * matching getter later returns.
     */
    public void setSpuid(long spuid) {
        this.spuid = spuid;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setImageInfo(com.elrelia.yuzhengtong.project.thirdmarket.jd.api.JDGoodsEntity.ImageInfoBean imageInfo) {
        this.imageInfo = imageInfo;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setInOrderCount30Days(int inOrderCount30Days) {
        this.inOrderCount30Days = inOrderCount30Days;
    }

    public void setInOrderCount30DaysSku(int inOrderCount30DaysSku) {
        this.inOrderCount30DaysSku = inOrderCount30DaysSku;
    }

    public void setShopInfo(com.elrelia.yuzhengtong.project.thirdmarket.jd.api.JDGoodsEntity.ShopInfoBean shopInfo) {
        this.shopInfo = shopInfo;
    }

    public void setResourceInfo(com.elrelia.yuzhengtong.project.thirdmarket.jd.api.JDGoodsEntity.ResourceInfoBean resourceInfo) {
        this.resourceInfo = resourceInfo;
    }

    public void setGoodCommentsShare(int goodCommentsShare) {
        this.goodCommentsShare = goodCommentsShare;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPinGouInfo(com.elrelia.yuzhengtong.project.thirdmarket.jd.api.JDGoodsEntity.PinGouInfoBean pinGouInfo) {
        this.pinGouInfo = pinGouInfo;
    }

    public void setCategoryInfo(CategoryInfoBean categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public void setPriceInfo(PriceInfoBean priceInfo) {
        this.priceInfo = priceInfo;
    }

    public void setCouponInfo(CouponInfoBean couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public List<Integer> getForbidTypes() {
        return forbidTypes;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list are
     * visible through getForbidTypes.
     */
    public void setForbidTypes(List<Integer> forbidTypes) {
        this.forbidTypes = forbidTypes;
    }
}
