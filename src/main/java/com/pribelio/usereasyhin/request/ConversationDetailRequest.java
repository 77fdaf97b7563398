/*
 * Fetches one conversation by id under command 396. It sends only "conversation_id" and leaves
 * decoding of the reply to EntityParser.parseConversation.
 */
package com.pribelio.usereasyhin.request;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.database.Conversation;

public class ConversationDetailRequest extends Request<Conversation> {
    private long conversationId;

    @Override
    public Conversation parserResponse(PacketBuff packetBuff) throws ErrorResponse,
            InvalidProtocolBufferException {
        return parseConversation(packetBuff);
    }

    /**
     * The id is fixed here and there is no setter, so fetching another conversation needs a new
     * request.
     */
    public ConversationDetailRequest(long conversationId) {
        super(UserPribeLioApp.getInstance());
        this.conversationId = conversationId;
        setCmdId(396);
    }

    @Override
    public int onPacket(PacketBuff packetBuff) {
        packetBuff.putLong("conversation_id", conversationId);
        return 0;
    }

    public Conversation parseConversation(PacketBuff packetBuff) throws ErrorResponse,
            InvalidProtocolBufferException {
        return EntityParser.parseConversation(packetBuff);
    }
}
