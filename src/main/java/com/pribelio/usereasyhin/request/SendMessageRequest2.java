package com.pribelio.usereasyhin.request;

import android.content.Context;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.database.ConsultMessage;

import java.nio.charset.Charset;
import java.util.List;

/**
 * Free consults (command 356): session type 1 asks a new consult in a department, 2 asks a new
 * consult of a doctor, 3 sends a message in an existing consult. The content is the question or
 * message text, or a file's address for pictures and voice. The reply describes the consult and
 * the message the server stored, plus any messages it added (msg_list, as in
 * ConsultMessageListRequest).
 */
public class SendMessageRequest2 extends Request<SendMessageRequest2.SendMessageResponse> {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private int sessionType;
    private String content;
    private long sheetId;
    /** 1 text, 2 picture, 3 voice. */
    private int msgType = 1;
    /** The client's own id of the message; the reply hands it back as getUid. */
    private long msgUid;
    private long voiceDuration;
    private String extra;
    private int doctorId;
    private int departmentId;
    private String picList;
    private int patientType;
    private int gender;
    private int age;
    private String birthday;

    /**
     * Filled from the reply; uid is this request's own message id.
     */
    public static class SendMessageResponse {
        long uid;
        long consultId;
        long msgId;
        String time;
        String url;
        long updateTime;
        int doctorId;
        String doctorName;
        String doctorAvatar;
        int departmentId;
        String departmentName;
        long sessionId;
        List<ConsultMessage> messages;

        public long getUid() {
            return uid;
        }

        public long getConsultId() {
            return consultId;
        }

        public long getMsgId() {
            return msgId;
        }

        /** The message's time as the server writes it ("yyyy-MM-dd HH:mm:ss"). */
        public String getTime() {
            return time;
        }

        /** The consult's creation time, in the same form. */
        public String getCreateTime() {
            return time;
        }

        /** The stored content: the text, or the file's address. */
        public String getUrl() {
            return url;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public int getDoctorId() {
            return doctorId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getDoctorAvatar() {
            return doctorAvatar;
        }

        public int getDepartmentId() {
            return departmentId;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public long getSessionId() {
            return sessionId;
        }

        /** The id of the message stored for this request (the question itself for a new consult). */
        public long getLastMessageId() {
            return msgId;
        }

        public List<ConsultMessage> getMessages() {
            return messages;
        }
    }

    public SendMessageRequest2(Context context, int sessionType, String content) {
        super(context);
        setCmdId(356);
        this.sessionType = sessionType;
        this.content = content;
    }

    /**
     * A message in consult sheetId; the content replaces the one given to the constructor.
     */
    public void setMessage(long sheetId, int msgType, String content) {
        this.sheetId = sheetId;
        this.msgType = msgType;
        this.content = content;
    }

    /**
     * Like setMessage; a null path keeps the constructor's content (text messages).
     */
    public void setParams(long sheetId, int msgType, String path) {
        setMessage(sheetId, msgType, path != null ? path : content);
    }

    public void setMsgUid(long msgUid) {
        this.msgUid = msgUid;
    }

    /**
     * The chat screen's message id, which is the time the message was made.
     */
    public void setTime(long uid) {
        this.msgUid = uid;
    }

    /** The recording length (ms), sent as voice_duration. */
    public void setVoiceDuration(long duration) {
        this.voiceDuration = duration;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /** A new consult of one doctor, with the uploaded pictures' addresses as a JSON list. */
    public void setDoctorInfo(int doctorId, int departmentId, String picList) {
        this.doctorId = doctorId;
        this.departmentId = departmentId;
        this.picList = picList;
    }

    /** A new consult in a department, with the uploaded pictures' addresses as a JSON list. */
    public void setDepartmentInfo(int departmentId, String picList) {
        this.departmentId = departmentId;
        this.picList = picList;
    }

    /** Patient type (1 baby, 2 mother), the baby's sex, the mother's age and the birthday or due date. */
    public void setPatientInfo(int patientType, int gender, int age, String birthday) {
        this.patientType = patientType;
        this.gender = gender;
        this.age = age;
        this.birthday = birthday;
    }

    @Override
    public int onPacket(PacketBuff packet) {
        packet.putInt("session_type", sessionType);
        packet.putInt("msg_type", msgType);
        packet.putBytes("msg_content", (content == null ? "" : content).getBytes(UTF8));
        packet.putLong("msg_uid", msgUid);
        if (sessionType == 3) {
            packet.putLong("sheet_id", sheetId);
            packet.putLong("voice_duration", voiceDuration);
        } else {
            if (sessionType == 2) {
                packet.putInt("doctor_id", doctorId);
            }
            packet.putInt("department_id", departmentId);
            packet.putString("pic_list", picList == null ? "" : picList);
            packet.putInt("patient_type", patientType);
            packet.putInt("gender", gender);
            packet.putInt("age", age);
            packet.putString("date_description", birthday == null ? "" : birthday);
        }
        if (extra != null) {
            packet.putString("extra", extra);
        }
        return 0;
    }

    @Override
    public SendMessageResponse parserResponse(PacketBuff packet) throws ErrorResponse, InvalidProtocolBufferException {
        SendMessageResponse response = new SendMessageResponse();
        response.uid = msgUid;
        response.consultId = packet.getLong("sheet_id");
        response.msgId = packet.getLong("msg_id");
        response.time = packet.getString("create_time");
        byte[] stored = packet.getBytes("msg_content");
        response.url = stored == null ? null : new String(stored, UTF8);
        response.updateTime = packet.getLong("record_last_rsp_time");
        response.doctorId = packet.getInt("doctor_id");
        response.doctorName = packet.getString("doctor_name");
        response.doctorAvatar = packet.getString("doctor_headimg");
        response.departmentId = packet.getInt("department_id");
        response.departmentName = packet.getString("department_name");
        response.sessionId = packet.getLong("session_id");
        response.messages = ConsultMessageListRequest.parseMessages(packet);
        return response;
    }
}
