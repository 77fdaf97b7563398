/*
 * Sends one department id and returns the int state from the reply, boxed into an Integer. The id
 * goes out as 0 unless setDepartmentId was called before packing.
 */
package com.pribelio.common.protocol;

import android.content.Context;

/**
 * 获取科室的服务状态
 */
public class GetDepartmentStateRequest extends Request<Integer> {

    private int mDepartmentId;

    public GetDepartmentStateRequest(Context context) {
        super(context);
        setCmdId(381);
    }

    public void setDepartmentId(int departmentId) {
        mDepartmentId = departmentId;
    }

    @Override
    public int onPacket(PacketBuff buf) {
        buf.putInt("department_id", mDepartmentId);
        return 0;
    }

    @Override
    public Integer parserResponse(PacketBuff buf) throws ErrorResponse, InvalidProtocolBufferException {
        return buf.getInt("state");
    }

}
