/*
 * Holds one conversation: its latest message, order and status codes, and a copy of the doctor's
 * profile. ConversationDao builds it from rows of the CONVERSATION table and reads it back through
 * the getters. The same fields can pass between Android components through Parcelable.
 * writeToParcel writes them in a fixed order and the protected Parcel constructor reads them back
 * in that same order, so the two must always change together. The 26-argument constructor takes
 * values in the DAO's column order, while syncTime and readTime travel only through setters and
 * parcels because the table has no columns for them.
 */
package com.pribelio.usereasyhin.database;

import android.os.Parcel;
import android.os.Parcelable;

public class Conversation implements Parcelable{

    /**
     * Database key. It is null until the row is inserted, and ConversationDao.updateKeyAfterInsert
     * then stores the SQLite row id here. While it is null, bindValues leaves the key parameter
     * NULL, so SQLite assigns the next key.
     */
    private Long id;
    /** 会话id */
    private long conversationId;
    /** 会话最近一条记录的时间 */
    private long lastUpdateTime;
    /** 最后一条消息 */
    private String lastMessage;
    /** 会话状态 */
    private int state;
    /** 评论状态 */
    private int commentState;

    private long countdown;

    private int doctorUin;

    /**
     * Stored as nullable text, so null is a valid value both in the table and in a parcel.
     */
    private String orderNumber;
    private int orderStatus;
    private int closeType;

    private String doctorPhone;
    private String doctorName;
    private String doctorTitle;
    private String doctorAvatar;
    private String doctorDesc;
    private String doctorSummary;
    private String doctorDepartment;
    private int doctorDepartmentId;
    private String doctorAddress;
    private String doctorSpecialty;
    private long serviceTime;
    private int doctorColumnId;
    private String doctorPraiseRate;
    private int doctorState;
    /**
     * Boxed so that an unknown count can be null. The unread_message_count column allows NULL, and
     * in a parcel null is written as -1.
     */
    private Integer unreadMessageCount;
    /**
     * syncTime and readTime are not constructor parameters and have no column in ConversationDao.
     * A Conversation built by readEntity therefore starts with both at 0, and only setters and
     * parcels carry them.
     */
    private long syncTime;
    private long readTime;

    /**
     * Leaves id and unreadMessageCount null, every string null and every primitive at 0.
     */
    public Conversation() {
    }

