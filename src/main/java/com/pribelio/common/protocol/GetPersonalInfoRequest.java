/*
 * Fetches a user's personal profile with command 310 and returns it as the nested
 * PersonalInfoEntity. The caller sets the user id, which onPacket sends as user_id; parserResponse
 * copies the reply's client, city, phone and wx binding fields into a new entity. The entity
 * implements Serializable with a fixed serialVersionUID, and havePrivateDoctor is not filled by
 * parserResponse, so it stays false unless set elsewhere.
 */
package com.pribelio.common.protocol;

import android.content.Context;

import java.io.Serializable;

import org.apache.http.util.TextUtils;

public class GetPersonalInfoRequest extends Request<GetPersonalInfoRequest.PersonalInfoEntity> {

    /**
     * Package-private, so classes in this package can read or write it without the accessors.
     */
    String userId;

    public GetPersonalInfoRequest(Context context) {
        super(context);
        setCmdId(310);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int onPacket(PacketBuff out) {
        out.putString("user_id", userId);
        return 0;
    }

    @Override
    public GetPersonalInfoRequest.PersonalInfoEntity parserResponse(PacketBuff in) throws Request.ErrorResponse, InvalidProtocolBufferException {
        GetPersonalInfoRequest.PersonalInfoEntity entity = new GetPersonalInfoRequest.PersonalInfoEntity();
        // The uin comes from the reply's client_id, not from the user id that was sent.
        entity.setUin(in.getInt("client_id"));
        entity.setClientName(in.getString("client_name"));
        entity.setHeadUrl(in.getString("client_headimg_url"));
        // The expected birth is kept in the reply's string form; no date parsing is done.
        entity.setExpectedDay(in.getString("client_expected_birth"));
        entity.setCityId(in.getInt("city_id"));
        entity.setCityName(in.getString("city_name"));
        entity.setAge(in.getInt("client_age"));
        entity.setPhone(in.getString("phone"));
        entity.setClientType(in.getInt("client_type"));
        // The is_need_improve_info and is_bind_wx flags are kept as ints, so callers compare them
        // with the integer values the server sends.
        entity.setIsNeedImproveInfo(in.getInt("is_need_improve_info"));
        entity.setIsBindWX(in.getInt("is_bind_wx"));
        entity.setWXNickname(in.getString("wx_nickname"));
        return entity;
    }

    /**
     * Plain holder filled by parserResponse; only getPhone adds logic, returning "" in place of a
     * null or empty phone.
     */
    public static class PersonalInfoEntity implements Serializable{
        /**
         * Fixed at 1, so stored copies still load after fields change; a change that serialization
         * cannot reconcile, such as a field's type, then fails at load time.
         */
        private static final long serialVersionUID = 1L;

        private int uin;			//用户ID
        private String headUrl;
        private int age;
        private String expectedDay;
        private String clientName;
        /**
         * Not filled by parserResponse; false unless setHavePrivateDoctor is called.
         */
        private boolean havePrivateDoctor;
        private int cityId, babyNum;
        private String cityName, phone;
        private int clientType;
        private int isNeedImproveInfo;
        /**
         * Copied as an int from is_bind_wx with no boolean conversion.
         */
        private int isBindWX;
        private String WXNickname;

        public int getIsBindWX() {
            return isBindWX;
        }

        public void setIsBindWX(int isBindWX) {
            this.isBindWX = isBindWX;
        }

        public String getWXNickname() {
            return WXNickname;
        }

        public void setWXNickname(String WXNickname) {
            this.WXNickname = WXNickname;
        }

        public int getClientType() {
            return clientType;
        }

        public void setClientType(int clientType) {
            this.clientType = clientType;
        }

        public int getIsNeedImproveInfo() {
            return isNeedImproveInfo;
        }

        public void setIsNeedImproveInfo(int isNeedImproveInfo) {
            this.isNeedImproveInfo = isNeedImproveInfo;
        }

        public int getUin() {
            return uin;
        }

        public void setUin(int uin) {
            this.uin = uin;
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getExpectedDay() {
            return expectedDay;
        }

        public void setExpectedDay(String expectedDay) {
            this.expectedDay = expectedDay;
        }

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public boolean isHavePrivateDoctor() {
            return havePrivateDoctor;
        }

        public void setHavePrivateDoctor(boolean havePrivateDoctor) {
            this.havePrivateDoctor = havePrivateDoctor;
        }

        /**
         * The Apache TextUtils.isEmpty treats null and zero length as empty, so a null phone comes
         * back as "" and callers need no null check.
         */
        public String getPhone() {
            return TextUtils.isEmpty(phone) ? "" : phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
