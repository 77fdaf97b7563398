/*
 * Forwards a tapped view's tag, converted with String.valueOf, to the adapter's tagListener,
 * looking that listener up at click time.
 */
package com.pribelio.usereasyhin.adapter;

import android.view.View;

class TagClickListener implements View.OnClickListener {

        final  ConsultMessageAdapter outerAdapter;

        TagClickListener(ConsultMessageAdapter adapter){
            this.outerAdapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // Does nothing when the view has no tag or no tag listener is set.
            if(v.getTag() != null && outerAdapter.tagListener != null){
                outerAdapter.tagListener.onTagClicked(String.valueOf(v.getTag()));
            }
        }
    }
