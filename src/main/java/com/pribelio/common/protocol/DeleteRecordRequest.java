/*
 * Asks the server to delete one record, identified by user id, baby id and record id, all set
 * through the setters before packing. Unset ints go out as 0 and an unset user id as null. The
 * record_id from the reply is returned, boxed.
 */
package com.pribelio.common.protocol;

import android.content.Context;

/**
 * 删除生长记录请求
 */
public class DeleteRecordRequest extends Request<Integer> {

    private int babyId;
    private int recordId;
    private String userId;

    public DeleteRecordRequest(Context context) {
        super(context);
        setCmdId(336);
    }

    @Override
    public int onPacket(PacketBuff pack) {
        pack.putString("user_id", userId);
        pack.putInt("baby_id", babyId);
        pack.putInt("record_id", recordId);
        return 0;
    }

    @Override
    public Integer parserResponse(PacketBuff pack) throws ErrorResponse, InvalidProtocolBufferException {
        int ret = pack.getInt("record_id");
        return ret;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }
}
