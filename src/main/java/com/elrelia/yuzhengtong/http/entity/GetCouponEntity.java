package com.elrelia.yuzhengtong.http.entity;

/**
 * The claimed-coupon answer of /api/coupon/code/receive, under the name the coupon module uses.
 */
public class GetCouponEntity extends CouponGetEntity {
}
