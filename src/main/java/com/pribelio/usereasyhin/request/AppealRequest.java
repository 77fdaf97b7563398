package com.pribelio.usereasyhin.request;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.Request;
import com.pribelio.common.ui.BasePribeLioApp;

/**
 * Appeals against a paid emergency consult (command 213): the order number, the grounds chosen
 * from the list and the user's own words. The reply is only the common ret.
 */
public class AppealRequest extends Request<Boolean> {
    private String orderNumber;
    private String grounds;
    private String content;

    @Override
    public Boolean parserResponse(PacketBuff packet) throws ErrorResponse, InvalidProtocolBufferException {
        return packet.getInt("ret") == 0;
    }

    public AppealRequest(String orderNumber, String grounds, String content) {
        super(BasePribeLioApp.getInstance());
        setCmdId(213);
        this.orderNumber = orderNumber;
        this.grounds = grounds;
        this.content = content;
    }

    @Override
    public int onPacket(PacketBuff packet) {
        packet.putString("order_number", orderNumber);
        packet.putString("appeal_grounds", grounds);
        packet.putString("appeal_content", content);
        return 0;
    }
}
