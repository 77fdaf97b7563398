/*
 * Submits a comment on a conversation's doctor under command 399. Callers fill the seven fields
 * through setters after construction, onPacket writes all of them, and the reply's "warm_reminder"
 * string is returned as the result.
 */
package com.pribelio.usereasyhin.request;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.UserPribeLioApp;

public class SubmitCommentRequest extends Request{
    /**
     * Any numeric field left unset goes out as 0, and an unset comment goes out as null, because
     * onPacket writes every field without checks.
     */
    private long conversationId;
    private int doctorUin;
    private String comment;
    private int isPraise;
    private int recSpeed;
    private int medicalLevel;
    private int serviceAttitude;

    @Override
    public Object parserResponse(PacketBuff packetBuff) throws ErrorResponse, InvalidProtocolBufferException {
        return parseWarmReminder(packetBuff);
    }

    /**
     * The constructor takes no arguments, so the setters must be called before the request is
     * sent.
     */
    public SubmitCommentRequest() {
        super(UserPribeLioApp.getInstance());
        setCmdId(399);
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setDoctorUin(int id) {
        this.doctorUin = id;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public void setMedicalLevel(int medicalLevel){
        this.medicalLevel=medicalLevel;
    }

    public void setRecSpeed(int recSpeed){
        this.recSpeed=recSpeed;
    }

    public void setServiceAttitude(int serviceAttitude){
        this.serviceAttitude=serviceAttitude;
    }

    @Override
    public int onPacket(PacketBuff packetBuff) {
        packetBuff.putLong("conversation_id", this.conversationId);
        packetBuff.putInt("doctor_uin", this.doctorUin);
        packetBuff.putString("comment", comment);
        packetBuff.putInt("is_praise", this.isPraise);
        packetBuff.putInt("rec_speed",this.recSpeed);
        packetBuff.putInt("medical_level",this.medicalLevel);
        packetBuff.putInt("service_attitude",this.serviceAttitude);
        return 0;
    }

    /**
     * The string is returned through the Object-typed parserResponse, so callers cast it back to
     * String.
     */
    public String parseWarmReminder(PacketBuff packetBuff) throws ErrorResponse, InvalidProtocolBufferException {
        return packetBuff.getString("warm_reminder");
    }
}
