package com.pribelio.usereasyhin.request;

import android.content.Context;

import com.pribelio.common.protocol.PacketBuff;

/**
 * Fetches the user's free-consult messages newer than a message id, across all consults
 * (command 357). The reply is ConsultMessageListRequest's msg_list, parsed the same way.
 */
public class GetMessagesRequest extends ConsultMessageListRequest {
    private long sinceId;
    private String userId;

    public GetMessagesRequest(Context context) {
        super(context);
        setCmdId(357);
    }

    /**
     * 0 fetches from the first message.
     */
    public void setSinceId(long sinceId) {
        this.sinceId = sinceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int onPacket(PacketBuff packet) {
        packet.putString("user_id", userId);
        packet.putLong("msg_id", sinceId);
        return 0;
    }
}
