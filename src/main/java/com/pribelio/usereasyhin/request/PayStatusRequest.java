package com.pribelio.usereasyhin.request;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.Request;
import com.pribelio.common.ui.BasePribeLioApp;

/**
 * Asks whether a reward made by RewardRequest (432) has been paid (command 433): true once the
 * server has the payment.
 */
public class PayStatusRequest extends Request<Boolean> {
    private long rewardId;

    @Override
    public Boolean parserResponse(PacketBuff packet) throws ErrorResponse, InvalidProtocolBufferException {
        return packet.getInt("pay_status") == 1;
    }

    public PayStatusRequest(long rewardId) {
        super(BasePribeLioApp.getInstance());
        setCmdId(433);
        this.rewardId = rewardId;
    }

    @Override
    public int onPacket(PacketBuff packet) {
        packet.putLong("reward_id", rewardId);
        return 0;
    }
}
