/*
 * Sends the user id together with the fixed visit code CODE; the reply is not read.
 */
package com.pribelio.common.protocol;

/**
 * Request to get authentication code
 */
import android.content.Context;

public class GetAuthCodeRequest extends Request<Integer> {
    String userId;
    public static final String CODE = "VISIT_CODE_PLACEHOLDER";

    public GetAuthCodeRequest(Context context) {
        super(context);
        setCmdId(499);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int onPacket(PacketBuff pack) {
        // userId is null unless setUserId was called first.
        pack.putString("user_id", userId);
        pack.putString("visit_code", CODE);
        return 0;
    }

    @Override
    public Integer parserResponse(PacketBuff pack) throws ErrorResponse, InvalidProtocolBufferException {
        // Always returns 0, whatever the reply holds.
        return 0;
    }

}
