/*
 * Click listener for msgType 5 rows that hands the clicked view to the adapter's bindTypeFive,
 * which retries the send through VoiceFailedHolder. The constructor is private, so instances come
 * only from create.
 */
package com.pribelio.usereasyhin.adapter;

import android.view.View;

final class  TypeFiveClickListener implements View.OnClickListener {

        private final ConsultMessageAdapter  outerAdapter;

        private TypeFiveClickListener(ConsultMessageAdapter outerAdapter) {
            this.outerAdapter = outerAdapter;
        }

        @Override
        public void onClick(View v) {
            outerAdapter.bindTypeFive(v);
        }

    public static  View.OnClickListener create(ConsultMessageAdapter adapter){
            return  new TypeFiveClickListener(adapter);
    }
}
