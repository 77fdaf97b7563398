/*
 * Builds the user-profile update command (id 0x147) and reads the reply back as a CommonResult.
 * Callers fill the fields through the setters. onPacket then copies them into the packet, leaving
 * out any number still at 0 and any string that is null or empty. parserResponse turns the reply's
 * ret and ret_msg into the result.
 */
package com.pribelio.common.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;

public class SaveUserInfoRequest extends Request<RegisterRequest.CommonResult> {
    private String userId;
    /**
     * Unset ints stay 0 and unset strings stay null, and onPacket treats both as not supplied for
     * the optional keys.
     */
    private int city_id;
    private String userNickName;
    private int userAge;
    private String userHeadUrl;
    private String dueDate;
    private String phone;
    private int clientType;

    public SaveUserInfoRequest(Context context) {
        super(context);
        setCmdId(0x147);
    }

    @Override
    public int onPacket(PacketBuff packet) {
        // user_id here and user_name below are always written, even when null, unlike the
        // conditional keys.
        packet.putString("user_id", userId);
        // The log runs before the remaining keys are written, and toString leaves out clientType.
        LogUtils.d("SaveUserInfoRequest-->" + toString());
        if (city_id != 0) packet.putInt("city_id", city_id);
        packet.putString("user_name", userNickName);
        if (userAge != 0) packet.putInt("client_age", userAge);
        if (!TextUtils.isEmpty(userHeadUrl)) packet.putString("client_headimg_url", userHeadUrl);
        // The due date goes out only for client type 1. For example, a due date with clientType 2
        // is dropped, and so is an empty string with type 1.
        if (!TextUtils.isEmpty(dueDate) && clientType == 1) packet.putString("client_expected_birth", dueDate);
        if (!TextUtils.isEmpty(phone)) packet.putString("phone", phone);
        // A client type of 0 counts as unset and is omitted.
        if (clientType != 0) packet.putInt("client_type", clientType);
        return 0;
    }

    @Override
    public RegisterRequest.CommonResult parserResponse(PacketBuff packet) throws ErrorResponse, InvalidProtocolBufferException {
        // Only ret and ret_msg are read from the reply, the same as the other profile requests.
        RegisterRequest.CommonResult result = new RegisterRequest.CommonResult();
        result.setRet(packet.getInt("ret"));
        result.setMsg(packet.getString("ret_msg"));
        return result;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    @Override
    public String toString() {
        return "SaveUserInfoRequest{" +
                "userId='" + userId + '\'' +
                ", city_id=" + city_id +
                ", userNickName='" + userNickName + '\'' +
                ", userAge=" + userAge +
                ", userHeadUrl='" + userHeadUrl + '\'' +
                ", dueDate='" + dueDate + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
