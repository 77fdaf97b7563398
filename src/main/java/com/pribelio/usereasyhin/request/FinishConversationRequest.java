/*
 * Builds the command-398 request that ends a conversation. Both ids are fixed in the constructor,
 * and onPacket writes them as conversation_id and doctor_uin. The reply is turned into a
 * Conversation by EntityParser.parseConversation, the same parser the emergency-creation request
 * uses.
 */
package com.pribelio.usereasyhin.request;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.Request;
import com.pribelio.common.ui.BasePribeLioApp;
import com.pribelio.usereasyhin.database.Conversation;

/**
 * Ends the user's emergency conversation with its doctor (command 398). The reply is the ended
 * conversation, in the same form as ConversationDetailRequest.
 */
public class FinishConversationRequest extends Request<Conversation> {
    private long conversationId;
    private int doctorUin;

    @Override
    public Conversation parserResponse(PacketBuff packet) throws ErrorResponse, InvalidProtocolBufferException {
        return EntityParser.parseConversation(packet);
    }

    public FinishConversationRequest(long conversationId, int doctorUin) {
        // Takes the application singleton as its context, so a caller needs only the two ids.
        super(BasePribeLioApp.getInstance());
        setCmdId(398);
        this.conversationId = conversationId;
        this.doctorUin = doctorUin;
    }

    @Override
    public int onPacket(PacketBuff packet) {
        // The conversation id goes out as a long and the doctor as an int, matching the field
        // types the request keeps.
        packet.putLong("conversation_id", conversationId);
        packet.putInt("doctor_uin", doctorUin);
        return 0;
    }
}
