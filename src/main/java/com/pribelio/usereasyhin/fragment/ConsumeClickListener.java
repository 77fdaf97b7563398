/*
 * Routes view clicks to ConsumeFragment's onAppealClick and passes the clicked view along, so the
 * fragment receives the view that was clicked.
 */
package com.pribelio.usereasyhin.fragment;

import android.view.View;

final class ConsumeClickListener implements View.OnClickListener{
    private final ConsumeFragment fragment;

    private ConsumeClickListener(ConsumeFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ConsumeFragment fragment) {
        return new ConsumeClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        this.fragment.onAppealClick(v);
    }
}
