/*
 * Builds the command-329 request that deletes one baby. The constructor takes the user id from the
 * application object, setBabyId supplies the baby, and onPacket writes both. The reply is reduced
 * to its ret_msg text.
 */
package com.pribelio.usereasyhin.request;

import android.content.Context;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.Request;
import com.pribelio.common.ui.BasePribeLioApp;

/**
 * Desc: 删除宝宝请求 (command 329, before add 330). The reply is the server's message text.
 */
public class DeleteBabyRequest extends Request<String> {
    private String userId;
    private int babyId;

    @Override
    public String parserResponse(PacketBuff packet) throws ErrorResponse, InvalidProtocolBufferException {
        return packet.getString("ret_msg");
    }

    public DeleteBabyRequest(Context context) {
        super(context);
        setCmdId(329);
        // The context's application object must be a BasePribeLioApp, or this cast throws
        // ClassCastException. The id is read once here, so a later session change isn't seen by
        // this request.
        userId = ((BasePribeLioApp) context.getApplicationContext()).getSessionUserId();
    }

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }

    @Override
    public int onPacket(PacketBuff packet) {
        packet.putString("user_id", userId);
        // Stays 0 unless setBabyId was called before the packet is built.
        packet.putInt("baby_id", babyId);
        return 0;
    }
}
