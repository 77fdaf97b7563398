/*
 * Holds one spending record and lets it travel between Android components as a Parcel. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. CREATOR is what
 * Parcel calls to rebuild an instance, and newArray to make typed arrays of them.
 */
package com.pribelio.usereasyhin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribelio.common.entity.Doctor;

/**
 * One spending record (ConsumeListRequest): an emergency consult's order with its doctor. Money
 * is in cents; times in ms. appealStatus: 1 can be appealed, 2 appeal in process, 3 settled
 * (appealStep tells how).
 */
public class Consume implements Parcelable {
    private String orderNumber;
    private long createTime;
    private long consultTime;
    private int money;
    private int payMoney;
    private int appealStatus;
    private String appealStep;
    private Doctor doctor;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getConsultTime() {
        return consultTime;
    }

    public void setConsultTime(long consultTime) {
        this.consultTime = consultTime;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(int payMoney) {
        this.payMoney = payMoney;
    }

    public int getAppealStatus() {
        return appealStatus;
    }

    public void setAppealStatus(int appealStatus) {
        this.appealStatus = appealStatus;
    }

    public String getAppealStep() {
        return appealStep;
    }

    public void setAppealStep(String appealStep) {
        this.appealStep = appealStep;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
    }

    public Consume() {
    }

    /**
     * Must read in the same order writeToParcel writes; moving one read or write alone shifts
     * every later value, e.g. createTime would be read from consultTime's slot.
     */
    protected Consume(Parcel in) {
        orderNumber = in.readString();
        createTime = in.readLong();
        consultTime = in.readLong();
        money = in.readInt();
        payMoney = in.readInt();
        appealStatus = in.readInt();
        appealStep = in.readString();
        // Doctor's class loader lets readParcelable find the Doctor class named in the parcel; a
        // null doctor written by writeParcelable comes back as null.
        doctor = in.readParcelable(Doctor.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNumber);
        dest.writeLong(createTime);
        dest.writeLong(consultTime);
        dest.writeInt(money);
        dest.writeInt(payMoney);
        dest.writeInt(appealStatus);
        dest.writeString(appealStep);
        // The flags are passed on, so the Doctor is written under the same conditions as this
        // record.
        dest.writeParcelable(doctor, flags);
    }

    public static final Creator<Consume> CREATOR = new Creator<Consume>() {
        @Override
        public Consume createFromParcel(Parcel source) {
            return new Consume(source);
        }

        @Override
        public Consume[] newArray(int size) {
            return new Consume[size];
        }
    };
}
