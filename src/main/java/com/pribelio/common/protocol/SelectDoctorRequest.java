/*
 * Sends the chosen doctor id and the user id under command 0x131, and returns the reply's ret and
 * ret_msg as a CommonResult.
 */
package com.pribelio.common.protocol;

import android.content.Context;

public class SelectDoctorRequest extends Request<RegisterRequest.CommonResult>{
    /**
     * The field is package-visible and stays 0 if setDoctorId is never called; 0 is still written
     * by onPacket.
     */
    int doctorId;
    String userId;

    public SelectDoctorRequest(Context context) {
        super(context);
        setCmdId(0x131);
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int onPacket(PacketBuff packet) {
        packet.putInt("doctor_id", doctorId);
        packet.putString("user_id", userId);
        return 0;
    }

    @Override
    public RegisterRequest.CommonResult parserResponse(PacketBuff packet) throws ErrorResponse, InvalidProtocolBufferException {
        RegisterRequest.CommonResult result = new RegisterRequest.CommonResult();
        result.setRet(packet.getInt("ret"));
        result.setMsg(packet.getString("ret_msg"));
        return result;
    }
}
