/*
 * Starts the context menu activity for result with request code 3 when a text row is long-pressed,
 * with extras for the row position and the TXT ordinal. This is the same request the other text
 * long-press listener sends.
 */
package com.pribelio.usereasyhin.hx.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.pribelio.usereasyhin.hx.activity.HXContextMenuActivity;

class TextMessageMenuLongClickListener implements View.OnLongClickListener {
        final MessageAdapter adapter;

        final int position;

        TextMessageMenuLongClickListener(MessageAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            adapter.activity.startActivityForResult(new Intent(adapter.activity, HXContextMenuActivity.class).putExtra("position", position).putExtra("type", EMMessage.Type.TXT.ordinal()), 3);
            return true;
        }
    }
