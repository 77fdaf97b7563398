/*
 * Click listener for a failed message's resend icon. create captures an int, the message text and
 * its time at bind time, and onClick passes them with the clicked view to the adapter's
 * dispatchResend. Rebinding the row installs a new listener, so a tap always sends the values from
 * the latest bind.
 */
package com.pribelio.usereasyhin.adapter;

import android.view.View;

/**
 * Final with a private constructor, so instances come only from create.
 */
final class ResendClickListener implements View.OnClickListener {

        private final ConsultMessageAdapter outerAdapter;
        private final int position;
        private final String text;
        private final long time;

        private ResendClickListener(ConsultMessageAdapter outerAdapter, int position, String text, long time) {
            this.outerAdapter = outerAdapter;
            this.position = position;
            this.text = text;
            this.time = time;
        }

        public static  View.OnClickListener create(ConsultMessageAdapter adapter, int position, String text, long time){
             return new ResendClickListener(adapter, position, text, time);
        }

        @Override
        public void onClick(View v) {
            outerAdapter.dispatchResend(position, text, time, v);
        }
    }
