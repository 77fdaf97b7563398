/*
 * Requests a token under command 412. The body is two fixed strings, a visit module and a business
 * type, so every instance sends identical fields. parseToken returns the reply's "token" string.
 */
package com.pribelio.usereasyhin.request;

import android.content.Context;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.Request;

public class TokenRequest extends Request {
    @Override
    public Object parserResponse(PacketBuff packetBuff) throws ErrorResponse, InvalidProtocolBufferException {
        return parseToken(packetBuff);
    }

    public TokenRequest(Context context) {
        super(context);
        setCmdId(412);
    }

    @Override
    public int onPacket(PacketBuff packetBuff) {
        packetBuff.putString("visit_module", "pribelio_user");
        packetBuff.putString("business_type", "query");
        return 0;
    }

    public String parseToken(PacketBuff packetBuff) throws ErrorResponse, InvalidProtocolBufferException {
        return packetBuff.getString("token");
    }
}
