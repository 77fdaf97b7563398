/*
 * Requests one page of consume records of a given type under command 200. Both values are fixed at
 * construction and written by onPacket. Decoding is delegated to EntityParser.parseConsumes, so
 * the wire layout of a Consume is handled there and not here.
 */
package com.pribelio.usereasyhin.request;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.entity.Consume;

import java.util.List;

public class ConsumeListRequest extends Request<List<Consume>> {
    private int type;
    private int pageIndex;

    @Override
    public List<Consume> parserResponse(PacketBuff packetBuff) throws ErrorResponse,
            InvalidProtocolBufferException {
        return parseConsumes(packetBuff);
    }

    /**
     * Here the page index is a constructor argument with no setter, so paging means building a new
     * request for each page.
     */
    public ConsumeListRequest(int type, int pageIndex) {
        super(UserPribeLioApp.getInstance());
        setCmdId(200);

        this.type = type;
        this.pageIndex = pageIndex;
    }

    @Override
    public int onPacket(PacketBuff packetBuff) {
        packetBuff.putInt("type", type);
        packetBuff.putInt("page_index", pageIndex);
        return 0;
    }

    public List<Consume> parseConsumes(PacketBuff packetBuff) throws ErrorResponse,
            InvalidProtocolBufferException {
        return EntityParser.parseConsumes(packetBuff);
    }
}
