/*
 * Requests the conversation list under command 397, sending an update time and an update type.
 * Decoding of the reply is delegated to EntityParser.parseConversations.
 */
package com.pribelio.usereasyhin.request;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.database.Conversation;

import java.util.List;

public class ConversationListRequest extends Request<List<Conversation>> {
    private long updateTime;
    private int updateType;

    @Override
    public List<Conversation> parserResponse(PacketBuff packetBuff) throws ErrorResponse,
            InvalidProtocolBufferException {
        return parseConversations(packetBuff);
    }

    public ConversationListRequest(long updateTime, int updateType) {
        super(UserPribeLioApp.getInstance());
        setCmdId(397);
        // The caller's value is multiplied by 1000 before it is stored, so passing 1700 sends
        // 1700000 in "update_time". Because updateTime is a long, the product is computed in long
        // arithmetic.
        this.updateTime = 1000 * updateTime;
        this.updateType = updateType;
    }

    @Override
    public int onPacket(PacketBuff packetBuff) {
        packetBuff.putLong("update_time", updateTime);
        packetBuff.putInt("update_type", updateType);
        return 0;
    }

    public List<Conversation> parseConversations(PacketBuff packetBuff) throws ErrorResponse,
            InvalidProtocolBufferException {
        return EntityParser.parseConversations(packetBuff);
    }
}
