/*
 * Records an analytics event each time the EncyclopediaFragment pager settles on a page. The event
 * name is the fragment's simple class name, and the label is the selected entity's extend title.
 */
package com.pribelio.usereasyhin.fragment;

import android.support.v4.view.ViewPager;

import com.pribelio.usereasyhin.entity.EncyclopediaExtendEntity;
import com.pribelio.usereasyhin.utils.EventTracker;

class EncyclopediaPageListener extends ViewPager.SimpleOnPageChangeListener {

    final EncyclopediaFragment fragment;

    EncyclopediaPageListener(EncyclopediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // Assumes the adapter holds an entity at every selectable position; a null entity would
        // throw on getExtendTitle.
        EncyclopediaExtendEntity data = fragment.adapter
                .getEntity(position);
        EventTracker.getInstance().trackEvent(EncyclopediaFragment.class.getSimpleName(),
                data.getExtendTitle());

    }
}
