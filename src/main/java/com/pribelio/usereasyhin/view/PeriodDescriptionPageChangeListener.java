/*
 * Moves an icon and a description text vertically as the pager scrolls. On selection it swaps the
 * text for the new page's description from descriptionProvider.
 */
package com.pribelio.usereasyhin.view;

import android.support.v4.view.ViewPager;

class PeriodDescriptionPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final PeriodDescriptionView view;

    PeriodDescriptionPageChangeListener(PeriodDescriptionView view) {
        this.view = view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(positionOffset < 0.5f) {
            // In the first half, translation is height * 4 * offset, so height 50 at offset 0.25
            // gives 50. The text follows 50 ms later through a runnable that keeps this offset.
            view.iconView.setTranslationY(view.iconView.getHeight() * 2 * positionOffset * 2);
            view.descriptionText.postDelayed(PeriodDescriptionScrollRunnable.create(this, positionOffset), 50);
        } else {
            // In the second half, translation is 2 * height * (1 - offset), so height 50 gives 50
            // at offset 0.5 and 0 at offset 1.
            view.iconView.setTranslationY(view.iconView.getHeight() * 2 - view.iconView.getHeight() * 2 * positionOffset);
            view.descriptionText.postDelayed(ScrollRunnable.create(this, positionOffset), 50);
        }
    }

    void translateUp(float offset) {
        // Same formula as the icon's first half, applied to the text.
        view.descriptionText.setTranslationY(view.descriptionText.getHeight() * 2 * offset * 2);
    }

    void translateDown(float offset) {
        // Mirrors the icon's second-half formula for the text.
        view.descriptionText.setTranslationY(view.descriptionText.getHeight() * 2 - view.descriptionText.getHeight() * 2 * offset);
    }

    @Override
    public void onPageSelected(int position) {
        view.descriptionText.setText(view.descriptionProvider.getDescription(position));
    }
}
