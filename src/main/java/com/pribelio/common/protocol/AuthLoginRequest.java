/*
 * Builds a login request for a third-party account under command 363. The caller passes a device
 * token and one of the TYPE_* values to the constructor, then fills the profile fields through the
 * setters. onPacket writes all of them into the outgoing PacketBuff, and parserResponse reads back
 * the user's uin and session key into a Result.
 */
package com.pribelio.common.protocol;

import android.content.Context;

/**
 * 第三方授权登录请求
 */
public class AuthLoginRequest extends Request<AuthLoginRequest.Result>{
    /**
     * Values for the constructor's type argument, sent unchanged as the "type" field.
     */
    public static final int TYPE_WECHAT = 1;
    public static final int TYPE_SINA = 2;
    public static final int TYPE_QQ = 3;

    private String mUnionId;
    private String mAvatar;
    private String mName;
    private String mCity;
    private String mUserId;
    private int mType;
    private String mDeviceToken;

    public AuthLoginRequest(Context context, String token, int type) {
        super(context);
        setCmdId(363);
        mDeviceToken = token;
        mType = type;
    }

    public void setUserName(String name) {
        mName = name;
    }

    public void setUserId(String id) {
        mUserId = id;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public void setUserHead(String head) {
        mAvatar = head;
    }

    public void setUnionId(String id) {
        mUnionId = id;
    }

    @Override
    public int onPacket(PacketBuff buff) {
        buff.putString("city", mCity);
        buff.putString("user_id", mUserId);
        buff.putString("user_name", mName);
        buff.putString("user_head", mAvatar);
        buff.putString("device_token", mDeviceToken);
        buff.putInt("type", mType);
        // unionid is the only optional field: when it was never set, the key is left out instead
        // of being written.
        if(mUnionId != null) {
            buff.putString("unionid", mUnionId);
        }
        return 0;
    }

    @Override
    public Result parserResponse(PacketBuff buff) throws ErrorResponse, InvalidProtocolBufferException {
        Result result = new Result();
        result.uin = buff.getInt("user_uin");
        result.sessionKey = buff.getBytes("session_key");
        return result;
    }

    public static class Result {
        public int uin;
        public byte[] sessionKey;
    }
}
