package com.pribelio.usereasyhin.request;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.Request;
import com.pribelio.common.ui.BasePribeLioApp;

/**
 * Writes the user's conversation state back to the server (command 394), the value that
 * ConversationStatusRequest (393) reads. The reply is only the common ret.
 */
public class SetStateRequest extends Request<Boolean> {
    private int state;

    @Override
    public Boolean parserResponse(PacketBuff packet) throws ErrorResponse, InvalidProtocolBufferException {
        return packet.getInt("ret") == 0;
    }

    public SetStateRequest(int state) {
        super(BasePribeLioApp.getInstance());
        setCmdId(394);
        this.state = state;
    }

    @Override
    public int onPacket(PacketBuff packet) {
        packet.putInt("state", state);
        return 0;
    }
}
