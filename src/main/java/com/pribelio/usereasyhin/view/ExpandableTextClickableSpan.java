/*
 * Link span that forwards every click to the ExpandableTextView's onClick.
 */
package com.pribelio.usereasyhin.view;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class ExpandableTextClickableSpan extends ClickableSpan {

    final ExpandableTextView view;

    ExpandableTextClickableSpan(ExpandableTextView view) {
        this.view = view;
    }

    @Override
    public void onClick(View widget) {
        view.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Sets only a fixed color and skips the base call, so the default link underline is not
        // applied.
        ds.setColor(Color.parseColor("#72c2cb"));
    }

}
