/*
 * Sends one conversation message with command 391 and parses the reply twice. Its top-level
 * message keys become the stored message, and its message_list becomes the blocking messages.
 * onPacket takes conversation id, type, voice duration and content from the message given at
 * construction.
 */
package com.pribelio.usereasyhin.request;

import com.apkfuns.logutils.LogUtils;
import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.database.ConversationMessage;

import java.util.List;

/**
 * 发送会话消息请求
 */
public class SendMessageRequest extends Request<SendMessageRequest.SendResult> {
    private ConversationMessage message;

    /**
     * Result pairing the server's copy of the sent message with any blocking messages returned in
     * the same reply.
     */
    public static class SendResult {
        public ConversationMessage message;
        // 响应中 message_list 返回的阻塞消息
        public List<ConversationMessage> blockingMessages;
    }

    @Override
    public SendMessageRequest.SendResult parserResponse(PacketBuff packet) throws ErrorResponse, InvalidProtocolBufferException {
        return parseResult(packet);
    }

    public SendMessageRequest(ConversationMessage message) {
        // Uses the application singleton as the Context, so callers pass only the message.
        super(UserPribeLioApp.getInstance());
        setCmdId(391);
        this.message = message;
    }

    @Override
    public int onPacket(PacketBuff packet) {
        // The message must already carry its conversation id, type, duration and content, since
        // all four are read here without checks.
        packet.putLong("conversation_id", message.getConversationId());
        packet.putInt("message_type", message.getMessageType());
        packet.putLong("voice_duration", message.getVoiceDuration());
        packet.putString("message_content", message.getMessageContent());
        return 0;
    }

    public SendResult parseResult(PacketBuff response) throws ErrorResponse, InvalidProtocolBufferException{
        SendResult result = new SendResult();
        // Both parses read the same response. This one uses its top-level fields and the next uses
        // its message_list array.
        result.message = EntityParser.parseConversationMessage(response);
        result.blockingMessages = EntityParser.parseConversationMessages(response);
        // Only logs when blocking messages exist. The list is returned either way and is empty
        // when there are none.
        if(result.blockingMessages.size() > 0){
            LogUtils.d("有阻塞消息");
        }
        return result;
    }
}
