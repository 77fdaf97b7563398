/*
 * Asks for the current conversation status under command 393 with an empty request body. It reads
 * back a status int and a conversation id into a StatusResult.
 */
package com.pribelio.usereasyhin.request;

import android.content.Context;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.Request;

public class ConversationStatusRequest extends Request {

    @Override
    public Object parserResponse(PacketBuff packetBuff) throws ErrorResponse,
            InvalidProtocolBufferException {
        return parseStatus(packetBuff);
    }

    public ConversationStatusRequest(Context context) {
        super(context);
        setCmdId(393);
    }

    @Override
    public int onPacket(PacketBuff packetBuff) {
        // Writes no fields, because this query takes no parameters.
        return 0;
    }

    public StatusResult parseStatus(PacketBuff packetBuff) throws ErrorResponse,
            InvalidProtocolBufferException {
        StatusResult result = new StatusResult();
        result.status = packetBuff.getInt("status");
        result.conversationId = packetBuff.getLong("conversation_id");
        return result;
    }

    /**
     * A plain mutable holder. Because parserResponse is declared to return Object, callers cast
     * the result to StatusResult.
     */
    public static class StatusResult {
        public int status;
        public long conversationId;
    }
}
