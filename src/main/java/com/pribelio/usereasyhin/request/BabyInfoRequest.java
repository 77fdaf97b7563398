/*
 * Builds the add-or-edit baby request and reads back the server's reply as a Baby. The constructor
 * flag picks command 332 or 330, and only 332 also writes baby_id to the packet. setBabyInfo
 * copies a Baby's fields plus the user id into this request, and onPacket serializes them.
 * parseBaby turns the response into a new Baby.
 */
package com.pribelio.usereasyhin.request;

import android.content.Context;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.database.Baby;

/**
 * Desc: 新增或编辑宝宝请求
 */
public class BabyInfoRequest extends Request<Baby> {
    private String userId;
    /**
     * 编辑宝宝编号
     */
    public int babyId;
    /**
     * 性别，0 为准宝宝
     */
    private int gender;
    /**
     * 预计出生时间
     */
    private String expectedBirth;
    /**
     * 宝宝生日
     */
    private String birthDate;
    private String babyName;
    private String headImgUrl;


    @Override
    public Baby parserResponse(PacketBuff packet) throws ErrorResponse, InvalidProtocolBufferException {
        return parseBaby(packet);
    }

    /**
     * A true flag selects command 332, which makes onPacket include baby_id. A false flag selects
     * 330, which omits it.
     */
    public BabyInfoRequest(Context context,boolean boo) {
        super(context);
        if(boo){
            setCmdId(332);
        }else{
            setCmdId(330);
        }
    }

    public void setBabyInfo(String userId,Baby baby){
        setUserId(userId);
        // Order matters here. expectedBirth is first taken from the baby, then overwritten for
        // gender 0. For gender 1, expectedBirth keeps the baby's own value and birthDate gets the
        // birthday, so both dates can be sent if the baby has an expected birth set.
        setExpectedBirth(baby.getExpectedBirth());
        setGender(baby.getGender());
        setBabyName(baby.getName());
        setHeadImgUrl(baby.getAvatar());
        // 准宝宝的日期是预计出生时间，否则是生日
        if(baby.getGender() == 0){
            setExpectedBirth(baby.getBirthday());
        }else{
            setBirthDate(baby.getBirthday());
        }
    }

    @Override
    public int onPacket(PacketBuff packet) {
        packet.putString("user_id", userId);
        packet.putInt("baby_gender", gender);
        packet.putString("baby_name", babyName);
        // Reads the command id back from the request, so the flag passed to the constructor
        // decides whether baby_id is sent.
        if(this.getCmdId() == 332){
            packet.putInt("baby_id", babyId);
        }
        // A null date is left out of the packet entirely instead of being sent as an empty value.
        if(expectedBirth != null){
            packet.putString("expected_birth", expectedBirth);
        }
        if(birthDate != null){
            packet.putString("baby_birth", birthDate);
        }

        // A null image becomes "" so the baby_headimg_url key is always written. This also
        // overwrites the field on the request itself.
        if(headImgUrl == null){
            headImgUrl = "";
        }
        packet.putString("baby_headimg_url", headImgUrl);
        return 0;
    }

    /**
     * Age, id and the saved head image are filled (callers copy the avatar onto their own baby);
     * other Baby fields keep their defaults.
     */
    public Baby parseBaby(PacketBuff response)
            throws ErrorResponse, InvalidProtocolBufferException {
        // Only age, id and head image are read, so every other Baby field stays at its default.
        Baby baby = new Baby();
        baby.setAge( response.getString("baby_age"));
        baby.setBabyId(response.getInt("baby_id"));
        baby.setAvatar(response.getString("baby_headimg_url"));
        return baby;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setExpectedBirth(String expectedBirth) {
        this.expectedBirth = expectedBirth;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }
}
