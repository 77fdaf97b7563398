/*
 * Click listener for msgType 4 rows that hands the clicked view to the adapter's bindTypeFour,
 * which retries the send through ImageFailedHolder. The constructor is private, so instances come
 * only from create.
 */
package com.pribelio.usereasyhin.adapter;

import android.view.View;

final class  TypeFourClickListener implements View.OnClickListener {

        private final ConsultMessageAdapter  outerAdapter;

        private TypeFourClickListener(ConsultMessageAdapter outerAdapter) {
            this.outerAdapter = outerAdapter;
        }

        @Override
        public void onClick(View v) {
            outerAdapter.bindTypeFour(v);
        }

    public static  View.OnClickListener create(ConsultMessageAdapter adapter){
            return  new TypeFourClickListener(adapter);
    }
}
