package com.briretix.student.lib.model;

/**
 * One of the user's coupons, as the server lists them (getMyCoupons). applyProductType 1: the
 * coupon applies to a kind of product the shop filters by.
 */
public class CouponsEntity {
    private int couponId;
    private String couponName;
    private int applyProductType;
    private String endTime;

    public int getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public int getApplyProductType() {
        return applyProductType;
    }

    public String getEndTime() {
        return endTime;
    }
}
