package com.pribelio.usereasyhin.entity;

/**
 * An emergency consult's order (OrderDetailRequest, UseCouponRequest). Money is in cents. status: 0
 * unpaid, 1 unpaid with a coupon chosen, 3 paid, 4 refunded, 5 closed. validTime is the time left
 * to pay and maxValidTime the whole time allowed, both in ms (the pay window's countdown bar);
 * balance is the user's balance, payType how it was paid.
 */
public class EHOrder {
    private String orderNumber;
    private String description;
    private int totalAmount;
    private int payMoney;
    private long cashCouponId;
    private int cashCouponMoney;
    private int status;
    private long validTime;
    private long maxValidTime;
    private int balance;
    private int payType;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(int payMoney) {
        this.payMoney = payMoney;
    }

    public long getCashCouponId() {
        return cashCouponId;
    }

    public void setCashCouponId(long cashCouponId) {
        this.cashCouponId = cashCouponId;
    }

    public int getCashCouponMoney() {
        return cashCouponMoney;
    }

    public void setCashCouponMoney(int cashCouponMoney) {
        this.cashCouponMoney = cashCouponMoney;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public long getMaxValidTime() {
        return maxValidTime;
    }

    public void setMaxValidTime(long maxValidTime) {
        this.maxValidTime = maxValidTime;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
