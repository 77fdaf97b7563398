/*
 * Queries the patient period under command 209 with no request fields. The reply is handed to
 * EntityParser.parsePatientPeriod to build a PatientPeriod.
 */
package com.pribelio.usereasyhin.request;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.entity.PatientPeriod;

public class PatientPeriodRequest extends Request {

    /**
     * Declared to return Object because the class extends the raw Request type. The value actually
     * returned is a PatientPeriod.
     */
    @Override
    public Object parserResponse(PacketBuff packetBuff) throws ErrorResponse,
            InvalidProtocolBufferException {
        return parsePatientPeriod(packetBuff);
    }

    public PatientPeriodRequest() {
        super(UserPribeLioApp.getInstance());
        setCmdId(209);
    }

    @Override
    public int onPacket(PacketBuff packetBuff) {
        return 0;
    }

    public PatientPeriod parsePatientPeriod(PacketBuff packetBuff) throws ErrorResponse, InvalidProtocolBufferException {
        return EntityParser.parsePatientPeriod(packetBuff);
    }

}
