/*
 * Binds one period tag and its list position to a checkable button, so a change in checked state
 * can be traced to that tag. create builds a listener for the given fragment, tag and position.
 */
package com.pribelio.usereasyhin.fragment;

import android.widget.CompoundButton;

import com.pribelio.usereasyhin.entity.PeriodTag;

final class ArticleTagCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final ArticleListFragment fragment;
    private final PeriodTag tag;
    private final int position;

    private ArticleTagCheckedListener(ArticleListFragment fragment, PeriodTag tag, int position) {
        this.fragment = fragment;
        this.tag = tag;
        this.position = position;
    }

    public static CompoundButton.OnCheckedChangeListener create(ArticleListFragment fragment, PeriodTag tag, int position) {
        return new ArticleTagCheckedListener(fragment, tag, position);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The platform callback carries only the button and its state, so the stored tag and
        // position are added before forwarding.
        this.fragment.onPeriodTagChecked(this.tag, this.position, buttonView, isChecked);
    }
}
