/*
 * Lists doctors for a user under command 413. onPacket sends the user id, and parseDoctors maps
 * each "doctor_list" entry to a common Doctor entity by reading fourteen fields.
 */
package com.pribelio.usereasyhin.request;

import com.pribelio.common.entity.Doctor;
import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.ProtocolEntity;
import com.pribelio.common.protocol.ProtocolEntityArray;
import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.UserPribeLioApp;

import java.util.ArrayList;
import java.util.List;

public class DoctorListRequest extends Request {
    private String userId;

    @Override
    public Object parserResponse(PacketBuff packetBuff) throws ErrorResponse,
            InvalidProtocolBufferException {
        return parseDoctors(packetBuff);
    }

    public DoctorListRequest(String userId) {
        super(UserPribeLioApp.getInstance());
        setCmdId(413);
        this.userId = userId;
    }

    @Override
    public int onPacket(PacketBuff packetBuff) {
        packetBuff.putString("user_id", userId);
        return 0;
    }

    public List<Doctor> parseDoctors(PacketBuff packetBuff) throws ErrorResponse, InvalidProtocolBufferException {
        ProtocolEntityArray array = packetBuff.getEntityArray("doctor_list");
        // The list is pre-sized to the array length, so adding every entry needs no regrowth. An
        // empty array gives an empty list.
        List<Doctor> doctors = new ArrayList<Doctor>(array.length());
        ProtocolEntity pe = null;
        Doctor doctor = null;
        int length = array.length();
        for (int i = 0; i < length; i++) {
            doctor = new Doctor();
            pe = array.get(i);
            // Only the uin, department id and state are read as ints. All other fields are kept as
            // strings.
            doctor.setUin(pe.getInt("user_uin"));
            doctor.setName(pe.getString("user_name"));
            doctor.setDepId(pe.getInt("doctor_dep_id"));
            doctor.setDep(pe.getString("doctor_dep"));
            doctor.setHeadImg(pe.getString("doctor_headimg"));
            doctor.setState(pe.getInt("state"));
            // The entry's "user_id" field fills the phone value.
            doctor.setPhone(pe.getString("user_id"));
            doctor.setTitle(pe.getString("doctor_title"));
            doctor.setDesc(pe.getString("doctor_desc"));
            doctor.setAddr(pe.getString("doctor_addr"));
            doctor.setSpecialty(pe.getString("doctor_specialty"));
            // Praise rate and score arrive as strings and are stored without parsing.
            doctor.setPraiseRate(pe.getString("doctor_praise_rate"));
            doctor.setScore(pe.getString("doctor_score"));
            doctor.setPlatformTitle(pe.getString("doctor_platform_title"));
            doctors.add(doctor);
        }
        return doctors;
    }
}
