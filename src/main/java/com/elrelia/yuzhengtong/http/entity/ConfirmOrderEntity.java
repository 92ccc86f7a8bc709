package com.elrelia.yuzhengtong.http.entity;

/**
 * Result of /api/order/create. onlyPoints = nothing left to pay in cash (already paid with points).
 */
public class ConfirmOrderEntity {

    public long orderNumber;
    public boolean onlyPoints;

    public long getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(long orderNumber) {
        this.orderNumber = orderNumber;
    }

    public boolean isOnlyPoints() {
        return onlyPoints;
    }

    public void setOnlyPoints(boolean onlyPoints) {
        this.onlyPoints = onlyPoints;
    }
}
