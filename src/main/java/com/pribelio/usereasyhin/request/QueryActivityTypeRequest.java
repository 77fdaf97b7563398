/*
 * Reads the activity type of a given user under command 207. onPacket sends "user_id", and the
 * reply's "activity_type" int comes back boxed as an Integer.
 */
package com.pribelio.usereasyhin.request;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.UserPribeLioApp;

public class QueryActivityTypeRequest extends Request{

    private String userId;

    @Override
    public Object parserResponse(PacketBuff packetBuff) throws ErrorResponse, InvalidProtocolBufferException {
        return parseActivityType(packetBuff);
    }

    public QueryActivityTypeRequest(String userId) {
        super(UserPribeLioApp.getInstance());
        setCmdId(207);
        this.userId = userId;
    }

    @Override
    public int onPacket(PacketBuff packetBuff) {
        packetBuff.putString("user_id", this.userId);
        return 0;
    }

    /**
     * The int is autoboxed so it can pass through the Object return of parserResponse, and callers
     * cast it back to Integer.
     */
    public Integer parseActivityType(PacketBuff packetBuff) throws ErrorResponse, InvalidProtocolBufferException {
        return packetBuff.getInt("activity_type");
    }
}
