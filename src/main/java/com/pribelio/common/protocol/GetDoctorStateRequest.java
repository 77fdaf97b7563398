/*
 * Sends command 375 with the doctor uin set through setDoctorUin and returns the reply's state
 * integer, boxed as an Integer.
 */
package com.pribelio.common.protocol;

import android.content.Context;

public class GetDoctorStateRequest extends Request<Integer> {

	private int mDoctorUin;

	public GetDoctorStateRequest(Context ctx) {
		super(ctx);
		setCmdId(375);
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
	public Integer parserResponse(PacketBuff buff) throws ErrorResponse,
			InvalidProtocolBufferException {
		return buff.getInt("state");
	}
}
