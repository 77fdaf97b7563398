/*
 * Carries one free consult between screens as a Parcelable and to and from the database as an
 * entity. The all-arguments constructor, writeToParcel and the Parcel constructor each list the 36
 * fields in one fixed order. The two Parcel methods must keep exactly the same order and types,
 * because a Parcel holds no field names. Only the row id and the unread count can be null: each is
 * written as -1 and turned back into null when read. DoctorEvaluateActivity reads the sheet id,
 * doctor id, name and avatar from a Consult and sets commentState to 1 after a successful
 * evaluation.
 */
package com.pribelio.usereasyhin.database;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable entity of a free consult, persisted in the CONSULT table by ConsultDao. Local-only
 * values (unread count, suggestion read, thank-you shown, free flag) are carried over from the
 * stored row when a server copy is saved (ConsultHelper.saveConsult).
 */
public class Consult implements Parcelable {

    /** Local row id, null until inserted (ConsultDao.updateKeyAfterInsert); not the sheet id. */
    private Long id;
    /** 咨询单编号 (sheet_id) */
    private long consultId;
    /** 问题描述 (msg_content) */
    private String problemDesc;
    /** 症状，逗号分隔 (symp_list) */
    private String symptoms;
    /** 图片地址的 JSON 数组 (pic_list) */
    private String picJson;
    /** 创建时间 "yyyy-MM-dd HH:mm:ss" */
    private String createTime;
    /** 咨询状态 (record_state); 1 is open */
    private int status;
    /** 最后回复时间 (record_last_rsp_time); the sync request starts from the largest one */
    private long updateTime;
    /** 医生最新回复 (doctor_resp) */
    private String lastDoctorReply;
    /** 医生编号 (doctor_id, the doctor uin) */
    private int doctorId;
    /**
     * Shown as the doctor's name on the evaluation screen.
     */
    private String doctorName;
    /**
     * This field is stored and parceled as it is; nothing in this class reads it.
     */
    private String doctorAddr;
    /** 医生头像 (doctor_headimg) */
    private String doctorAvatar;
    /** 状况分析 (doctor_analysis) */
    private String analyzeText;
    /** 建议 (doctor_advice) */
    private String suggestText;
    /**
     * Both fields are kept as text and passed through unchanged by the constructor and the Parcel
     * methods.
     */
    private String doctorDep;
    private String doctorPraiseRate;
    /** 评价状态 (is_comment); 0 not yet evaluated */
    private int commentState;
    /** 分析与建议的文字、语音、图片 JSON (feedback_resource) */
    private String suggestJson;
    /** 2 孕妈，其他为宝宝 */
    private int patientType;
    /** 宝宝性别 (gender); 1 boy */
    private int babySex;
    /** 孕妈年龄 (age) */
    private int motherAge;
    /** 出生日期或孕期描述 (date_description) */
    private String birthday;
    /** 是否可以回复 (is_can_reply) */
    private int replyState;
    private String doctorTitle;
    private int closeState;
    private int interactionCount;
    private int consultType;
    /** 未读消息数; null on a server copy, so ConsultHelper keeps the stored count */
    private Integer unreadCount;
    /** Local: 1 once the suggestion has been read */
    private int suggestState;
    /** Local: 1 once the thank-you prompt has been shown */
    private int commentFlag;
    /** Local: 0 after the server refused with 1018; the thank-you prompt needs it non-zero */
    private int freeFlag;
    /**
     * departmentName and departmentId come right after the local flags in every field list. A new
     * field has to be placed at the same position in the constructor, in writeToParcel and in the
     * Parcel constructor.
     */
    private String departmentName;
    private int departmentId;
    private long sessionId;
    private long lastMessageId;

    /**
     * Leaves id and unreadCount null and every number 0, so a new Consult starts with commentState
     * 0 and freeFlag 0.
     */
    public Consult() {
    }

