/*
 * Builds the command-211 withdrawal request. The four setters fill money, name, phone and type,
 * and onPacket writes them exactly as they stand, so a field never set goes out as 0 or null. The
 * reply is not judged here: its ret code and ret_msg text are copied into a CommonResult for the
 * caller to read.
 */
package com.pribelio.usereasyhin.request;

import android.content.Context;

import com.pribelio.common.protocol.InvalidProtocolBufferException;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.protocol.Request;

/**
 * Asks to withdraw balance (command 211): money in cents, the payee's real name and phone, and the
 * way it is paid out (1 = the bound WeChat account).
 */
public class WithdrawRequest extends Request<RegisterRequest.CommonResult> {
    /**
     * In cents, so 1050 asks for 10.50; kept as an int.
     */
    private int money;
    private String name;
    private String phone;
    /**
     * Payout method; 1 is the bound WeChat account, and 0 is sent if setType is never called.
     */
    private int type;

    @Override
    public RegisterRequest.CommonResult parserResponse(PacketBuff packet) throws ErrorResponse, InvalidProtocolBufferException {
        // The ret code and message are copied without being checked, so deciding success from ret
        // is left to the caller.
        RegisterRequest.CommonResult result = new RegisterRequest.CommonResult();
        result.setRet(packet.getInt("ret"));
        result.setMsg(packet.getString("ret_msg"));
        return result;
    }

    public WithdrawRequest(Context context) {
        super(context);
        setCmdId(211);
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int onPacket(PacketBuff packet) {
        packet.putInt("money", money);
        packet.putString("name", name);
        packet.putString("phone", phone);
        packet.putInt("type", type);
        return 0;
    }
}
