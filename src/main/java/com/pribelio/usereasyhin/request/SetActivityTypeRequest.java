/*
 * Sets the user's activity type under command 208. It sends the value as "activity_type", the same
 * field name that QueryActivityTypeRequest reads back.
 */
package com.pribelio.usereasyhin.request;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.UserPribeLioApp;

public class SetActivityTypeRequest extends Request{

    private int activityType;

    @Override
    public Object parserResponse(PacketBuff packetBuff) throws ErrorResponse, InvalidProtocolBufferException {
        return parseSuccess(packetBuff);
    }

    public SetActivityTypeRequest(int activityType) {
        super(UserPribeLioApp.getInstance());
        setCmdId(208);
        this.activityType = activityType;
    }

    @Override
    public int onPacket(PacketBuff packetBuff) {
        packetBuff.putInt("activity_type", this.activityType);
        return 0;
    }

    /**
     * Reads nothing from the reply and always returns true, so any reply that reaches parsing
     * counts as success.
     */
    public Boolean parseSuccess(PacketBuff packetBuff) throws ErrorResponse, InvalidProtocolBufferException {
        return true;
    }
}
