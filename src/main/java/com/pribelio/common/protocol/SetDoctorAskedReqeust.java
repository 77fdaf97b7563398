/*
 * Sends a user's health-history answers under command 0x148: past history, allergy history, the
 * baby's allergy history and the baby's check items, keyed by user id. Values are set through the
 * setters and copied into the packet by onPacket. The reply's ret and ret_msg come back as a
 * CommonResult.
 */
package com.pribelio.common.protocol;

import android.content.Context;

public class SetDoctorAskedReqeust extends Request<RegisterRequest.CommonResult> {
    private String userId;
    private String client_past_history;
    private String client_allergic_history;
    private String baby_allergic_history;
    private String baby_check_item;

    public SetDoctorAskedReqeust(Context context) {
        super(context);
        setCmdId(0x148);
    }

    @Override
    public int onPacket(PacketBuff packet) {
        // All five strings are written unconditionally, so an unset one goes out as null instead
        // of being left out. SetPersonalInfoRequest, by contrast, skips null history fields.
        packet.putString("user_id", this.userId);
        packet.putString("client_past_history", this.client_past_history);
        packet.putString("client_allergic_history", this.client_allergic_history);
        packet.putString("baby_allergic_history", this.baby_allergic_history);
        packet.putString("baby_check_item", this.baby_check_item);
        return 0;
    }

    @Override
    public RegisterRequest.CommonResult parserResponse(PacketBuff packet) throws ErrorResponse, InvalidProtocolBufferException {
        // Only ret and ret_msg are read; other reply keys are ignored.
        RegisterRequest.CommonResult result = new RegisterRequest.CommonResult();
        result.setRet(packet.getInt("ret"));
        result.setMsg(packet.getString("ret_msg"));
        return result;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClient_past_history() {
        return client_past_history;
    }

    public void setClient_past_history(String client_past_history) {
        this.client_past_history = client_past_history;
    }

    public String getClient_allergic_history() {
        return client_allergic_history;
    }

    public void setClient_allergic_history(String client_allergic_history) {
        this.client_allergic_history = client_allergic_history;
    }

    public String getBaby_allergic_history() {
        return baby_allergic_history;
    }

    public void setBaby_allergic_history(String baby_allergic_history) {
        this.baby_allergic_history = baby_allergic_history;
    }

    public String getBaby_check_item() {
        return baby_check_item;
    }

    public void setBaby_check_item(String baby_check_item) {
        this.baby_check_item = baby_check_item;
    }
}
