/*
 * Builds command 304, which sends one user id and turns the reply's doctor list into Doctor
 * objects. onPacket writes the userId field, so setUserId must be called before the request is
 * packed; otherwise putString receives null. parserResponse walks the doctor_list array row by
 * row, copies fourteen fields into a new Doctor, and keeps only the rows whose doctor_type is 1.
 */
package com.pribelio.common.protocol;

import android.content.Context;

import com.pribelio.common.entity.Doctor;

import java.util.ArrayList;
import java.util.List;

public class GetPrivateDoctorRequest extends Request<List<Doctor>> {

	public GetPrivateDoctorRequest(Context c) {
		super(c);
		setCmdId(304);
	}

	public int onPacket(PacketBuff buff) {
		buff.putString(KEY_USER_ID, userId);
		return 0;
	}

	public List<Doctor> parserResponse(PacketBuff buff) throws ErrorResponse,
			InvalidProtocolBufferException {
		ProtocolEntityArray entryArray = buff.getEntityArray(KEY_DOCTOR_LIST);
		// The list is sized to the full row count before any filtering, so its capacity can exceed
		// what is kept: with 5 rows of which 2 have type 1, capacity is 5 and the result holds 2.
		List<Doctor> doctors = new ArrayList<Doctor>(entryArray.length());
		int length = entryArray.length();
		for (int i = 0; i < length; i++) {
			ProtocolEntity entry = entryArray.get(i);
			Doctor doctor = new Doctor();
			doctor.setUin(entry.getInt(KEY_USER_UIN));
			doctor.setDepId(entry.getInt(KEY_DOCTOR_DEP_ID));
			// The phone comes from the same user_id key that onPacket uses to send the request's
			// user id.
			doctor.setPhone(entry.getString(KEY_USER_ID));
			doctor.setName(entry.getString(KEY_USER_NAME));
			doctor.setTitle(entry.getString(KEY_DOCTOR_TITLE));
			doctor.setHeadImg(entry.getString(KEY_DOCTOR_HEADIMG));
			doctor.setSummary(entry.getString(KEY_DOCTOR_SUMMARY));
			doctor.setDesc(entry.getString(KEY_DOCTOR_DESC));
			doctor.setDep(entry.getString(KEY_DOCTOR_DEP));
			doctor.setAddr(entry.getString(KEY_DOCTOR_ADDR));
			doctor.setSpecialty(entry.getString(KEY_DOCTOR_SPECIALTY));
			doctor.setState(entry.getInt(KEY_STATE));
			doctor.setScore(entry.getString(KEY_DOCTOR_SCORE));
			doctor.setPlatformTitle(entry.getString(KEY_PLATFORM_TITLE));
			// Every field is read before the type check, so rows that end up skipped are still
			// fully parsed.
			int doctorType = entry.getInt(KEY_DOCTOR_TYPE);
			// only private doctors (type 1) are returned
			if(doctorType == 1){
				doctors.add(doctor);
			}
		}
		return doctors;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Null until setUserId is called; onPacket sends whatever it holds.
	 */
	private String userId;
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_DOCTOR_LIST = "doctor_list";
	private static final String KEY_USER_UIN = "user_uin";
	private static final String KEY_DOCTOR_DEP_ID = "doctor_dep_id";
	private static final String KEY_USER_NAME = "user_name";
	private static final String KEY_DOCTOR_TITLE = "doctor_title";
	private static final String KEY_DOCTOR_HEADIMG = "doctor_headimg";
	private static final String KEY_DOCTOR_SUMMARY = "doctor_summary";
	private static final String KEY_DOCTOR_DESC = "doctor_desc";
	private static final String KEY_DOCTOR_DEP = "doctor_dep";
	private static final String KEY_DOCTOR_ADDR = "doctor_addr";
	private static final String KEY_DOCTOR_SPECIALTY = "doctor_specialty";
	private static final String KEY_DOCTOR_SCORE = "doctor_score";
	private static final String KEY_STATE = "state";
	private static final String KEY_PLATFORM_TITLE = "doctor_platform_title";
	private static final String KEY_DOCTOR_TYPE = "doctor_type";
}
