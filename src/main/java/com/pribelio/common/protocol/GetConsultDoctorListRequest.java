/*
 * Fetches the doctors available for consultation for the user set by setUserId, and builds one
 * Doctor per entry of the reply's doctor_list array, in array order. Each Doctor gets its
 * identity, department, state, profile text and rating strings copied directly from the entry.
 */
package com.pribelio.common.protocol;

import android.content.Context;

import com.pribelio.common.entity.Doctor;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取候诊的医生的列表
 */
public class GetConsultDoctorListRequest extends Request<List<Doctor>> {

    private static final String KEY_DOCTOR_LIST = "doctor_list";

    private String mUserId;

    public GetConsultDoctorListRequest(Context context) {
        super(context);
        setCmdId(361);
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public int onPacket(PacketBuff buf) {
        buf.putString("user_id", mUserId);
        return 0;
    }

    @Override
    public List<Doctor> parserResponse(PacketBuff buf) throws ErrorResponse, InvalidProtocolBufferException {
        ProtocolEntityArray eArr = buf.getEntityArray(KEY_DOCTOR_LIST);
        // The list is pre-sized to the array length, because each entry becomes exactly one
        // Doctor.
        List<Doctor> doctors = new ArrayList<Doctor>(eArr.length());
        int size = eArr.length();

        for (int i = 0; i < size; i++) {
            ProtocolEntity entity = eArr.get(i);
            Doctor doctor = new Doctor();
            doctor.setUin(entity.getInt("user_uin"));
            doctor.setName(entity.getString("user_name"));
            doctor.setDepId(entity.getInt("doctor_dep_id"));
            doctor.setDep(entity.getString("doctor_dep"));
            doctor.setHeadImg(entity.getString("doctor_headimg"));
            doctor.setState(entity.getInt("state"));
            // The phone field is read from the entry's user_id key.
            doctor.setPhone(entity.getString("user_id"));
            doctor.setTitle(entity.getString("doctor_title"));
            doctor.setDesc(entity.getString("doctor_desc"));
            doctor.setAddr(entity.getString("doctor_addr"));
            doctor.setSpecialty(entity.getString("doctor_specialty"));
            // The praise rate and score arrive as strings and are stored without conversion.
            doctor.setPraiseRate(entity.getString("doctor_praise_rate"));
            doctor.setScore(entity.getString("doctor_score"));
            doctor.setPlatformTitle(entity.getString("doctor_platform_title"));
            doctors.add(doctor);
        }

        return doctors;
    }

}
