package com.pribelio.usereasyhin.request;

import android.content.Context;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.ProtocolEntityArray;
import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.database.Consult;

/**
 * Fetches one free consult by its sheet id (command 360, beside ConsultSyncRequest's 359). The
 * reply's record_list holds that one record, in ConsultSyncRequest's form.
 */
public class ConsultInfoRequest extends Request<Consult> {
    private long sheetId;

    /**
     * An empty record_list gives null, which the base class reports as a format error.
     */
    @Override
    public Consult parserResponse(PacketBuff packet) throws ErrorResponse, InvalidProtocolBufferException {
        ProtocolEntityArray array = packet.getEntityArray("record_list");
        return array.length() == 0 ? null : ConsultSyncRequest.parseConsult(array.get(0));
    }

    public ConsultInfoRequest(Context context, long sheetId) {
        super(context);
        setCmdId(360);
        this.sheetId = sheetId;
    }

    @Override
    public int onPacket(PacketBuff packet) {
        packet.putLong("sheet_id", sheetId);
        return 0;
    }
}