    /**
     * ConsultDao.readEntity calls this constructor with the arguments in column order, so the two
     * must change together.
     */
    public Consult(Long id, long consultId, String problemDesc, String symptoms, String picJson, String createTime, int status, long updateTime, String lastDoctorReply, int doctorId, String doctorName, String doctorAddr, String doctorAvatar, String analyzeText, String suggestText, String doctorDep, String doctorPraiseRate, int commentState, String suggestJson, int patientType, int babySex, int motherAge, String birthday, int replyState, String doctorTitle, int closeState, int interactionCount, int consultType, Integer unreadCount, int suggestState, int commentFlag, int freeFlag, String departmentName, int departmentId, long sessionId, long lastMessageId) {
        // Each argument is assigned to its field without checks, so unreadCount may be null here
        // as well.
        this.id = id;
        this.consultId = consultId;
        this.problemDesc = problemDesc;
        this.symptoms = symptoms;
        this.picJson = picJson;
        this.createTime = createTime;
        this.status = status;
        this.updateTime = updateTime;
        this.lastDoctorReply = lastDoctorReply;
        this.doctorId = doctorId;
        this.doctorName = doctorName;
        this.doctorAddr = doctorAddr;
        this.doctorAvatar = doctorAvatar;
        this.analyzeText = analyzeText;
        this.suggestText = suggestText;
        this.doctorDep = doctorDep;
        this.doctorPraiseRate = doctorPraiseRate;
        this.commentState = commentState;
        this.suggestJson = suggestJson;
        this.patientType = patientType;
        this.babySex = babySex;
        this.motherAge = motherAge;
        this.birthday = birthday;
        this.replyState = replyState;
        this.doctorTitle = doctorTitle;
        this.closeState = closeState;
        this.interactionCount = interactionCount;
        this.consultType = consultType;
        this.unreadCount = unreadCount;
        this.suggestState = suggestState;
        this.commentFlag = commentFlag;
        this.freeFlag = freeFlag;
        this.departmentName = departmentName;
        this.departmentId = departmentId;
        this.sessionId = sessionId;
        this.lastMessageId = lastMessageId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * This sheet id is what DoctorEvaluateActivity sends with a type 1 evaluation; it is distinct
     * from getId.
     */
    public long getConsultId() {
        return consultId;
    }

    public void setConsultId(long consultId) {
        this.consultId = consultId;
    }

    public String getProblemDesc() {
        return problemDesc;
    }

    public void setProblemDesc(String problemDesc) {
        this.problemDesc = problemDesc;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }

    public String getPicJson() {
        return picJson;
    }

    public void setPicJson(String picJson) {
        this.picJson = picJson;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the raw int; this class does not check it against any set of states.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returned as a long, unlike createTime, which is kept as text.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getLastDoctorReply() {
        return lastDoctorReply;
    }

    public void setLastDoctorReply(String lastDoctorReply) {
        this.lastDoctorReply = lastDoctorReply;
    }

    /**
     * Sent as the doctor id of a type 1 evaluation.
     */
    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorAddr() {
        return doctorAddr;
    }

    public void setDoctorAddr(String doctorAddr) {
        this.doctorAddr = doctorAddr;
    }

    /**
     * DoctorEvaluateActivity uses this avatar both on the evaluation screen and in the reminder
     * dialog.
     */
    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public void setDoctorAvatar(String doctorAvatar) {
        this.doctorAvatar = doctorAvatar;
    }

    public String getAnalyzeText() {
        return analyzeText;
    }

    public void setAnalyzeText(String analyzeText) {
        this.analyzeText = analyzeText;
    }

    public String getSuggestText() {
        return suggestText;
    }

    public void setSuggestText(String suggestText) {
        this.suggestText = suggestText;
    }

    public String getDoctorDep() {
        return doctorDep;
    }

    public void setDoctorDep(String doctorDep) {
        this.doctorDep = doctorDep;
    }

    public String getDoctorPraiseRate() {
        return doctorPraiseRate;
    }

    public void setDoctorPraiseRate(String doctorPraiseRate) {
        this.doctorPraiseRate = doctorPraiseRate;
    }

    public int getCommentState() {
        return commentState;
    }

    /**
     * DoctorEvaluateActivity sets 1 here after a successful evaluation and then stores the consult
     * through ConsultHelper.
     */
    public void setCommentState(int commentState) {
        this.commentState = commentState;
    }

    public String getSuggestJson() {
        return suggestJson;
    }

    public void setSuggestJson(String suggestJson) {
        this.suggestJson = suggestJson;
    }

    public int getPatientType() {
        return patientType;
    }

    public void setPatientType(int patientType) {
        this.patientType = patientType;
    }

    public int getBabySex() {
        return babySex;
    }

    public void setBabySex(int babySex) {
        this.babySex = babySex;
    }

    public int getMotherAge() {
        return motherAge;
    }

    public void setMotherAge(int motherAge) {
        this.motherAge = motherAge;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getReplyState() {
        return replyState;
    }

    public void setReplyState(int replyState) {
        this.replyState = replyState;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public int getCloseState() {
        return closeState;
    }

    public void setCloseState(int closeState) {
        this.closeState = closeState;
    }

    public int getInteractionCount() {
        return interactionCount;
    }

    public void setInteractionCount(int interactionCount) {
        this.interactionCount = interactionCount;
    }

    public int getConsultType() {
        return consultType;
    }

    public void setConsultType(int consultType) {
        this.consultType = consultType;
    }

    /**
     * Can return null, so a caller that unboxes it to an int needs a null check first.
     */
    public Integer getUnreadCount() {
        return unreadCount;
    }

    /**
     * null is accepted here and is written to a Parcel as -1.
     */
    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getSuggestState() {
        return suggestState;
    }

    public void setSuggestState(int suggestState) {
        this.suggestState = suggestState;
    }

    public int getCommentFlag() {
        return commentFlag;
    }

    public void setCommentFlag(int commentFlag) {
        this.commentFlag = commentFlag;
    }

    public int getFreeFlag() {
        return freeFlag;
    }

    public void setFreeFlag(int freeFlag) {
        this.freeFlag = freeFlag;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getLastMessageId() {
        return lastMessageId;
    }

    public void setLastMessageId(long lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id is written as -1 and read back as null.
        dest.writeLong(id == null ? -1 : id);
        // consultId, updateTime, sessionId and lastMessageId are longs and use writeLong. The
        // matching reads must use readLong, or every later value is read from the wrong position.
        dest.writeLong(consultId);
        dest.writeString(problemDesc);
        dest.writeString(symptoms);
        dest.writeString(picJson);
        dest.writeString(createTime);
        dest.writeInt(status);
        dest.writeLong(updateTime);
        dest.writeString(lastDoctorReply);
        dest.writeInt(doctorId);
        dest.writeString(doctorName);
        dest.writeString(doctorAddr);
        dest.writeString(doctorAvatar);
        dest.writeString(analyzeText);
        dest.writeString(suggestText);
        dest.writeString(doctorDep);
        dest.writeString(doctorPraiseRate);
        // commentState is parceled, so a Consult handed to another screen keeps its evaluated
        // state.
        dest.writeInt(commentState);
        dest.writeString(suggestJson);
        dest.writeInt(patientType);
        dest.writeInt(babySex);
        dest.writeInt(motherAge);
        dest.writeString(birthday);
        dest.writeInt(replyState);
        dest.writeString(doctorTitle);
        dest.writeInt(closeState);
        dest.writeInt(interactionCount);
        dest.writeInt(consultType);
        // null is written as -1. Because the reader turns -1 back into null, a count of -1 also
        // comes back as null; 3 comes back as 3.
        dest.writeInt(unreadCount == null ? -1 : unreadCount);
        dest.writeInt(suggestState);
        dest.writeInt(commentFlag);
        dest.writeInt(freeFlag);
        dest.writeString(departmentName);
        dest.writeInt(departmentId);
        dest.writeLong(sessionId);
        dest.writeLong(lastMessageId);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    Consult(Parcel in) {
        // The id is read first, as it was written first. -1 becomes null, so a parceled copy of a
        // consult that was never inserted still has no row id.
        long tmpId = in.readLong();
        this.id = tmpId == -1 ? null : tmpId;
        this.consultId = in.readLong();
        this.problemDesc = in.readString();
        this.symptoms = in.readString();
        this.picJson = in.readString();
        this.createTime = in.readString();
        this.status = in.readInt();
        // updateTime is read with readLong at the same position where writeToParcel wrote it with
        // writeLong.
        this.updateTime = in.readLong();
        this.lastDoctorReply = in.readString();
        this.doctorId = in.readInt();
        this.doctorName = in.readString();
        this.doctorAddr = in.readString();
        this.doctorAvatar = in.readString();
        this.analyzeText = in.readString();
        this.suggestText = in.readString();
        this.doctorDep = in.readString();
        this.doctorPraiseRate = in.readString();
        this.commentState = in.readInt();
        this.suggestJson = in.readString();
        this.patientType = in.readInt();
        this.babySex = in.readInt();
        this.motherAge = in.readInt();
        this.birthday = in.readString();
        this.replyState = in.readInt();
        this.doctorTitle = in.readString();
        this.closeState = in.readInt();
        this.interactionCount = in.readInt();
        this.consultType = in.readInt();
        // Mirrors the write at the same position: an int in which -1 becomes null.
        int tmpUnreadCount = in.readInt();
        this.unreadCount = tmpUnreadCount == -1 ? null : tmpUnreadCount;
        this.suggestState = in.readInt();
        this.commentFlag = in.readInt();
        this.freeFlag = in.readInt();
        this.departmentName = in.readString();
        this.departmentId = in.readInt();
        this.sessionId = in.readLong();
        // This last read matches the last write. Anything added to writeToParcel must be read here
        // at the same position.
        this.lastMessageId = in.readLong();
    }

    /**
     * Android finds this field by name when rebuilding a Consult from a Parcel.
     */
    public static final Parcelable.Creator<Consult> CREATOR = new ConsultCreator();
}
