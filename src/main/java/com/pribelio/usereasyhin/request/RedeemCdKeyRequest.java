/*
 * Redeems a code under command 203. The key set through setCdKey is sent as "cdkey", and the
 * reply's "wording" string is returned as the result.
 */
package com.pribelio.usereasyhin.request;

import android.content.Context;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.Request;

public class RedeemCdKeyRequest extends Request{

    /**
     * Null until setCdKey is called. onPacket sends whatever value is held at that point.
     */
    private String cdKey;

    @Override
    public Object parserResponse(PacketBuff packetBuff) throws ErrorResponse, InvalidProtocolBufferException {
        return parseWording(packetBuff);
    }

    public RedeemCdKeyRequest(Context context) {
        super(context);
        setCmdId(203);
    }

    public void setCdKey(String cdKey) {
        this.cdKey = cdKey;
    }

    @Override
    public int onPacket(PacketBuff packetBuff) {
        packetBuff.putString("cdkey", this.cdKey);
        return 0;
    }

    public String parseWording(PacketBuff packetBuff) throws ErrorResponse, InvalidProtocolBufferException {
        return packetBuff.getString("wording");
    }
}
