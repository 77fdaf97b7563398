/*
 * Fetches conversation messages keyed by a single message id under command 392. onPacket sends
 * only "message_id", and EntityParser.parseConversationMessages decodes the reply into a list.
 */
package com.pribelio.usereasyhin.request;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.database.ConversationMessage;

import java.util.List;

public class ConversationMessageByIdRequest extends Request<List<ConversationMessage>> {
    private long messageId;

    @Override
    public List<ConversationMessage> parserResponse(PacketBuff packetBuff) throws ErrorResponse,
            InvalidProtocolBufferException {
        return parseMessages(packetBuff);
    }

    public ConversationMessageByIdRequest(long messageId) {
        super(UserPribeLioApp.getInstance());
        setCmdId(392);
        this.messageId = messageId;
    }

    @Override
    public int onPacket(PacketBuff packetBuff) {
        packetBuff.putLong("message_id", messageId);
        return 0;
    }

    /**
     * ConversationMessageListRequest uses this same parser, so both commands' replies are read
     * with one layout.
     */
    public List<ConversationMessage> parseMessages(PacketBuff packetBuff) throws ErrorResponse,
            InvalidProtocolBufferException {
        return EntityParser.parseConversationMessages(packetBuff);
    }
}
