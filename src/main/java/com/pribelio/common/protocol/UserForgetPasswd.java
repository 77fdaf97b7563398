/*
 * Request with command id 349 that resets a password. It packs the user id, verification code and
 * new password, then reads the ret code and ret_msg text into a RegisterRequest.CommonResult.
 */
package com.pribelio.common.protocol;

import android.content.Context;

public class UserForgetPasswd  extends Request<RegisterRequest.CommonResult>{
	
	private String varifyCode;
	private String userId;
	private String userNewPasswd;

	public UserForgetPasswd(Context context) {
		super(context);
		setCmdId(349);
	}

	@Override
	public RegisterRequest.CommonResult parserResponse(PacketBuff packet)
			throws ErrorResponse, InvalidProtocolBufferException {
		RegisterRequest.CommonResult commonResult = new RegisterRequest.CommonResult();
		commonResult.setRet(packet.getInt("ret"));
		commonResult.setMsg(packet.getString("ret_msg"));
		return commonResult;
	}

	@Override
	public int onPacket(PacketBuff packet) {
		packet.putString("user_id", userId);
		// The same new password fills both user_new_pswd and user_new_pswd2, so the confirmation
		// field always matches.
		packet.putString("user_new_pswd", userNewPasswd);	
		packet.putString("user_new_pswd2", userNewPasswd);
		packet.putString("verify_code", varifyCode);	
		return 0;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	

	public void setUserNewPasswd(String userNewPasswd) {
		this.userNewPasswd = userNewPasswd;
	}
	
	public void setVarifyCode(String varifyCode) {
		this.varifyCode = varifyCode;
	}
}
