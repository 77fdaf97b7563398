package com.pribelio.usereasyhin.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Icon over a line of text describing the page a ViewPager shows. While the pager is swiped the
 * icon and the text dip and come back; the text changes to the new page's description when a
 * page is selected.
 */
public class PeriodDescriptionView extends LinearLayout {

    /**
     * Gives the description of each page.
     */
    public interface DescriptionProvider {
        CharSequence getDescription(int position);
    }

    final ImageView iconView;
    final TextView descriptionText;
    DescriptionProvider descriptionProvider;

    public PeriodDescriptionView(Context context) {
        this(context, null);
    }

    public PeriodDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        descriptionText = new TextView(context);
        descriptionText.setGravity(Gravity.CENTER);
        addView(descriptionText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getIconView() {
        return iconView;
    }

    /**
     * Follows pager, describing its pages with provider.
     */
    public void setViewPager(ViewPager pager, DescriptionProvider provider) {
        descriptionProvider = provider;
        pager.addOnPageChangeListener(new PeriodDescriptionPageChangeListener(this));
        descriptionText.setText(provider.getDescription(pager.getCurrentItem()));
    }
}
