/*
 * Paged query for the current user's coupons in one status. Both constructors fill userId from
 * UserManager when the request is built, so it belongs to whoever is logged in at that moment. The
 * factories set the status codes: 1 for unused, 2 for used and 3 for expired. Page size stays 15
 * unless the three-argument form overrides it.
 */
package com.elrelia.yuzhengtong.http.request;

import base.app.core.util.UserManager;

public class RequestMyTicketsEntity {

    public int userId;
    public int couponCodeStatus;
    public int pageNumber;
    public int pageSize = 15;

    public RequestMyTicketsEntity(int couponCodeStatus, int pageNumber) {
        // Fills userId from the current user.
        this.userId = UserManager.getUserId();
        this.couponCodeStatus = couponCodeStatus;
        this.pageNumber = pageNumber;
    }

    /**
     * Fills userId from the current user and also sets the page size.
     */
    public RequestMyTicketsEntity(int couponCodeStatus, int pageNumber, int pageSize) {
        this.userId = UserManager.getUserId();
        this.couponCodeStatus = couponCodeStatus;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    /**
     * 未使用
     */
    public static RequestMyTicketsEntity getUnUse(int pageNumber) {
        return new RequestMyTicketsEntity(1, pageNumber);
    }


    /**
     * 未使用
     */
    public static RequestMyTicketsEntity getUnUse(int pageNumber, int pageSize) {
        // Same as the one-argument getUnUse, but with a page size chosen by the caller instead of
        // 15.
        return new RequestMyTicketsEntity(1, pageNumber, pageSize);
    }

    /**
     * 已使用
     */
    public static RequestMyTicketsEntity getUsed(int pageNumber) {
        return new RequestMyTicketsEntity(2, pageNumber);
    }

    /**
     * 过期
     */
    public static RequestMyTicketsEntity getExpired(int pageNumber) {
        return new RequestMyTicketsEntity(3, pageNumber);
    }
}
