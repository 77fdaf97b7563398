/*
 * Sends command 376 with one doctor uin and builds a Doctor from the flat fields of the reply. No
 * uin is read from the reply, so the result carries the uin held by this instance, which therefore
 * must be the one that sent the request and must not be changed between sending and parsing.
 */
package com.pribelio.common.protocol;

import android.content.Context;

import com.pribelio.common.entity.Doctor;

public class GetDoctorInfoRequest extends Request<Doctor> {

	private int mDoctorUin;

	public GetDoctorInfoRequest(Context ctx) {
		super(ctx);
		setCmdId(376);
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
	public Doctor parserResponse(PacketBuff buff) throws ErrorResponse,
			InvalidProtocolBufferException {
		Doctor d = new Doctor();
		// Taken from the field set through setDoctorUin, not from the reply.
		d.setUin(mDoctorUin);
		d.setHeadImg(buff.getString("doctor_headimg"));
		d.setName(buff.getString("doctor_name"));
		d.setAddr(buff.getString("doctor_addr"));
		d.setTitle(buff.getString("doctor_title"));
		d.setDep(buff.getString("doctor_dep"));
		d.setDepId(buff.getInt("doctor_dep_id"));
		d.setPraiseRate(buff.getString("doctor_praise_rate"));
		d.setSpecialty(buff.getString("doctor_specialty"));
		d.setDesc(buff.getString("doctor_desc"));
		d.setEssayCount(buff.getInt("essay_count"));
		d.setCommentCount(buff.getInt("comment_count"));
		d.setState(buff.getInt("state"));
		d.setProfileUrl(buff.getString("doctor_profile_url"));
		d.setEmergencyState(buff.getInt("doctor_emergency_state"));
		return d;
	}
}
