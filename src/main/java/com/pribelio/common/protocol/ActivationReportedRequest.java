/*
 * Builds command 352, which sends a user id and a code id, and reads the reply's ret and ret_msg
 * into a CommonResult.
 */
package com.pribelio.common.protocol;

import android.content.Context;

/**
 * Reports the activation of a user.
 */
public class ActivationReportedRequest extends Request<RegisterRequest.CommonResult> {

    private String userId;
    private String codeId;

    public ActivationReportedRequest(Context context) {
        super(context);
        setCmdId(352);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    @Override
    public int onPacket(PacketBuff packer) {
        // A field never set is handed to the packer as null.
        packer.putString("user_id", userId);
        packer.putString("code_id", codeId);
        return 0;
    }

    @Override
    public RegisterRequest.CommonResult parserResponse(PacketBuff parser) throws ErrorResponse,
            InvalidProtocolBufferException {
        RegisterRequest.CommonResult commonResult = new RegisterRequest.CommonResult();
        // A null parser yields a CommonResult with default ret and msg instead of an exception.
        if (parser != null) {
            commonResult.setRet(parser.getInt("ret"));
            commonResult.setMsg(parser.getString("ret_msg"));
        }
        return commonResult;
    }

}
