/*
 * Requests the message list of one consult sheet with command 369, passing a message id as a
 * cursor. parseMessages maps each msg_list entry to a ConsultMessage, decoding content bytes as
 * UTF-8 and converting time and voice duration through Tools helpers. Callers set sheetId and
 * msgId before the request is sent.
 */
package com.pribelio.usereasyhin.request;

import android.content.Context;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.ProtocolEntity;
import com.pribelio.common.protocol.ProtocolEntityArray;
import com.pribelio.common.protocol.Request;
import com.pribelio.common.utils.Tools;
import com.pribelio.usereasyhin.database.ConsultMessage;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 消息列表
 */
public class ConsultMessageListRequest extends Request<ArrayList<ConsultMessage>> {
    /**
     * Defaults to 0 if setMsgId is never called. Only the setter maps 0 to Long.MAX_VALUE.
     */
    private long msgId;
    private long sheetId;

    @Override
    public ArrayList<ConsultMessage> parserResponse(PacketBuff packet) throws ErrorResponse, InvalidProtocolBufferException {
        return parseMessages(packet);
    }

    public ConsultMessageListRequest(Context context) {
        super(context);
        setCmdId(369);
    }

    public void setMsgId(long msgId) {
        // A zero id is sent as Long.MAX_VALUE, the largest long. Any other value, including a
        // negative one, is sent unchanged.
        if (msgId == 0) {
            this.msgId = Long.MAX_VALUE;
        } else {
            this.msgId = msgId;
        }
    }

    public void setSheetId(long sheetId) {
        this.sheetId = sheetId;
    }

    @Override
    public int onPacket(PacketBuff packet) {
        packet.putLong("msg_id", msgId);
        packet.putLong("sheet_id", sheetId);
        return 0;
    }

    /**
     * Static, so it can parse any packet carrying msg_list without an instance. An empty array
     * yields an empty list.
     */
    public static ArrayList<ConsultMessage> parseMessages(PacketBuff response) throws ErrorResponse, InvalidProtocolBufferException {
        ArrayList<ConsultMessage> arrayList = new ArrayList<>();
        ProtocolEntityArray array = response.getEntityArray("msg_list");
        int size = array.length();
        for (int index = 0; index < size; index++) {
            ProtocolEntity protocolEntity = array.get(index);
            ConsultMessage message = new ConsultMessage();
            message.setConsultId(protocolEntity.getLong("sheet_id"));//咨询单编号
            message.setServerId(protocolEntity.getLong("msg_id"));//消息编号
            message.setMsgType(protocolEntity.getInt("msg_type"));//消息类型
            message.setContentType(protocolEntity.getInt("content_type"));//内容类型
            // Content arrives as raw bytes rather than a string and is decoded explicitly below.
            byte[] conByte = protocolEntity.getBytes("msg_content");
            String content = "";
            try {
                // Java platforms must support UTF-8, so the catch below does not fire in practice.
                // If it did, content would stay "" rather than null.
                content = new String(conByte, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            message.setContent(content);
            message.setMsgDirect(protocolEntity.getInt("msg_direct"));//消息方向
            // create_time arrives as a string and is converted by Tools.getMsgTime before storing.
            message.setTime(Tools.getMsgTime(protocolEntity.getString("create_time")));
            message.setName(protocolEntity.getString("doctor_name"));//医生名字
            message.setDoctorHeadImg(protocolEntity.getString("doctor_headimg"));//医生头像
            message.setDoctorId(protocolEntity.getInt("doctor_id"));

            //语音时长
            message.setVoiceDuration(Tools.voiceTimeConvertStr(protocolEntity.getLong("voice_duration")));
            arrayList.add(message);
        }
        return arrayList;
    }
}
