package com.pribelio.usereasyhin.request;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.Request;
import com.pribelio.common.ui.BasePribeLioApp;
import com.pribelio.usereasyhin.entity.EHOrder;

/**
 * Puts a cash coupon on an unpaid order (command 205); coupon id 0 takes it off again. The reply
 * is the changed order, in the same form as OrderDetailRequest.
 */
public class UseCouponRequest extends Request<EHOrder> {
    private String orderNumber;
    private long couponId;

    @Override
    public EHOrder parserResponse(PacketBuff packet) throws ErrorResponse, InvalidProtocolBufferException {
        return EntityParser.parseOrder(packet);
    }

    public UseCouponRequest(String orderNumber, long couponId) {
        super(BasePribeLioApp.getInstance());
        setCmdId(205);
        this.orderNumber = orderNumber;
        this.couponId = couponId;
    }

    @Override
    public int onPacket(PacketBuff packet) {
        packet.putString("order_number", orderNumber);
        packet.putLong("cash_coupon_id", couponId);
        return 0;
    }
}