    /**
     * Takes every persisted field in column order 0 to 25, which is how ConversationDao.readEntity
     * passes cursor values positionally. doctorUin comes after closeType here, and serviceTime
     * after doctorState, unlike the field declarations, so positional callers must follow this
     * signature. syncTime and readTime stay 0.
     */
    public Conversation(Long id, long conversationId, long lastUpdateTime, String lastMessage, int state, int commentState, long countdown, String orderNumber, int orderStatus, int closeType, int doctorUin, String doctorPhone, String doctorName, String doctorTitle, String doctorAvatar, String doctorDesc, String doctorSummary, String doctorDepartment, int doctorDepartmentId, String doctorAddress, String doctorSpecialty, int doctorColumnId, String doctorPraiseRate, int doctorState, long serviceTime, Integer unreadMessageCount) {
        this.id = id;
        this.conversationId = conversationId;
        this.lastUpdateTime = lastUpdateTime;
        this.lastMessage = lastMessage;
        this.state = state;
        this.commentState = commentState;
        this.countdown = countdown;
        this.orderNumber = orderNumber;
        this.orderStatus = orderStatus;
        this.closeType = closeType;
        this.doctorUin = doctorUin;
        this.doctorPhone = doctorPhone;
        this.doctorName = doctorName;
        this.doctorTitle = doctorTitle;
        this.doctorAvatar = doctorAvatar;
        this.doctorDesc = doctorDesc;
        this.doctorSummary = doctorSummary;
        this.doctorDepartment = doctorDepartment;
        this.doctorDepartmentId = doctorDepartmentId;
        this.doctorAddress = doctorAddress;
        this.doctorSpecialty = doctorSpecialty;
        this.doctorColumnId = doctorColumnId;
        this.doctorPraiseRate = doctorPraiseRate;
        this.doctorState = doctorState;
        this.serviceTime = serviceTime;
        this.unreadMessageCount = unreadMessageCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getConversationId() {
        return conversationId;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }

    public int getCommentState() {
        return commentState;
    }

    public void setCommentState(int commentState) {
        this.commentState = commentState;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public int getDoctorUin() {
        return doctorUin;
    }

    public void setDoctorUin(int doctorUin) {
        this.doctorUin = doctorUin;
    }

    public String getDoctorPhone() {
        return doctorPhone;
    }

    public void setDoctorPhone(String doctorPhone) {
        this.doctorPhone = doctorPhone;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public void setDoctorAvatar(String doctorAvatar) {
        this.doctorAvatar = doctorAvatar;
    }

    public String getDoctorDesc() {
        return doctorDesc;
    }

    public void setDoctorDesc(String doctorDesc) {
        this.doctorDesc = doctorDesc;
    }

    public String getDoctorSummary() {
        return doctorSummary;
    }

    public void setDoctorSummary(String doctorSummary) {
        this.doctorSummary = doctorSummary;
    }

    public String getDoctorDepartment() {
        return doctorDepartment;
    }

    public void setDoctorDepartment(String doctorDepartment) {
        this.doctorDepartment = doctorDepartment;
    }

    public int getDoctorDepartmentId() {
        return doctorDepartmentId;
    }

    public void setDoctorDepartmentId(int doctorDepartmentId) {
        this.doctorDepartmentId = doctorDepartmentId;
    }

    public String getDoctorAddress() {
        return doctorAddress;
    }

    public void setDoctorAddress(String doctorAddress) {
        this.doctorAddress = doctorAddress;
    }

    public String getDoctorSpecialty() {
        return doctorSpecialty;
    }

    public void setDoctorSpecialty(String doctorSpecialty) {
        this.doctorSpecialty = doctorSpecialty;
    }

    public int getDoctorColumnId() {
        return doctorColumnId;
    }

    public void setDoctorColumnId(int doctorColumnId) {
        this.doctorColumnId = doctorColumnId;
    }

    public String getDoctorPraiseRate() {
        return doctorPraiseRate;
    }

    public void setDoctorPraiseRate(String doctorPraiseRate) {
        this.doctorPraiseRate = doctorPraiseRate;
    }

    public int getDoctorState() {
        return doctorState;
    }

    public void setDoctorState(int doctorState) {
        this.doctorState = doctorState;
    }

    public Integer getUnreadMessageCount() {
        return unreadMessageCount;
    }

    /**
     * Accepts null, which bindValues stores as SQL NULL by leaving parameter 26 unbound.
     */
    public void setUnreadMessageCount(Integer unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getCloseType() {
        return closeType;
    }

    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    /**
     * Returns 0 because no field holds a file descriptor; all are primitives, boxed numbers or
     * strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 28 values in a fixed order, and the Parcel constructor reads them back one for one.
     * Adding, removing or reordering a write without the matching read shifts every later value
     * into the wrong field. Strings may be null, since Parcel.writeString accepts null and
     * readString returns it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A long cannot carry null, so -1 marks a missing id and the reader maps -1 back to null.
        // For example, id 42 goes out as 42 and returns as 42, while null goes out as -1. A stored
        // id of exactly -1 would also come back as null.
        dest.writeLong(id == null ? -1 : id);
        dest.writeLong(conversationId);
        dest.writeLong(lastUpdateTime);
        dest.writeString(lastMessage);
        dest.writeInt(state);
        dest.writeInt(commentState);
        dest.writeLong(countdown);
        // doctorUin is written right after countdown, following the field declarations rather than
        // the table's column order; the reader mirrors this position.
        dest.writeInt(doctorUin);
        dest.writeString(orderNumber);
        dest.writeInt(orderStatus);
        dest.writeInt(closeType);
        dest.writeString(doctorPhone);
        dest.writeString(doctorName);
        dest.writeString(doctorTitle);
        dest.writeString(doctorAvatar);
        dest.writeString(doctorDesc);
        dest.writeString(doctorSummary);
        dest.writeString(doctorDepartment);
        dest.writeInt(doctorDepartmentId);
        dest.writeString(doctorAddress);
        dest.writeString(doctorSpecialty);
        dest.writeLong(serviceTime);
        dest.writeInt(doctorColumnId);
        dest.writeString(doctorPraiseRate);
        dest.writeInt(doctorState);
        // Uses the same -1 convention as id, written as an int: a count of 3 goes out as 3, and a
        // null count goes out as -1.
        dest.writeInt(unreadMessageCount == null ? -1 : unreadMessageCount);
        // syncTime and readTime are written last, after all the values that also exist as database
        // columns.
        dest.writeLong(syncTime);
        dest.writeLong(readTime);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. Being protected, it is reachable
     * only from this class, subclasses and code in the same package.
     */
    protected Conversation(Parcel in) {
        // Read into a primitive first so that -1, the marker written for a null id, can be turned
        // back into null before boxing.
        long tmpId = in.readLong();
        this.id = tmpId == -1 ? null : tmpId;
        this.conversationId = in.readLong();
        this.lastUpdateTime = in.readLong();
        this.lastMessage = in.readString();
        this.state = in.readInt();
        this.commentState = in.readInt();
        this.countdown = in.readLong();
        this.doctorUin = in.readInt();
        this.orderNumber = in.readString();
        this.orderStatus = in.readInt();
        this.closeType = in.readInt();
        this.doctorPhone = in.readString();
        this.doctorName = in.readString();
        this.doctorTitle = in.readString();
        this.doctorAvatar = in.readString();
        this.doctorDesc = in.readString();
        this.doctorSummary = in.readString();
        this.doctorDepartment = in.readString();
        this.doctorDepartmentId = in.readInt();
        this.doctorAddress = in.readString();
        this.doctorSpecialty = in.readString();
        this.serviceTime = in.readLong();
        this.doctorColumnId = in.readInt();
        this.doctorPraiseRate = in.readString();
        this.doctorState = in.readInt();
        // Read as a primitive so that the -1 marker can be mapped to null before the value is
        // boxed into the Integer field.
        int tmpUnreadMessageCount = in.readInt();
        this.unreadMessageCount = tmpUnreadMessageCount == -1 ? null : tmpUnreadMessageCount;
        this.syncTime = in.readLong();
        this.readTime = in.readLong();
    }

    /**
     * Android looks up a public static final field with exactly this name when it rebuilds a
     * Conversation from a Parcel. This one is created from ConversationCreator.
     */
    public static final Creator<Conversation> CREATOR = new ConversationCreator();
}
