package com.pribelio.usereasyhin.entity;

/**
 * One withdrawal of the balance page (BalanceQueryRequest). Money is in cents; status 0 in
 * process, 1 paid out, 2 refused; lastTime is when the status last changed, in ms.
 */
public class CashOutRecordEntity {
    private long withdrawId;
    private long lastTime;
    private int status;
    private int money;

    public long getWithdrawId() {
        return withdrawId;
    }

    public void setWithdrawId(long withdrawId) {
        this.withdrawId = withdrawId;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
