/*
 * Fetches a page of cash coupons of a given type under command 204. The type is fixed at
 * construction and the page index is set afterwards. onPacket writes both, and parseCashCoupons
 * maps each "list" entry to a CashCouponEntity.
 */
package com.pribelio.usereasyhin.request;

import com.apkfuns.logutils.LogUtils;
import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.ProtocolEntity;
import com.pribelio.common.protocol.ProtocolEntityArray;
import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.entity.CashCouponEntity;

import java.util.ArrayList;
import java.util.List;

public class CashCouponListRequest extends Request<List<CashCouponEntity>> {
    private int type;
    /**
     * Defaults to 0 if setPageIndex is never called before sending.
     */
    private int pageIndex;

    @Override
    public List<CashCouponEntity> parserResponse(PacketBuff packetBuff) throws ErrorResponse, InvalidProtocolBufferException {
        return parseCashCoupons(packetBuff);
    }

    public CashCouponListRequest(int type) {
        // Uses the application singleton as the context, so callers need no Context of their own.
        super(UserPribeLioApp.getInstance());
        setCmdId(204);

        this.type = type;
    }

    @Override
    public int onPacket(PacketBuff packetBuff) {
        packetBuff.putInt("type", type);
        packetBuff.putInt("page_index", pageIndex);
        return 0;
    }

    /**
     * 设置页码索引
     * @param pageIndex 页码索引
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * The result keeps the reply's array order. An empty "list" gives an empty list, not null.
     */
    public List<CashCouponEntity> parseCashCoupons(PacketBuff packetBuff) throws ErrorResponse, InvalidProtocolBufferException {
        List<CashCouponEntity> cashCouponList = new ArrayList<>();

        ProtocolEntityArray array = packetBuff.getEntityArray("list");

        int length = array.length();
        ProtocolEntity pe = null;
        for (int i = 0; i < length; i++) {
            pe = array.get(i);
            CashCouponEntity cashCouponEntity = new CashCouponEntity();
            cashCouponEntity.setCash_coupon_id(pe.getLong("cash_coupon_id"));
            // Reads "cash_coupon_id" a second time only to log it at debug level. The stored value
            // comes from the line above.
            LogUtils.d("cash_coupon_id-->" + pe.getLong("cash_coupon_id"));
            cashCouponEntity.setMoney(pe.getInt("money"));
            cashCouponEntity.setStatus(pe.getInt("status"));
            cashCouponEntity.setValid_time(pe.getLong("valid_time"));
            cashCouponEntity.setOwner(pe.getString("owner"));
            cashCouponList.add(cashCouponEntity);
        }
        return cashCouponList;
    }
}
