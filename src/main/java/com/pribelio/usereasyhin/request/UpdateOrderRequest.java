package com.pribelio.usereasyhin.request;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.Request;
import com.pribelio.common.ui.BasePribeLioApp;

/**
 * Changes the state of a conversation's unpaid order (command 206): the pay window sends 1 when
 * the user cancels the payment and 2 when WeChat is missing. The reply is only the common ret.
 */
public class UpdateOrderRequest extends Request<Boolean> {
    private long conversationId;
    private String orderNumber;
    private int orderStatus;

    @Override
    public Boolean parserResponse(PacketBuff packet) throws ErrorResponse, InvalidProtocolBufferException {
        return packet.getInt("ret") == 0;
    }

    public UpdateOrderRequest(long conversationId, String orderNumber, int orderStatus) {
        super(BasePribeLioApp.getInstance());
        setCmdId(206);
        this.conversationId = conversationId;
        this.orderNumber = orderNumber;
        this.orderStatus = orderStatus;
    }

    @Override
    public int onPacket(PacketBuff packet) {
        packet.putLong("conversation_id", conversationId);
        packet.putString("order_number", orderNumber);
        packet.putInt("order_status", orderStatus);
        return 0;
    }
}
