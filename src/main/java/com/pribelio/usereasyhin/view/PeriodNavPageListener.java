/*
 * Slides a PeriodNavButton sideways as a ViewPager swipe runs, when the swipe involves the page at
 * specialIndex or the page just before it. scrollState records the swipe's mode on its first
 * nonzero offset, and onPageScrollStateChanged clears it when the pager goes idle.
 */
package com.pribelio.usereasyhin.view;

import android.support.v4.view.ViewPager;

class PeriodNavPageListener extends ViewPager.SimpleOnPageChangeListener{


    final PeriodNavButton navButton;
    PeriodNavPageListener(PeriodNavButton navButton) {
        this.navButton = navButton;
    }

    /**
     * 0 while idle; 1 or 2 is set on the first nonzero offset, by whether it began below half.
     * Reset in onPageScrollStateChanged when idle.
     */
    int scrollState;


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // An offset of 0 means the pager rests on a page, so nothing moves and scrollState stays
        // as it is.
        if(positionOffset!=0) {
            if (scrollState == 0) {
                if (positionOffset < 0.5f) {
                    scrollState = 1;
                } else {
                    scrollState = 2;
                }
            }
            if (scrollState == 1) {
                if (position == navButton.specialIndex) {
                    // Leaving specialIndex, the button moves by width minus width times offset:
                    // width 100 and offset 0.25 give a translation of 75.
                    navButton.setTranslationX(navButton.getWidth() - navButton.getWidth() * positionOffset);
                } else if (position == navButton.specialIndex - 1) {
                    // On the page before specialIndex, the translation grows with the offset:
                    // width 100 and offset 0.25 give 25.
                    navButton.setTranslationX(navButton.getWidth() * positionOffset);
                }
            } else {
                if (position == navButton.specialIndex) {
                    navButton.setTranslationX(navButton.getWidth() - navButton.getWidth() * positionOffset);
                } else if (position == navButton.specialIndex - 1) {
                    navButton.setTranslationX(navButton.getWidth() * positionOffset);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            scrollState = 0;
        }
    }
}
