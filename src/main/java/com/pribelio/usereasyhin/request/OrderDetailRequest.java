/*
 * Fetches one order by its order number under command 202. It sends "order_number" as a string and
 * leaves decoding of the EHOrder to EntityParser.parseOrder.
 */
package com.pribelio.usereasyhin.request;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.entity.EHOrder;

public class OrderDetailRequest extends Request<EHOrder> {
    private String orderNumber;

    @Override
    public EHOrder parserResponse(PacketBuff packetBuff) throws ErrorResponse,
            InvalidProtocolBufferException {
        return parseOrder(packetBuff);
    }

    /**
     * The order number is fixed here and there is no setter, so looking up another order needs a
     * new request.
     */
    public OrderDetailRequest(String orderNumber) {
        super(UserPribeLioApp.getInstance());
        setCmdId(202);

        this.orderNumber = orderNumber;
    }

    @Override
    public int onPacket(PacketBuff packetBuff) {
        packetBuff.putString("order_number", orderNumber);
        return 0;
    }

    public EHOrder parseOrder(PacketBuff packetBuff) throws ErrorResponse,
            InvalidProtocolBufferException {
        return EntityParser.parseOrder(packetBuff);
    }
}
