/*
 * Opens the context menu activity when an image row is long-pressed. It passes the row position
 * and the IMAGE type ordinal as extras and uses request code 3, so the activity's result handling
 * can tell which row and kind were chosen.
 */
package com.pribelio.usereasyhin.hx.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.pribelio.usereasyhin.hx.activity.HXContextMenuActivity;

class ImageMessageLongClickListener implements View.OnLongClickListener {
        final MessageAdapter adapter;

        final int position;

        ImageMessageLongClickListener(MessageAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            adapter.activity.startActivityForResult(new Intent(adapter.activity, HXContextMenuActivity.class).putExtra("position", position).putExtra("type", EMMessage.Type.IMAGE.ordinal()), 3);
            // Returning true consumes the long press, so no ordinary click fires afterwards.
            return true;
        }
    }
