/*
 * Reads the current user's status value with command 214. onPacket sends the same user_id and
 * status_type 0 fields that SetStatusRequest sends, and parseStatusValue returns status_value.
 */
package com.pribelio.usereasyhin.request;

import android.content.Context;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.session.UserSession;

/**
 * Desc: 获取状态信息
 *
 */
public class StatusRequest extends Request {

    public StatusRequest(Context context) {
        super(context);
        setCmdId(214);
    }

    @Override
    public Object parserResponse(PacketBuff packet) throws ErrorResponse, InvalidProtocolBufferException {
        return parseStatusValue(packet);
    }

    @Override
    public int onPacket(PacketBuff packet) {
        // Reads the uin from UserSession when the packet is built, so personal info must be
        // present then.
        packet.putString("user_id", "" + UserSession.getPersonalInfo().getUin());
        packet.putInt("status_type", 0);
        return 0;
    }

    public Integer parseStatusValue(PacketBuff response) throws ErrorResponse, InvalidProtocolBufferException {
        // The int from the packet is autoboxed to Integer and returned through the Object-typed
        // parserResponse.
        return response.getInt("status_value");
    }
}
