/*
 * Sends a reward order with command 432 and returns the values needed to continue payment.
 * onPacket writes all six reward fields from the Reward supplied at construction. parseResult
 * copies reward_id, prepay_id, app_id and mch_id into a PayParams.
 */
package com.pribelio.usereasyhin.request;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.entity.Reward;

/**
 * 打赏请求
 */
public class RewardRequest extends Request<RewardRequest.PayParams> {
    /**
     * Must be non-null, since onPacket reads every field from it without a check.
     */
    private Reward reward;

    /**
     * Plain holder filled only by parseResult, one field per response key.
     */
    public static class PayParams {
        public long rewardId;
        public String prepayId;
        public String appId;
        public String mchId;
    }

    @Override
    public RewardRequest.PayParams parserResponse(PacketBuff packet) throws ErrorResponse, InvalidProtocolBufferException {
        return parseResult(packet);
    }

    public RewardRequest(Reward reward) {
        // Uses the application singleton as the Context, so callers need not supply one.
        super(UserPribeLioApp.getInstance());
        setCmdId(432);
        this.reward = reward;
    }

    @Override
    public int onPacket(PacketBuff packet) {
        packet.putInt("reward_type", reward.getRewardType());
        packet.putString("reward_text", reward.getRewardText());
        packet.putInt("reward_money", reward.getRewardMoney());
        packet.putInt("doctor_id", reward.getDoctorId());
        //问诊类型
        packet.putInt("interrogation_type", reward.getInterrogationType());
        //问诊单编号
        packet.putLong("interrogation_id", reward.getInterrogationId());
        return 0;
    }

    public PayParams parseResult(PacketBuff response) throws ErrorResponse, InvalidProtocolBufferException{
        PayParams result = new PayParams();
        result.rewardId = response.getLong("reward_id");
        result.prepayId = response.getString("prepay_id");
        result.appId = response.getString("app_id");
        result.mchId = response.getString("mch_id");
        return result;
    }
}
