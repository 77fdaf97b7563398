/*
 * Sends a user's personal profile and returns ret and ret_msg as a CommonResult. The profile
 * covers client type, expected birth or baby details, last period, baby name, head-image name,
 * health histories and city. The constructor flag picks the command: 0x147, the same id
 * SaveUserInfoRequest uses, or otherwise 0x135. Fields are filled through the setters before
 * packing, and onPacket chooses what to write from clientType and from which strings are non-null.
 */
package com.pribelio.common.protocol;

import android.content.Context;

public class SetPersonalInfoRequest extends Request<RegisterRequest.CommonResult> {
    int cityId;
    String userId;
    int clientType;
    String expectedBirth;
    int babyGender;
    String lastPeriod;
    String babyName;
    String babyBirth;
    String clientHeadimgName;
    String pastHistory;
    String allergicHistory;
    String babyHistory;
    String babyCheckItem;

    /**
     * The command id is chosen once, here, from setMoreDetail; the fields written by onPacket do
     * not depend on it.
     */
    public SetPersonalInfoRequest(Context context, boolean setMoreDetail) {
        super(context);
        if(setMoreDetail){
            setCmdId(0x147);
        }else{
            setCmdId(0x135);
        }
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getExpectedBirth() {
        return expectedBirth;
    }

    public void setExpectedBirth(String expectedBirth) {
        this.expectedBirth = expectedBirth;
    }

    public int getBabyGender() {
        return babyGender;
    }

    public void setBabyGender(int babyGender) {
        this.babyGender = babyGender;
    }

    public String getLastPeriod() {
        return lastPeriod;
    }

    public void setLastPeriod(String lastPeriod) {
        this.lastPeriod = lastPeriod;
    }

    public String getBabyName() {
        return babyName;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public String getBabyBirth() {
        return babyBirth;
    }

    public void setBabyBirth(String babyBirth) {
        this.babyBirth = babyBirth;
    }

    public String getClientHeadimgName() {
        return clientHeadimgName;
    }

    public void setClientHeadimgName(String clientHeadimgName) {
        this.clientHeadimgName = clientHeadimgName;
    }

    public String getPastHistory() {
        return pastHistory;
    }

    public void setPastHistory(String pastHistory) {
        this.pastHistory = pastHistory;
    }

    public String getAllergicHistory() {
        return allergicHistory;
    }

    public void setAllergicHistory(String allergicHistory) {
        this.allergicHistory = allergicHistory;
    }

    public String getBabyHistory() {
        return babyHistory;
    }

    public void setBabyHistory(String babyHistory) {
        this.babyHistory = babyHistory;
    }

    public String getBabyCheckItem() {
        return babyCheckItem;
    }

    public void setBabyCheckItem(String babyCheckItem) {
        this.babyCheckItem = babyCheckItem;
    }

    @Override
    public int onPacket(PacketBuff packet) {
        packet.putString("user_id", userId);
        // A client type of 0 is treated as unset and omitted.
        if(clientType != 0) packet.putInt("client_type", clientType);
        // Type 1 sends expected_birth only when it is set. Type 2 always sends baby_gender and
        // sends baby_birth when it is set. For example, type 1 with a null expectedBirth writes
        // neither branch, and type 2 with no gender set writes baby_gender 0.
        if(clientType == 1 && expectedBirth != null){
            packet.putString("expected_birth", expectedBirth);
        }else if(clientType == 2){
            packet.putInt("baby_gender", babyGender);
            if(babyBirth != null) packet.putString("baby_birth", babyBirth);
        }
        // From here on only null is checked, so an empty string is still written.
        if(lastPeriod != null) packet.putString("last_period", lastPeriod);
        if(babyName != null) packet.putString("baby_name", babyName);
        if(clientHeadimgName != null) packet.putString("client_headimg_name", clientHeadimgName);
        if(pastHistory != null) packet.putString("client_past_history", pastHistory);
        if(allergicHistory != null) packet.putString("client_allergic_history", allergicHistory);
        if(babyHistory != null) packet.putString("baby_allergic_history", babyHistory);
        if(babyCheckItem != null) packet.putString("baby_check_item", babyCheckItem);
        // city_id is written even when it is 0, unlike in SaveUserInfoRequest, which omits a zero
        // city.
        packet.putInt("city_id", cityId);
        return 0;
    }

    @Override
    public RegisterRequest.CommonResult parserResponse(PacketBuff packet) throws ErrorResponse, InvalidProtocolBufferException {
        RegisterRequest.CommonResult result = new RegisterRequest.CommonResult();
        result.setRet(packet.getInt("ret"));
        result.setMsg(packet.getString("ret_msg"));
        return result;
    }
}
