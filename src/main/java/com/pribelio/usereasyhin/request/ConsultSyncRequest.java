/*
 * Synchronises the signed-in user's consultation records under command 359. The constructor
 * captures the session user id along with a cut-off time and an update type, and onPacket sends
 * these three. parseConsults turns each "record_list" entry into a Consult through the static
 * parseConsult, which also works on a single entity by itself.
 */
package com.pribelio.usereasyhin.request;

import android.content.Context;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.ProtocolEntity;
import com.pribelio.common.protocol.ProtocolEntityArray;
import com.pribelio.common.protocol.Request;
import com.pribelio.common.ui.BasePribeLioApp;
import com.pribelio.usereasyhin.database.Consult;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class ConsultSyncRequest extends Request {
    /**
     * Read once in the constructor, so a later change of session user does not reach a request
     * that is already built.
     */
    private String userId;
    private long recordLastRspTime;//截止到哪一条消息过来同步消息
    /**
     * Passed through unchanged as "update_type". This class gives no meaning to its values.
     */
    private int updateType;

    @Override
    public Object parserResponse(PacketBuff packetBuff) throws ErrorResponse,
            InvalidProtocolBufferException {
        return parseConsults(packetBuff);
    }

    /**
     * The context's application context must be a BasePribeLioApp, or the cast below throws
     * ClassCastException.
     */
    public ConsultSyncRequest(Context context, long recordLastRspTime, int updateType) {
        super(context);
        setCmdId(359);
        // getApplicationContext is used instead of the given context, so an Activity context works
        // here too.
        userId = ((BasePribeLioApp) context.getApplicationContext()).getSessionUserId();
        this.recordLastRspTime = recordLastRspTime;
        this.updateType = updateType;
    }

    @Override
    public int onPacket(PacketBuff packetBuff) {
        packetBuff.putString("user_id", userId);
        packetBuff.putLong("record_last_rsp_time", recordLastRspTime);
        packetBuff.putInt("update_type", updateType);
        return 0;
    }

    /**
     * Entries keep array order, and an empty "record_list" gives an empty list.
     */
    public List<Consult> parseConsults(PacketBuff packetBuff) throws ErrorResponse,
            InvalidProtocolBufferException {
        List<Consult> list = new ArrayList<>();

        ProtocolEntityArray array = packetBuff.getEntityArray("record_list");

        int length = array.length();
        for (int i = 0; i < length; i++) {
            list.add(parseConsult(array.get(i)));
        }

        return list;
    }

    /**
     * One record_list entry (or ConsultInfoRequest's single record) as a fresh Consult.
     */
    public static Consult parseConsult(ProtocolEntity pe) throws ErrorResponse,
            InvalidProtocolBufferException {
        // msg_content arrives as raw bytes and is decoded here as UTF-8, unlike the other text
        // fields, which come through getString. Charset.decode replaces malformed byte sequences
        // instead of throwing.
        final Charset UTF8_CHARSET = Charset.forName("UTF-8");
        Consult consult = new Consult();
        consult.setConsultId(pe.getLong("sheet_id"));
        consult.setProblemDesc(UTF8_CHARSET.decode(ByteBuffer.wrap(pe.getBytes("msg_content"))).toString());
        consult.setSymptoms(pe.getString("symp_list"));
        consult.setPicJson(pe.getString("pic_list"));
        consult.setCreateTime(pe.getString("create_time"));
        consult.setStatus(pe.getInt("record_state"));
        // The record's "record_last_rsp_time" becomes the Consult's update time. This is the same
        // field name the constructor's cut-off is sent under.
        consult.setUpdateTime(pe.getLong("record_last_rsp_time"));
        consult.setLastDoctorReply(pe.getString("doctor_resp"));
        consult.setDoctorId(pe.getInt("doctor_id"));
        consult.setDoctorName(pe.getString("doctor_name"));
        consult.setDoctorAddr(pe.getString("doctor_addr"));
        consult.setDoctorAvatar(pe.getString("doctor_headimg"));
        consult.setAnalyzeText(pe.getString("doctor_analysis"));
        consult.setSuggestText(pe.getString("doctor_advice"));
        consult.setDoctorDep(pe.getString("doctor_dep"));
        consult.setDoctorPraiseRate(pe.getString("doctor_praise_rate"));
        consult.setCommentState(pe.getInt("is_comment"));
        consult.setSuggestJson(pe.getString("feedback_resource"));
        consult.setPatientType(pe.getInt("patient_type"));
        // The wire fields "gender" and "age" are stored as the baby's sex and the mother's age.
        consult.setBabySex(pe.getInt("gender"));
        consult.setMotherAge(pe.getInt("age"));
        consult.setBirthday(pe.getString("date_description"));
        consult.setReplyState(pe.getInt("is_can_reply"));
        return consult;
    }

}
