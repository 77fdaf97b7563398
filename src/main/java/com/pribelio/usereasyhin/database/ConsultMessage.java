package com.pribelio.usereasyhin.database;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable entity of a free-consult message, persisted in the CONSULT_MESSAGE table by
 * ConsultMessageDao. consultId is a plain column, with no foreign key constraint.
 */
public class ConsultMessage implements Parcelable {

    /** Local row id, null until inserted (ConsultMessageDao.updateKeyAfterInsert). */
    private Long id;
    /** 咨询单编号 (sheet_id) */
    private long consultId;
    /** 服务器消息编号 (msg_id); 0 until the send succeeds */
    private long serverId;
    /** 消息类型: 1 text, 2 picture, 3 voice, 4/5 picture/voice that failed to load, 7 system */
    private int msgType;
    /** 内容类型; 5 with type 7 is a reward */
    private int contentType;
    /** 文字，或图片/语音地址 */
    private String content;
    /** 消息方向; 1 from the doctor */
    private int msgDirect;
    /** 消息时间 in ms; a local message is keyed by it (its uid) until the server time replaces it */
    private long time;
    /** 医生名字 (doctor_name) */
    private String name;
    /** 医生头像 */
    private String doctorHeadImg;
    private int doctorId;
    /** 语音时长, e.g. 12" */
    private String voiceDuration;
    /** 发送状态: 0 sending, 1 sent, 2 failed */
    private Integer sendState;
    /** Column added in schema 32 (DaoMaster.DevOpenHelper); rows of an upgraded table read null */
    private Integer extraFlag;

    public ConsultMessage() {
    }

    /**
     * ConsultMessageDao.readEntity calls this constructor with the arguments in column order, so
     * the two must change together.
     */
    public ConsultMessage(Long id, long consultId, long serverId, int msgType, int contentType, String content, int msgDirect, long time, String name, String doctorHeadImg, int doctorId, String voiceDuration, Integer sendState, Integer extraFlag) {
        this.id = id;
        this.consultId = consultId;
        this.serverId = serverId;
        this.msgType = msgType;
        this.contentType = contentType;
        this.content = content;
        this.msgDirect = msgDirect;
        this.time = time;
        this.name = name;
        this.doctorHeadImg = doctorHeadImg;
        this.doctorId = doctorId;
        this.voiceDuration = voiceDuration;
        this.sendState = sendState;
        this.extraFlag = extraFlag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getConsultId() {
        return consultId;
    }

    public void setConsultId(long consultId) {
        this.consultId = consultId;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsgDirect() {
        return msgDirect;
    }

    public void setMsgDirect(int msgDirect) {
        this.msgDirect = msgDirect;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDoctorHeadImg() {
        return doctorHeadImg;
    }

    public void setDoctorHeadImg(String doctorHeadImg) {
        this.doctorHeadImg = doctorHeadImg;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(String voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public Integer getSendState() {
        return sendState;
    }

    public void setSendState(Integer sendState) {
        this.sendState = sendState;
    }

    public Integer getExtraFlag() {
        return extraFlag;
    }

    public void setExtraFlag(Integer extraFlag) {
        this.extraFlag = extraFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id is written as -1 and read back as null.
        dest.writeLong(id == null ? -1 : id);
        dest.writeLong(consultId);
        dest.writeLong(serverId);
        dest.writeInt(msgType);
        dest.writeInt(contentType);
        dest.writeString(content);
        dest.writeInt(msgDirect);
        dest.writeLong(time);
        dest.writeString(name);
        dest.writeString(doctorHeadImg);
        dest.writeInt(doctorId);
        dest.writeString(voiceDuration);
        dest.writeInt(sendState == null ? -1 : sendState);
        dest.writeInt(extraFlag == null ? -1 : extraFlag);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    ConsultMessage(Parcel in) {
        long tmpId = in.readLong();
        this.id = tmpId == -1 ? null : tmpId;
        this.consultId = in.readLong();
        this.serverId = in.readLong();
        this.msgType = in.readInt();
        this.contentType = in.readInt();
        this.content = in.readString();
        this.msgDirect = in.readInt();
        this.time = in.readLong();
        this.name = in.readString();
        this.doctorHeadImg = in.readString();
        this.doctorId = in.readInt();
        this.voiceDuration = in.readString();
        int tmpSendState = in.readInt();
        this.sendState = tmpSendState == -1 ? null : tmpSendState;
        int tmpExtraFlag = in.readInt();
        this.extraFlag = tmpExtraFlag == -1 ? null : tmpExtraFlag;
    }

    /**
     * Android finds this field by name when rebuilding a ConsultMessage from a Parcel.
     */
    public static final Parcelable.Creator<ConsultMessage> CREATOR = new ConsultMessageCreator();
}
