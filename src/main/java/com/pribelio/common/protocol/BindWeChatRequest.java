/*
 * Binds a WeChat account under command 212. onPacket packs the openid and nickname set beforehand,
 * and parserResponse copies "ret" and "ret_msg" into a RegisterRequest.CommonResult.
 */
package com.pribelio.common.protocol;

import android.content.Context;

public class BindWeChatRequest extends Request<RegisterRequest.CommonResult> {
	private String openid;
	private String weChatNickname;

	public BindWeChatRequest(Context context) {
		super(context);
		setCmdId(212);
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public void setWeChatNickname(String weChatNickname) {
		this.weChatNickname = weChatNickname;
	}

	@Override
	public int onPacket(PacketBuff buff) {
		buff.putString("openid", openid);
		buff.putString("wx_nickname", weChatNickname);
		return 0;
	}

	@Override
	public RegisterRequest.CommonResult parserResponse(PacketBuff buff) throws ErrorResponse,
			InvalidProtocolBufferException {
		RegisterRequest.CommonResult result = new RegisterRequest.CommonResult();
		// A null buffer gives a result with default fields instead of throwing.
		if(buff != null) {
			result.setRet(buff.getInt("ret"));
			result.setMsg(buff.getString("ret_msg"));
		}
		return result;
	}
	
}
