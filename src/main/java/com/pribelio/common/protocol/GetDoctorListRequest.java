/*
 * Requests a page of doctors with command 380, filtered by department, city and request type and
 * ordered by a sort type, and returns a DoctorListEntity holding two lists. onPacket sends the
 * five filter fields; parserResponse maps doctor_list into the main list and star_doctor_list into
 * the recommended list with the same per-entry mapping, then stores sort_position as the total.
 * Both lists are declared as BaseEntity lists, and each element added is a Doctor.
 */
package com.pribelio.common.protocol;

import android.content.Context;

import com.pribelio.common.entity.BaseEntity;
import com.pribelio.common.entity.Doctor;
import com.pribelio.common.entity.DoctorListEntity;

import java.util.ArrayList;
import java.util.List;

public class GetDoctorListRequest extends Request<DoctorListEntity> {

	/**
	 * Sent when setSortType is never called, since an int field starts at 0.
	 */
	public static final int SORT_TYPE_DEFAULT = 0;
	/**
	 * 排序：服务评价
	 */
	public static final int SORT_TYPE_PRAISE = 1;
	
	private int mDepartmentId;
	/**
	 * Defaults to 1 rather than 0, so a request built without setPageIndex asks for page 1.
	 */
	private int mPageIndex = 1;
	private int mCityId;
	private int mRequestType;
	private int mSortType;

	public GetDoctorListRequest(Context ctx) {
		super(ctx);
		setCmdId(380);
	}

	public void setDepartmentId(int mDepartmentId) {
		this.mDepartmentId = mDepartmentId;
	}

	public void setPageIndex(int mPageIndex) {
		this.mPageIndex = mPageIndex;
	}

	public void setCityId(int mCityId) {
		this.mCityId = mCityId;
	}

	public void setRequestType(int mRequestType) {
		this.mRequestType = mRequestType;
	}

	public void setSortType(int mSortType) {
		this.mSortType = mSortType;
	}

	@Override
	public int onPacket(PacketBuff buff) {
		buff.putInt("department_id", mDepartmentId);
		buff.putInt("city_id", mCityId);
		buff.putInt("page_index", mPageIndex);
		buff.putInt("request_type", mRequestType);
		buff.putInt("sort_type", mSortType);
		return 0;
	}

	@Override
	public DoctorListEntity parserResponse(PacketBuff buff)
			throws ErrorResponse, InvalidProtocolBufferException {
		DoctorListEntity entity = new DoctorListEntity();
		ProtocolEntityArray array = buff.getEntityArray("doctor_list");
		// Presized to the entry count; the list still holds only the entries added in the loop.
		List<BaseEntity> doctorList = new ArrayList<BaseEntity>(
				array.length());
		Doctor d = null;
		ProtocolEntity pe = null;
		int len = array.length();

		for (int i = 0; i < len; i++) {
			pe = array.get(i);
			d = new Doctor();
			// Here the uin comes from user_uin and the phone from user_id, unlike
			// GetEmergencyDoctorListRequest, which reads doctor_uin and doctor_phone.
			d.setUin(pe.getInt("user_uin"));
			d.setDepId(pe.getInt("doctor_dep_id"));
			d.setPhone(pe.getString("user_id"));
			d.setName(pe.getString("user_name"));
			d.setTitle(pe.getString("doctor_title"));
			d.setHeadImg(pe.getString("doctor_headimg"));
			d.setDesc(pe.getString("doctor_desc"));
			d.setDep(pe.getString("doctor_dep"));
			d.setAddr(pe.getString("doctor_addr"));
			d.setSpecialty(pe.getString("doctor_specialty"));
			d.setPraiseRate(pe.getString("doctor_praise_rate"));
			d.setState(pe.getInt("state"));
			d.setScore(pe.getString("doctor_score"));
			d.setPlatformTitle(pe.getString("doctor_platform_title"));
			d.setRecommendCause(pe.getString("recommend_cause"));
			doctorList.add(d);
		}

		entity.setDoctors(doctorList);

		// 获取推荐医生列表
		array = buff.getEntityArray("star_doctor_list");
		List<BaseEntity> recDoctorList = new ArrayList<BaseEntity>(
				array.length());
		d = null;
		pe = null;
		len = array.length();

		// Same key-to-setter mapping as the loop above; a change to one loop has to be repeated in
		// the other or main and recommended doctors will carry different fields.
		for (int i = 0; i < len; i++) {
			pe = array.get(i);
			d = new Doctor();
			d.setUin(pe.getInt("user_uin"));
			d.setDepId(pe.getInt("doctor_dep_id"));
			d.setPhone(pe.getString("user_id"));
			d.setName(pe.getString("user_name"));
			d.setTitle(pe.getString("doctor_title"));
			d.setHeadImg(pe.getString("doctor_headimg"));
			d.setDesc(pe.getString("doctor_desc"));
			d.setDep(pe.getString("doctor_dep"));
			d.setAddr(pe.getString("doctor_addr"));
			d.setSpecialty(pe.getString("doctor_specialty"));
			d.setPraiseRate(pe.getString("doctor_praise_rate"));
			d.setState(pe.getInt("state"));
			d.setScore(pe.getString("doctor_score"));
			d.setPlatformTitle(pe.getString("doctor_platform_title"));
			d.setRecommendCause(pe.getString("recommend_cause"));
			recDoctorList.add(d);
		}

		entity.setRecommended(recDoctorList);
		
		// The total comes from sort_position, not from the size of either list.
		entity.setTotal(buff.getInt("sort_position"));

		return entity;
	}

}
