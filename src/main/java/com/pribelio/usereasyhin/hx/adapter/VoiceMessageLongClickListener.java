/*
 * Opens the context menu activity when a voice row is long-pressed, passing the row position and
 * the VOICE type ordinal as extras under request code 3.
 */
package com.pribelio.usereasyhin.hx.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.pribelio.usereasyhin.hx.activity.HXContextMenuActivity;

class VoiceMessageLongClickListener implements View.OnLongClickListener {
        final MessageAdapter adapter;

        final int position;

        VoiceMessageLongClickListener(MessageAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            adapter.activity.startActivityForResult(new Intent(adapter.activity, HXContextMenuActivity.class).putExtra("position", position).putExtra("type", EMMessage.Type.VOICE.ordinal()), 3);
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }
