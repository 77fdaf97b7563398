/*
 * Builds command 343 with a user id and a hot question id, and reads ret and ret_msg from the
 * reply into a CommonResult; the packet has the same layout as the praise request, and only the
 * command id differs.
 */
package com.pribelio.common.protocol;

import android.content.Context;

/**
 * Add a new negative comment to a hot question.
 */
public class AddNegativeCommentRequest extends Request<RegisterRequest.CommonResult> {

    private String userId;
    private int hotQuestionId;

    public AddNegativeCommentRequest(Context context) {
        super(context);
        setCmdId(343);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setHotQuestionId(int hotQuestionId) {
        this.hotQuestionId = hotQuestionId;
    }

    @Override
    public int onPacket(PacketBuff packer) {
        packer.putString("user_id", userId);
        // An id that was never set is sent as 0.
        packer.putInt("hot_question_id", hotQuestionId);
        return 0;
    }

    @Override
    public RegisterRequest.CommonResult parserResponse(PacketBuff parser) throws ErrorResponse,
            InvalidProtocolBufferException {
        RegisterRequest.CommonResult commonResult = new RegisterRequest.CommonResult();
        commonResult.setRet(parser.getInt("ret"));
        commonResult.setMsg(parser.getString("ret_msg"));
        return commonResult;
    }

}
