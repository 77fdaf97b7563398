/*
 * Submits a user's evaluation of a doctor for one sheet: a praise flag, a free-text comment and
 * three ratings, all held in fields the caller sets before packing. onPacket writes every field,
 * so any field never set goes out as 0 or null. From the reply, only the warm_reminder string is
 * read, and it is returned as is.
 */
package com.pribelio.common.protocol;

import android.content.Context;

/**
 * 提交用户对医生的评价
 */
public class DoctorEvaluateRequest extends Request<String> {

    /**
     * This id is a long, unlike the int ids, and is sent with putLong.
     */
    private long sheetId;
    private int doctorId;
    private int isPraise;
    private String comment;

    /**
     * These three rating fields are sent under the keys medical_level, rec_speed and
     * service_attitude.
     */
    private int medicalLevel;
    private int recSpeed;
    private int serviceAttitude;

    public DoctorEvaluateRequest(Context context) {
        super(context);
        setCmdId(368);
    }

    @Override
    public int onPacket(PacketBuff pack) {
        pack.putLong("sheet_id", sheetId);
        pack.putInt("doctor_id", doctorId);
        pack.putInt("is_praise", isPraise);
        pack.putString("comment", comment);
        pack.putInt("rec_speed", recSpeed);
        pack.putInt("medical_level", medicalLevel);
        pack.putInt("service_attitude", serviceAttitude);
        return 0;
    }

    @Override
    public String parserResponse(PacketBuff pack) throws ErrorResponse, InvalidProtocolBufferException {
        // Returns whatever getString yields for this key, with no null check or default.
        String warnMsg = pack.getString("warm_reminder");
        return warnMsg;
    }

    public void setSheetId(long sheetId) {
        this.sheetId = sheetId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public int getMedicalLevel() {
        return medicalLevel;
    }

    public void setMedicalLevel(int medicalLevel) {
        this.medicalLevel = medicalLevel;
    }

    public int getRecSpeed() {
        return recSpeed;
    }

    public void setRecSpeed(int recSpeed) {
        this.recSpeed = recSpeed;
    }

    public int getServiceAttitude() {
        return serviceAttitude;
    }

    public void setServiceAttitude(int serviceAttitude) {
        this.serviceAttitude = serviceAttitude;
    }

    public long getSheetId() {
        return sheetId;
    }

}
