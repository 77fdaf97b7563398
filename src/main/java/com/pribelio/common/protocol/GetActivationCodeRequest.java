/*
 * Requests an activation code for the user set by setUserId, and wraps the code_id from the reply
 * in an ActivationCodeEntity.
 */
package com.pribelio.common.protocol;

import android.content.Context;

/**
 * 获取后台激活码
 */
public class GetActivationCodeRequest extends
		Request<GetActivationCodeRequest.ActivationCodeEntity> {

	private static final String TAG = "GetActivationCodeRequest";
	
	/**
	 * 用户id
	 */
	private String userId;
	
	public GetActivationCodeRequest(Context context) {
		super(context);
		setCmdId(351);
	}

	public void setUserId(String userId){
		this.userId = userId;
	}
	
	@Override
	public int onPacket(PacketBuff pack) {
		pack.putString("user_id", userId);
		return 0;
	}

	@Override
	public ActivationCodeEntity parserResponse(PacketBuff pack)
			throws ErrorResponse, InvalidProtocolBufferException {
		// An entity is always returned, never null; if pack or the code_id string is null, codeId
		// stays null.
		ActivationCodeEntity entity = new ActivationCodeEntity();
		if(pack != null){
			String codeStr = pack.getString("code_id");
			if(codeStr != null){
				entity.setCodeId(codeStr);
			}
		}
		return entity;
	}
	
	public static class ActivationCodeEntity{
		/**
		 * The field is public and also has a getter and setter, so it can be read or changed
		 * either way.
		 */
		public String codeId; // 激活码
		
		public ActivationCodeEntity(){}

		public ActivationCodeEntity(String codeId) {
			super();
			this.codeId = codeId;
		}

		public String getCodeId() {
			return codeId;
		}

		public void setCodeId(String codeId) {
			this.codeId = codeId;
		}
	}

}
