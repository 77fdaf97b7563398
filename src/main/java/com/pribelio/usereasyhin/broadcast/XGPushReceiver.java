/*
 * Receives Tencent XG push callbacks; only pass-through text messages are handled, and every other
 * callback is empty. For each text message it records a user operation, reads the opcode and
 * sender id from the JSON custom content, and starts NewMsgNotifyReceiverService with the opcode
 * as its command.
 */
package com.pribelio.usereasyhin.broadcast;

import android.content.Context;
import android.content.Intent;

import com.apkfuns.logutils.LogUtils;
import com.pribelio.common.utils.UserOperationRecord;
import com.pribelio.usereasyhin.entity.XGMessage;
import com.pribelio.usereasyhin.service.NewMsgNotifyReceiverService;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONObject;

public class XGPushReceiver extends XGPushBaseReceiver{


    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {

    }

    @Override
    public void onUnregisterResult(Context context, int i) {

    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {

    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {

        // Recorded before parsing, so a message that later fails to parse is still counted.
        UserOperationRecord.getInstance().addRecord(90001, 0);

        try {
            XGMessage message = parseMessage(xgPushTextMessage);
            startNotifyService(context, message);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {

    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {

    }

    private void startNotifyService(Context context, XGMessage message) {
        Intent intent = new Intent(context, NewMsgNotifyReceiverService.class);
        // Only the opcode is forwarded; the title, content and sender id parsed into the message
        // are not passed on.
        intent.putExtra("cmd", message.getOpCode());
        LogUtils.d("XG_CMD:" + message.getOpCode());
        intent.setAction("handle_service_cmd");
        context.startService(intent);
    }

    private XGMessage parseMessage(XGPushTextMessage message) throws Exception {
        XGMessage msg = new XGMessage();
        msg.setTitle(message.getTitle());
        msg.setContent(message.getContent());

        String customContent = message.getCustomContent();
        JSONObject jsonObject = new JSONObject(customContent);
        // optInt yields 0 when a key is absent or not numeric, so a missing opcode is forwarded as
        // 0 rather than failing.
        msg.setOpCode(jsonObject.optInt("opcode"));
        msg.setUin(jsonObject.optInt("senderid"));

        return msg;
    }
}
