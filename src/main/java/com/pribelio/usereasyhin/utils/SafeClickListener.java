/*
 * Click listener that drops clicks UiUtils reports as too fast; each accepted click is tracked
 * with the context's class name and the view id, then passed to onSafeClick.
 */
package com.pribelio.usereasyhin.utils;

import android.view.View;

import com.pribelio.common.utils.UiUtils;

public abstract class SafeClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (!UiUtils.isFastClick()) {
            EventTracker.getInstance().trackClick(v.getContext().getClass().getSimpleName(), v.getId());
            onSafeClick(v);
        }
    }

    public abstract void onSafeClick(View v);
}
