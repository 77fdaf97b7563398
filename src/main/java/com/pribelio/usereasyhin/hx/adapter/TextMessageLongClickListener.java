/*
 * Opens the context menu activity when a text row is long-pressed, sending the row position and
 * the TXT type ordinal under request code 3.
 */
package com.pribelio.usereasyhin.hx.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.pribelio.usereasyhin.hx.activity.HXContextMenuActivity;

class TextMessageLongClickListener implements View.OnLongClickListener {
        final MessageAdapter adapter;

        final int position;

        TextMessageLongClickListener(MessageAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            adapter.activity.startActivityForResult(new Intent(adapter.activity, HXContextMenuActivity.class).putExtra("position", position).putExtra("type", EMMessage.Type.TXT.ordinal()), 3);
            // Returning true marks the long press as handled, so it does not also fire a click.
            return true;
        }
    }
