/*
 * Builds command 318, which sends a user id and reads the reply's result code and message into a
 * RegisterRequest.CommonResult.
 */
package com.pribelio.common.protocol;

import android.content.Context;

public class LogoutRequest extends Request<RegisterRequest.CommonResult> {
	String userId;
	static private final String KEY_USER_ID = "user_id";
	public LogoutRequest(Context c) {
		super(c);
		setCmdId(318);
	}
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int onPacket(PacketBuff buff) {
		// Sends null if setUserId was not called first.
		buff.putString(KEY_USER_ID, userId);
		return 0;
	}

	public RegisterRequest.CommonResult parserResponse(PacketBuff buff)
			throws ErrorResponse, InvalidProtocolBufferException {
		RegisterRequest.CommonResult result=new RegisterRequest.CommonResult ();
		// The reply keys ret and ret_msg are inline literals, not constants of this class.
		result.setRet(buff.getInt("ret"));
		result.setMsg(buff.getString("ret_msg"));
		return result;
	}

}
