package com.pribelio.usereasyhin.entity;

/**
 * One cash coupon of a CashCouponListRequest page. Money is in cents; status 0 usable, 1 used,
 * 2 expired; valid_time is the expiry time in ms.
 */
public class CashCouponEntity {
    private long cash_coupon_id;
    private int money;
    private int status;
    private long valid_time;
    private String owner;

    public long getCash_coupon_id() {
        return cash_coupon_id;
    }

    public void setCash_coupon_id(long cash_coupon_id) {
        this.cash_coupon_id = cash_coupon_id;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getValid_time() {
        return valid_time;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
