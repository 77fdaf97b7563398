/*
 * Queries the account balance together with one page of cash-out records under command 210. The
 * page set with setPageIndex is the only field onPacket writes. parserResponse hands the reply to
 * parseBalanceInfo, which builds a BalanceInfoEntity from the "balance" int and the "list" array.
 */
package com.pribelio.usereasyhin.request;

import android.content.Context;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.ProtocolEntity;
import com.pribelio.common.protocol.ProtocolEntityArray;
import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.entity.BalanceInfoEntity;
import com.pribelio.usereasyhin.entity.CashOutRecordEntity;

import java.util.ArrayList;

public class BalanceQueryRequest extends Request<BalanceInfoEntity> {
    /**
     * Stays 0 until setPageIndex is called, so a request sent without calling it asks for page 0.
     */
    private int pageIndex;

    @Override
    public BalanceInfoEntity parserResponse(PacketBuff packetBuff) throws ErrorResponse,
            InvalidProtocolBufferException {
        return parseBalanceInfo(packetBuff);
    }

    public BalanceQueryRequest(Context context) {
        super(context);
        setCmdId(210);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public int onPacket(PacketBuff packetBuff) {
        packetBuff.putInt("page_index", this.pageIndex);
        return 0;
    }

    public BalanceInfoEntity parseBalanceInfo(PacketBuff packetBuff) throws ErrorResponse,
            InvalidProtocolBufferException {
        // Balance is read first and the records afterwards, so a missing "list" field throws only
        // after the balance has been set on the entity, and that entity is then never returned.
        BalanceInfoEntity infoEntity = new BalanceInfoEntity();
        int balance = packetBuff.getInt("balance");
        infoEntity.setBalance(balance);
        ArrayList<CashOutRecordEntity> recordEntityList = new ArrayList<>();
        ProtocolEntityArray array = packetBuff.getEntityArray("list");
        int length = array.length();

        ProtocolEntity pe = null;
        CashOutRecordEntity recordEntity = null;
        // Each "list" element becomes one CashOutRecordEntity, appended in array order. An empty
        // array leaves the entity with an empty, non-null record list.
        for (int i = 0; i < length; i++) {
            pe = array.get(i);
            recordEntity = new CashOutRecordEntity();
            recordEntity.setWithdrawId(pe.getLong("withdraw_id"));
            recordEntity.setLastTime(pe.getLong("last_time"));
            recordEntity.setStatus(pe.getInt("status"));
            recordEntity.setMoney(pe.getInt("money"));

            recordEntityList.add(recordEntity);
        }
        infoEntity.setRecordEntityList(recordEntityList);
        return infoEntity;
    }
}
