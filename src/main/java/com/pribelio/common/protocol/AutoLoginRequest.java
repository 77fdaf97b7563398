/*
 * Sends a login built from stored credentials (user id, device token and session key) under
 * command 321, and turns a successful reply into a LoginRequest.LoginEntity with uin, session key
 * and nickname. The constructor hands this object to Request as its own FailParser. On failure,
 * parserFailResponse builds the same entity type but fills only the version-update fields from
 * "version_list". The setters must be called before onPacket packs the three fields.
 */
package com.pribelio.common.protocol;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;

public class AutoLoginRequest extends Request<LoginRequest.LoginEntity> implements Request.FailParser<LoginRequest.LoginEntity> {
    private final static String TAG = "AutoLoginRequest";
    String userId;
    String deviceId;
    byte[] sessionKey;

    public AutoLoginRequest(Context context) {
        super(context);
        setCmdId(321);
        // Registers this object's parserFailResponse with Request; without this call it would not
        // be registered as the failure handler.
        setFailParser(this);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    @Override
    public int onPacket(PacketBuff buff) {
        buff.putString("user_id", userId);
        buff.putString("device_token", deviceId);
        buff.putBytes("session_key", sessionKey);
        return 0;
    }

    @Override
    public LoginRequest.LoginEntity parserResponse(PacketBuff buff) throws ErrorResponse, InvalidProtocolBufferException {
        LoginRequest.LoginEntity entity = new LoginRequest.LoginEntity();
        entity.setUin(buff.getInt("user_uin"));
        entity.setSessionKey(buff.getBytes("session_key"));
        entity.setNickName(buff.getString("user_name"));
        return entity;
    }

    /**
     * 失败的时候也需要返回数据
     * @param packetBuff 失败数据的PacketBuff
     * @return 失败的时候也需要返回数据
     * @throws Exception
     */
    @Override
    public LoginRequest.LoginEntity parserFailResponse(PacketBuff packetBuff) throws Exception {
        // An entity is returned even when packetBuff is null or carries no version_list, so the
        // caller gets an entity with default fields instead of null.
        LoginRequest.LoginEntity entity = new LoginRequest.LoginEntity();
        if(packetBuff!=null){
            ProtocolEntityArray protocolEntityArray= packetBuff.getEntityArray("version_list");
            if(protocolEntityArray!=null&&protocolEntityArray.length()>0){
                // Every element overwrites the same four fields, so with several entries only the
                // last non-null one survives. For example, entries with newest_version_no 5 and
                // then 7 leave 7 in the entity.
                for(int i=0;i<protocolEntityArray.length();i++){
                    ProtocolEntity version_list_entity=protocolEntityArray.get(i);
                    if(version_list_entity!=null){
                        entity.setNewest_version_no(version_list_entity.getLong("newest_version_no"));
                        entity.setVersion_wording(version_list_entity.getString("version_wording"));
                        entity.setVersion_detail(version_list_entity.getString("version_detail"));
                        entity.setUpdate_url(version_list_entity.getString("update_url"));
                        LogUtils.d(TAG + ": %s", TAG+"获取版本号的数据newest_version_no:"+version_list_entity.getLong("newest_version_no"));
                        LogUtils.d(TAG + ": %s", TAG+"获取版本号的数据version_wording:"+version_list_entity.getString("version_wording"));
                        LogUtils.d(TAG + ": %s", TAG+"获取版本号的数据version_detail:"+version_list_entity.getString("version_detail"));
                        LogUtils.d(TAG + ": %s", TAG+"获取版本号的数据update_url:"+version_list_entity.getString("update_url"));
                    }
                }
            }
        }
        return entity;
    }
}
