/*
 * Sends a doctor keyword search (command 0x173) for one page of results and turns the reply's
 * doctor_list into Doctor objects. Both the keyword and the page index are always written, so an
 * unset page index goes out as 0 and an unset keyword as null.
 */
package com.pribelio.common.protocol;

import android.content.Context;

import com.pribelio.common.entity.BaseEntity;
import com.pribelio.common.entity.Doctor;

import java.util.ArrayList;
import java.util.List;

public class SearchDoctorRequest extends Request<List<BaseEntity>> {
    private String keyword;
    private int page_index;

    public SearchDoctorRequest(Context context) {
        super(context);
        setCmdId(0x173);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }

    @Override
    public int onPacket(PacketBuff packet) {
        packet.putString("keyword", keyword);
        packet.putInt("page_index", page_index);
        return 0;
    }

    @Override
    public List<BaseEntity> parserResponse(PacketBuff packet) throws ErrorResponse, InvalidProtocolBufferException {
        ProtocolEntityArray entityArray = packet.getEntityArray("doctor_list");
        // The list is presized to the array length because exactly one Doctor is added per entry.
        List<BaseEntity> result = new ArrayList<>(entityArray.length());
        for (int i = 0, len = entityArray.length(); i < len; i++) {
            ProtocolEntity entity = entityArray.get(i);
            Doctor doctor = new Doctor();
            doctor.setUin(entity.getInt("user_uin"));
            doctor.setDepId(entity.getInt("doctor_dep_id"));
            // The phone is filled from the user_id key; there is no separate phone key.
            doctor.setPhone(entity.getString("user_id"));
            doctor.setName(entity.getString("user_name"));
            doctor.setTitle(entity.getString("doctor_title"));
            doctor.setHeadImg(entity.getString("doctor_headimg"));
            doctor.setDesc(entity.getString("doctor_desc"));
            doctor.setDep(entity.getString("doctor_dep"));
            doctor.setAddr(entity.getString("doctor_addr"));
            doctor.setSpecialty(entity.getString("doctor_specialty"));
            doctor.setPraiseRate(entity.getString("doctor_praise_rate"));
            doctor.setState(entity.getInt("state"));
            doctor.setScore(entity.getString("doctor_score"));
            doctor.setPlatformTitle(entity.getString("doctor_platform_title"));
            // The list holds only Doctor objects, typed as BaseEntity to match the request's
            // declared result type.
            result.add(doctor);
        }
        return result;
    }
}
