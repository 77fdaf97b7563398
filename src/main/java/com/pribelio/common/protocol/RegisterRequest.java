/*
 * Registers a user with command 303, sending the phone number as "user_id" along with the
 * password, verify code and nickname as strings. The reply becomes a CommonResult, a type also
 * used as the result of PraiseEssayRequest.
 */
package com.pribelio.common.protocol;

import android.content.Context;

public class RegisterRequest extends Request<RegisterRequest.CommonResult> {

    String phoneNum, passWord, verifyCode, nickName;

    public RegisterRequest(Context context) {
        super(context);
        setCmdId(303);
    }


    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public int onPacket(PacketBuff buff) {
        buff.putString("user_id", phoneNum);
        buff.putString("user_pswd", passWord);
        buff.putString("verify_code", verifyCode);
        buff.putString("user_name", nickName);
        return 0;
    }

    @Override
    public CommonResult parserResponse(PacketBuff buff) throws ErrorResponse,
            InvalidProtocolBufferException {
        // Request calls this only when "ret" is 0, because non-zero replies are diverted first; so
        // getRet is 0 on any result that reaches a success listener.
        CommonResult response = new CommonResult();
        response.setRet(buff.getInt("ret"));
        response.setMsg(buff.getString("ret_msg"));
        return response;
    }

    /**
     * Pair of a return code and a message; unset fields stay 0 and null.
     */
    public static class CommonResult {
        int ret;
        String msg;

        public int getRet() {
            return ret;
        }

        public void setRet(int ret) {
            this.ret = ret;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
