package com.pribelio.common.protocol;

import android.content.Context;

/**
 * Password login, command 302 (next to RegisterRequest 303). Sends the phone number as user_id, the
 * password as user_pswd and the device token; the reply carries the same session fields as
 * AutoLoginRequest (user_uin, session_key, user_name).
 */
public class LoginRequest extends Request<LoginRequest.LoginEntity> {

    String userName, passWord, deviceId;

    public LoginRequest(Context context) {
        super(context);
        setCmdId(302);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public int onPacket(PacketBuff buff) {
        buff.putString("user_id", userName);
        buff.putString("user_pswd", passWord);
        buff.putString("device_token", deviceId);
        return 0;
    }

    @Override
    public LoginEntity parserResponse(PacketBuff buff) throws ErrorResponse, InvalidProtocolBufferException {
        LoginEntity entity = new LoginEntity();
        entity.setUin(buff.getInt("user_uin"));
        entity.setSessionKey(buff.getBytes("session_key"));
        entity.setNickName(buff.getString("user_name"));
        return entity;
    }

    /**
     * Session of a logged-in user (login, auto login, session check). The version fields are filled
     * only from a failed auto login's version_list.
     */
    public static class LoginEntity {
        int uin;
        byte[] sessionKey;
        String nickName;
        long newest_version_no;
        String version_wording;
        String version_detail;
        String update_url;

        public int getUin() {
            return uin;
        }

        public void setUin(int uin) {
            this.uin = uin;
        }

        public byte[] getSessionKey() {
            return sessionKey;
        }

        public void setSessionKey(byte[] sessionKey) {
            this.sessionKey = sessionKey;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setNewest_version_no(long newest_version_no) {
            this.newest_version_no = newest_version_no;
        }

        public void setVersion_wording(String version_wording) {
            this.version_wording = version_wording;
        }

        public void setVersion_detail(String version_detail) {
            this.version_detail = version_detail;
        }

        public void setUpdate_url(String update_url) {
            this.update_url = update_url;
        }
    }
}
