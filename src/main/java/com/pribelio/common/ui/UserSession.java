/*
 * Holds the user's login flag, session key, uin and user id, and saves or restores the uin, user
 * id and key through shared preferences. The 16-byte key is stored as two longs and rebuilt from
 * them on load. Key getters and setters hand out and keep copies, so callers cannot change the
 * stored array.
 */
package com.pribelio.common.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pribelio.common.utils.SharePreferenceUtil;

import java.nio.ByteBuffer;

/**
 * 用户的基本信息, 封装在Application以实现应用间共享.
 */
public class UserSession{
	
	private boolean loggedIn = false;
	private byte[] sessionKey;
	
	private int uin = 0;
	private String userId = "";
	
	public UserSession(){
	}
	
	/**
	 * Returns true as soon as any key byte is non-zero. A null key, or one without a non-zero
	 * byte, gives false.
	 */
	public boolean hasSessionKey() {
		if(sessionKey != null){
			byte[] tmpByte = sessionKey;
			if(tmpByte != null){
				for (byte item : tmpByte) {
					if (item != 0) {
						return true;
					}
				}
			}
		}
		
		return false;
	}

	public void setSessionKey(byte[] sessionKey) {
		if (sessionKey == null) {
			// A null argument becomes a fresh 16-byte array, so the field is non-null after this
			// call.
			this.sessionKey = new byte[16];
		} else {
			this.sessionKey = sessionKey.clone();
		}
	}

	public byte[] getSessionKey() {
		if (this.sessionKey == null) {
			this.sessionKey = new byte[16];
		}
		return this.sessionKey.clone();
	}

	public int getUin() {
		return uin;
	}

	public void setUin(int uin) {
		this.uin = uin;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean isLoggedIn) {
		this.loggedIn = isLoggedIn;
	}
	
	public void saveToPreferences(Context context){
		SharedPreferences.Editor sp = SharePreferenceUtil.getSharedPreferences(context).edit();
		sp.putInt("user_uin",uin);
		sp.putString("user_id",userId);
		// The key is read as two big-endian longs, so it must hold at least 16 bytes.
		ByteBuffer bytebuffer = ByteBuffer.wrap(sessionKey);
		long num1 = bytebuffer.getLong();
		long num2 = bytebuffer.getLong();

		sp.putLong("session_num1", num1);
		sp.putLong("session_num2", num2);

		sp.apply();
	}

	public static UserSession loadFromPreferences(Context context) {
		UserSession current = new UserSession();

		SharedPreferences sharedPreferences = SharePreferenceUtil.getSharedPreferences(context);
		String userId = sharedPreferences.getString("user_id","");
		int uin = sharedPreferences.getInt("user_uin",0);
		long num1 = sharedPreferences.getLong("session_num1",0);
		long num2 = sharedPreferences.getLong("session_num2",0);

		// Nothing is restored without a user id. The key is rebuilt only when both stored longs
		// are non-zero; otherwise it stays unset.
		if (!(TextUtils.isEmpty(userId))) {
			current.setUserId(userId);
			current.setUin(uin);
			if (num1 != 0 && num2 != 0) {
				ByteBuffer bytebuffer = ByteBuffer.allocate(16);
				bytebuffer.putLong(num1);
				bytebuffer.putLong(num2);
				byte[] key = bytebuffer.array();
				current.setSessionKey(key);
			}
		}

		return current;
	}

}
