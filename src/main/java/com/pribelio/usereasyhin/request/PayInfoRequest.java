package com.pribelio.usereasyhin.request;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.Request;
import com.pribelio.common.ui.BasePribeLioApp;

/**
 * Asks how to pay an order (command 201). When the balance covers it the server pays it from the
 * balance and the reply has no prepay id; otherwise the reply holds what the WeChat Pay SDK is
 * given.
 */
public class PayInfoRequest extends Request<PayInfoRequest.PayInfo> {
    private String orderNumber;

    /**
     * Filled only from the response, copied as returned.
     */
    public static class PayInfo {
        public String appId;
        public String partnerId;
        public String prepayId;
        public String nonceStr;
    }

    @Override
    public PayInfo parserResponse(PacketBuff packet) throws ErrorResponse, InvalidProtocolBufferException {
        PayInfo info = new PayInfo();
        info.appId = packet.getString("app_id");
        info.partnerId = packet.getString("mch_id");
        info.prepayId = packet.getString("prepay_id");
        info.nonceStr = packet.getString("nonce_str");
        return info;
    }

    public PayInfoRequest(String orderNumber) {
        super(BasePribeLioApp.getInstance());
        setCmdId(201);
        this.orderNumber = orderNumber;
    }

    @Override
    public int onPacket(PacketBuff packet) {
        packet.putString("order_number", orderNumber);
        return 0;
    }
}
