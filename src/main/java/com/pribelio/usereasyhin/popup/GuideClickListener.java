/*
 * Tap handler on the guide image. Each tap moves GuidePopup to its next image, and a tap on the
 * last image closes the guide.
 */
package com.pribelio.usereasyhin.popup;

import android.view.View;

final class GuideClickListener implements View.OnClickListener {
    private final GuidePopup popup;

    private GuideClickListener(GuidePopup popup) {
        this.popup = popup;
    }

    public static View.OnClickListener create(GuidePopup popup) {
        return new GuideClickListener(popup);
    }

    @Override
    public void onClick(View v) {
        popup.nextImage(v);
    }
}
