/*
 * Holds a balance amount together with a list of cash-out records. Both fields are public and are
 * also reachable through plain getters and setters that neither copy nor check values.
 */
package com.pribelio.usereasyhin.entity;

import java.util.List;

public class BalanceInfoEntity {
    public List<CashOutRecordEntity> recordEntityList;
    public int balance;

    public List<CashOutRecordEntity> getRecordEntityList() {
        return recordEntityList;
    }

    public void setRecordEntityList(List<CashOutRecordEntity> recordEntityList) {
        this.recordEntityList = recordEntityList;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

}
