/*
 * Request with command id 321 that sends a user id, device token and session key. It parses the
 * reply into a LoginRequest.LoginEntity holding a nickname, uin and session key. It overrides
 * packet so the header bytes are cleared before the base class packs them.
 */
package com.pribelio.common.protocol;

import android.content.Context;

public class ValidSessionRequest extends Request<LoginRequest.LoginEntity>{
	
	private String userName;
	private String deviceToken;
	private byte[] mSessionKey;

	public ValidSessionRequest(Context context) {
		super(context);
		
		setCmdId(321);
	}

	@Override
	byte[] packet(byte[] pocHead) {
		// Every byte of the passed header array is set to zero in place, so the caller's array
		// changes too.
		for(int i = 0; i < pocHead.length; i++){
			pocHead[i] = 0;
		}
	
		return super.packet(pocHead);
	}

	@Override
	public int onPacket(PacketBuff packet) {
		
		packet.putString("user_id", userName);
		packet.putString("device_token", deviceToken);
		packet.putBytes("session_key", mSessionKey);
		
		return 0;
	}

	@Override
	public LoginRequest.LoginEntity parserResponse(PacketBuff packet)
			throws ErrorResponse, InvalidProtocolBufferException {
		LoginRequest.LoginEntity entity = new LoginRequest.LoginEntity();
		entity.setNickName(packet.getString("user_name"));
		entity.setUin(packet.getInt("user_uin"));
		entity.setSessionKey(packet.getBytes("session_key"));
		return entity;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public byte[] getmSessionKey() {
		return mSessionKey;
	}

	public void setmSessionKey(byte[] mSessionKey) {
		this.mSessionKey = mSessionKey;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
}
