/*
 * Sends the app's device token to the server and returns null, without reading anything from the
 * reply.
 */
package com.pribelio.common.protocol;

import android.content.Context;

import com.pribelio.common.ui.BasePribeLioApp;

/**
 * 记录首次启动协议
 */
public class CountActivationRequest extends Request {

    public CountActivationRequest(Context context) {
        super(context);
        setCmdId(379);
    }

    @Override
    public int onPacket(PacketBuff pack) {
        // The token is read from the application singleton at packing time, not when the request
        // is created.
        pack.putString("device_token", BasePribeLioApp.getInstance().getDeviceToken());
        pack.putString("idfa", "");
        return 0;
    }

    @Override
    public Object parserResponse(PacketBuff pack) throws ErrorResponse, InvalidProtocolBufferException {
        return null;
    }
}
