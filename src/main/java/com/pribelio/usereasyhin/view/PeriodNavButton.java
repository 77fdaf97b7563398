package com.pribelio.usereasyhin.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Button over a ViewPager that gives way on one page (specialIndex): while the pager swipes onto
 * that page the button slides off to the right by its own width, and it slides back as the pager
 * leaves it.
 */
public class PeriodNavButton extends TextView {

    int specialIndex;

    public PeriodNavButton(Context context) {
        this(context, null);
    }

    public PeriodNavButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Follows pager; the button belongs to page specialIndex.
     */
    public void setViewPager(ViewPager pager, int specialIndex) {
        this.specialIndex = specialIndex;
        pager.addOnPageChangeListener(new PeriodNavPageListener(this));
    }
}
