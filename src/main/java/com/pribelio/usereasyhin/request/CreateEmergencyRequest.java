package com.pribelio.usereasyhin.request;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.Request;
import com.pribelio.common.ui.BasePribeLioApp;
import com.pribelio.usereasyhin.database.Conversation;

/**
 * Starts an emergency (paid) conversation with a doctor (command 386). The server creates the
 * conversation with its unpaid order and answers it in the same form as ConversationDetailRequest.
 */
public class CreateEmergencyRequest extends Request<Conversation> {
    private int doctorUin;

    @Override
    public Conversation parserResponse(PacketBuff packet) throws ErrorResponse, InvalidProtocolBufferException {
        return EntityParser.parseConversation(packet);
    }

    public CreateEmergencyRequest(int doctorUin) {
        super(BasePribeLioApp.getInstance());
        setCmdId(386);
        this.doctorUin = doctorUin;
    }

    @Override
    public int onPacket(PacketBuff packet) {
        packet.putInt("doctor_uin", doctorUin);
        return 0;
    }
}
