/*
 * Sets the current user's status with command 215. onPacket sends the user's uin as a string, a
 * status_type fixed at 0 and the chosen statusIndex. parseResult copies ret and ret_msg into a
 * RegisterRequest.CommonResult, which parserResponse returns as a plain Object.
 */
package com.pribelio.usereasyhin.request;

import android.content.Context;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.session.UserSession;

/**
 * Desc: 设置状态
 *
 */
public class SetStatusRequest extends Request {
    /**
     * Stays 0 unless setStatusIndex is called before the packet is built.
     */
    private int statusIndex;

    @Override
    public Object parserResponse(PacketBuff packet) throws ErrorResponse, InvalidProtocolBufferException {
        return parseResult(packet);
    }

    public SetStatusRequest(Context context) {
        super(context);
        setCmdId(215);
    }

    public void setStatusIndex(int statusIndex) {
        this.statusIndex = statusIndex;
    }

    @Override
    public int onPacket(PacketBuff packet) {
        // Reads the uin from UserSession at packet time and concatenates it to "" to send it as a
        // string. The session must hold personal info by then.
        packet.putString("user_id", "" + UserSession.getPersonalInfo().getUin());
        packet.putInt("status_type", 0);
        packet.putInt("status_index", statusIndex);
        return 0;
    }

    /**
     * Maps only the return code and its message. No status value is read back.
     */
    public RegisterRequest.CommonResult parseResult(PacketBuff response) throws ErrorResponse, InvalidProtocolBufferException {
        RegisterRequest.CommonResult result = new RegisterRequest.CommonResult();
        result.setRet(response.getInt("ret"));
        result.setMsg(response.getString("ret_msg"));
        return result;
    }
}
