/*
 * Sends command 388 with a doctor uin and packs the reply into a LabelCount, using its count for
 * the integer state and its label for the words text.
 */
package com.pribelio.common.protocol;

import android.content.Context;

import com.pribelio.common.entity.LabelCount;

/**
 * 获取医生状态
 * 
 */
public class GetEmergencyDoctorStateRequest extends Request<LabelCount> {

	private int mDoctorUin;

	public GetEmergencyDoctorStateRequest(Context ctx) {
		super(ctx);
		setCmdId(388);
	}

	public void setDoctorUin(int mDoctorUin) {
		this.mDoctorUin = mDoctorUin;
	}

	@Override
	public int onPacket(PacketBuff buff) {
		buff.putInt("doctor_uin", mDoctorUin);
		return 0;
	}

	@Override
	public LabelCount parserResponse(PacketBuff buff) throws ErrorResponse,
			InvalidProtocolBufferException {
		LabelCount doctor = new LabelCount();
		doctor.setCount(buff.getInt("state"));
		doctor.setLabel(buff.getString("words"));
		return doctor;
	}
}
