/*
 * Sends command 331 with the user id and turns each entry of the reply's baby_list into a Baby.
 * setUserId has to be called before the packet is built. onPacket writes the id, and
 * parserResponse reads each entry's id, name, gender, dates, avatar URL and age.
 */
package com.pribelio.usereasyhin.request;

import android.content.Context;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.ProtocolEntity;
import com.pribelio.common.protocol.ProtocolEntityArray;
import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.database.Baby;

import java.util.ArrayList;

/**
 * Desc: 宝宝列表请求 (command 331, between add 330 and update 332): the user's babies, with the keys
 * BabyInfoRequest sends. The birthday is the birth date, or the due date of an expected baby.
 */
public class BabyListRequest extends Request<ArrayList<Baby>> {
    private String userId;

    @Override
    public ArrayList<Baby> parserResponse(PacketBuff packet) throws ErrorResponse, InvalidProtocolBufferException {
        ArrayList<Baby> babies = new ArrayList<>();
        ProtocolEntityArray array = packet.getEntityArray("baby_list");
        int length = array.length();
        // Babies keep the order of baby_list. An empty array gives an empty list, not null.
        for (int i = 0; i < length; i++) {
            ProtocolEntity pe = array.get(i);
            Baby baby = new Baby();
            baby.setBabyId(pe.getInt("baby_id"));
            baby.setName(pe.getString("baby_name"));
            baby.setGender(pe.getInt("baby_gender"));
            String birth = pe.getString("baby_birth");
            baby.setExpectedBirth(pe.getString("expected_birth"));
            // A null or empty baby_birth falls back to the expected_birth value, which is why
            // expected_birth is set first. A non-empty baby_birth is kept, and expected_birth is
            // still stored beside it.
            baby.setBirthday(birth == null || birth.isEmpty() ? baby.getExpectedBirth() : birth);
            baby.setAvatar(pe.getString("baby_headimg_url"));
            baby.setAge(pe.getString("baby_age"));
            babies.add(baby);
        }
        return babies;
    }

    public BabyListRequest(Context context) {
        super(context);
        setCmdId(331);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int onPacket(PacketBuff packet) {
        // user_id is the only field sent. If setUserId was never called, it is written from a null
        // field.
        packet.putString("user_id", userId);
        return 0;
    }
}
