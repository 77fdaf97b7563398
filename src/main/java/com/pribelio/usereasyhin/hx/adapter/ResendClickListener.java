/*
 * Handles a tap on a row's resend control. Without a network connection it only shows a
 * network-error toast; otherwise it opens a confirmation dialog activity with the row position and
 * waits for its result under a request code chosen by message type.
 */
package com.pribelio.usereasyhin.hx.adapter;

import android.content.Intent;
import android.view.View;

import com.bbmm.share.R;
import com.easemob.chat.EMMessage;
import com.pribelio.common.utils.net.NetUtils;
import com.pribelio.usereasyhin.hx.activity.HXAlertDialogActivity;
import com.pribelio.usereasyhin.utils.ToastUtil;

class ResendClickListener implements View.OnClickListener {
        final MessageAdapter adapter;

        final int position;

        final EMMessage message;

        ResendClickListener(MessageAdapter adapter, int position, EMMessage message) {
            this.adapter = adapter;
            this.position = position;
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            if (!NetUtils.checkNetWork(adapter.context)) {
                ToastUtil.showShortResource(R.string.network_exception);
            } else {
                Intent intent = new Intent(adapter.activity, HXAlertDialogActivity.class);
                intent.putExtra("msg", "确认重发该信息？");
                intent.putExtra("title", "重发");
                intent.putExtra("cancel", true);
                intent.putExtra("position", position);
                // Request codes 5, 6 and 7 stand for text, voice and image. For any other type,
                // such as VIDEO, the intent is built but no activity starts, so the tap has no
                // effect.
                if (message.getType() == EMMessage.Type.TXT) {
                    adapter.activity.startActivityForResult(intent, 5);
                } else if (message.getType() == EMMessage.Type.VOICE) {
                    adapter.activity.startActivityForResult(intent, 6);
                } else if (message.getType() == EMMessage.Type.IMAGE) {
                    adapter.activity.startActivityForResult(intent, 7);
                }
            }
        }
    }
