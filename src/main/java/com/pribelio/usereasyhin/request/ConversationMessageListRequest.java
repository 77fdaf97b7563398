/*
 * Pages through a conversation's messages under command 395, sending the conversation id and a
 * minimum message id. The reply goes through the same EntityParser.parseConversationMessages as
 * the by-id request.
 */
package com.pribelio.usereasyhin.request;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.database.ConversationMessage;

import java.util.List;

public class ConversationMessageListRequest extends Request<List<ConversationMessage>> {
    private long conversationId;
    /**
     * Sent as "min_message_id". This class does not check the value, so any long, including 0,
     * goes out unchanged.
     */
    private long minMessageId;

    @Override
    public List<ConversationMessage> parserResponse(PacketBuff packetBuff) throws ErrorResponse,
            InvalidProtocolBufferException {
        return parseMessages(packetBuff);
    }

    public ConversationMessageListRequest(long conversationId, long minMessageId) {
        super(UserPribeLioApp.getInstance());
        setCmdId(395);
        this.conversationId = conversationId;
        this.minMessageId = minMessageId;
    }

    @Override
    public int onPacket(PacketBuff packetBuff) {
        packetBuff.putLong("conversation_id", conversationId);
        packetBuff.putLong("min_message_id", minMessageId);
        return 0;
    }

    public List<ConversationMessage> parseMessages(PacketBuff packetBuff) throws ErrorResponse,
            InvalidProtocolBufferException {
        return EntityParser.parseConversationMessages(packetBuff);
    }
}
