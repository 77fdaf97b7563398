/*
 * Sends command 499 with the user name under the "user_id" key and a fixed "visit_code" string;
 * parserResponse returns 0 without reading the reply, so success only means "ret" was 0.
 */
package com.pribelio.common.protocol;

import android.content.Context;

public class MsgVerifyRequest extends Request<Integer> {

    private String userName;

    public MsgVerifyRequest(Context context) {
        super(context);
        setCmdId(499);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int onPacket(PacketBuff buff) {
        buff.putString("user_id", userName);
        buff.putString("visit_code", "VISIT_CODE_PLACEHOLDER");
        return 0;
    }

    @Override
    public Integer parserResponse(PacketBuff buff) throws ErrorResponse,
            InvalidProtocolBufferException {
        return 0;
    }

}
