/*
 * Builds the password change or reset request: callers set the user id, the new password twice and
 * a verify code, and onPacket writes all four as string fields. The command id is 317 by default,
 * and setIsDoctor switches it between 26 and 317. The reply is never read, so parserResponse
 * always yields 0 and success only means the server's "ret" was 0.
 */
package com.pribelio.common.protocol;

import android.content.Context;

/**
 *
 * 用户修改密码（重置密码）
 */
public class ModifyPswdRequest extends Request<Integer> {

    String userId;
    String userNewPswd;
    String userNewPswd2;
    String verifyCode;


    public ModifyPswdRequest(Context context) {
        super(context);
        setCmdId(317);
    }

    /**
     * The last call wins; never calling it leaves 317, the same as passing false.
     */
    public void setIsDoctor(boolean isDoctor){
        if(isDoctor){
            setCmdId(26);
        }else{
            setCmdId(317);
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNewPswd() {
        return userNewPswd;
    }

    public void setUserNewPswd(String userNewPswd) {
        this.userNewPswd = userNewPswd;
    }

    public String getUserNewPswd2() {
        return userNewPswd2;
    }

    public void setUserNewPswd2(String userNewPswd2) {
        this.userNewPswd2 = userNewPswd2;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    @Override
    public int onPacket(PacketBuff buff) {
        buff.putString("user_id", userId);
        buff.putString("user_new_pswd", userNewPswd);
        buff.putString("user_new_pswd2", userNewPswd2);
        buff.putString("verify_code", verifyCode);
        // Request.packet ignores this return value; only the fields written to buff matter.
        return 0;
    }

    @Override
    public Integer parserResponse(PacketBuff buff) throws ErrorResponse,
            InvalidProtocolBufferException {
        return 0;
    }
}
