/*
 * Builds command 354, which carries a user id and a doctor's numeric id, and parses the reply's
 * ret and ret_msg into a CommonResult.
 */
package com.pribelio.common.protocol;

import android.content.Context;

/**
 * Add a doctor to family doctor.
 */
public class AddDoctorRequest extends Request<RegisterRequest.CommonResult> {

    private String userId;
    private int    doctorUin;

    public AddDoctorRequest(Context context) {
        super(context);
        setCmdId(354);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDoctorUin(int doctorUin) {
        this.doctorUin = doctorUin;
    }

    @Override
    public int onPacket(PacketBuff packer) {
        packer.putString("user_id", userId);
        // The value given to setDoctorUin goes out under the key doctor_id, and it is 0 if never
        // set.
        packer.putInt("doctor_id", doctorUin);
        return 0;
    }

    @Override
    public RegisterRequest.CommonResult parserResponse(PacketBuff parser) throws ErrorResponse,
            InvalidProtocolBufferException {
        RegisterRequest.CommonResult commonResult = new RegisterRequest.CommonResult();
        commonResult.setRet(parser.getInt("ret"));
        commonResult.setMsg(parser.getString("ret_msg"));
        return commonResult;
    }

}
