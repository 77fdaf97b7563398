package com.pribelio.common.protocol;

import com.pribelio.common.ui.BasePribeLioApp;

public class UpdatePhoneRequest extends Request<Boolean> {

    private String mPhone;
    private String mVerifyCode;

    /**
     * Takes its context from the application singleton, so it must be built after BasePribeLioApp
     * has been constructed.
     */
    public UpdatePhoneRequest(String aPhone,String aVerifyCode) {
        super(BasePribeLioApp.getInstance());
        setCmdId(384);
        mPhone = aPhone;
        mVerifyCode = aVerifyCode;
    }

    @Override
    public int onPacket(PacketBuff buff) {
        buff.putString("phone", mPhone);
        buff.putString("verify_code",mVerifyCode);
        return 0;
    }

    /**
     * The reply body is never read, so this always yields true.
     */
    @Override
    public Boolean parserResponse(PacketBuff buff) throws ErrorResponse, InvalidProtocolBufferException {
        return true;
    }
}
