/*
 * Fetches one page of emergency doctors for a department with command 385 and returns them as a
 * list of Doctor. onPacket sends the department id and page index; parserResponse maps each
 * doctor_list entry, in order, to a Doctor that also carries an emergency state and an emergency
 * price.
 */
package com.pribelio.common.protocol;

import android.content.Context;

import com.pribelio.common.entity.Doctor;

import java.util.ArrayList;
import java.util.List;

public class GetEmergencyDoctorListRequest extends Request<List<Doctor>> {

	private int mDepartmentId;
	/**
	 * Defaults to 1, so a request built without setPageIndex asks for page 1.
	 */
	private int mPageIndex = 1;

	public GetEmergencyDoctorListRequest(Context ctx) {
		super(ctx);
		setCmdId(385);
	}

	public void setDepartmentId(int mDepartmentId) {
		this.mDepartmentId = mDepartmentId;
	}

	public void setPageIndex(int pageIndex) {
		this.mPageIndex = pageIndex;
	}

	@Override
	public int onPacket(PacketBuff buff) {
		buff.putInt("department_id", mDepartmentId);
		buff.putInt("page_index", mPageIndex);
		return 0;
	}

	@Override
	public List<Doctor> parserResponse(PacketBuff buff) throws ErrorResponse,
			InvalidProtocolBufferException {
		ProtocolEntityArray array = buff.getEntityArray("doctor_list");
		// Presized to the entry count; an empty doctor_list yields an empty list.
		List<Doctor> doctorList = new ArrayList<Doctor>(array.length());
		Doctor d = null;
		ProtocolEntity pe = null;
		int len = array.length();

		for (int i = 0; i < len; i++) {
			pe = array.get(i);
			d = new Doctor();
			// Every key here carries the doctor_ prefix, including doctor_state for the state, so
			// this mapping differs from the one in GetDoctorListRequest and cannot be shared with
			// it.
			d.setUin(pe.getInt("doctor_uin"));
			d.setDepId(pe.getInt("doctor_dep_id"));
			d.setPhone(pe.getString("doctor_phone"));
			d.setName(pe.getString("doctor_name"));
			d.setTitle(pe.getString("doctor_title"));
			d.setHeadImg(pe.getString("doctor_headimg"));
			d.setDesc(pe.getString("doctor_desc"));
			d.setDep(pe.getString("doctor_dep"));
			d.setAddr(pe.getString("doctor_addr"));
			d.setSpecialty(pe.getString("doctor_specialty"));
			d.setPraiseRate(pe.getString("doctor_praise_rate"));
			d.setState(pe.getInt("doctor_state"));
			d.setEmergencyState(pe.getInt("doctor_emergency_state"));
			d.setScore(pe.getString("doctor_score"));
			d.setPlatformTitle(pe.getString("doctor_platform_title"));
			d.setEmergencyPrice(pe.getInt("doctor_emergency_price"));
			doctorList.add(d);
		}

		return doctorList;
	}

}
