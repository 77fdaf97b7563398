/*
 * Shows pages of emotion grids in a ViewPager with a circle page indicator; the views are built in
 * onCreateView, and an adapter is attached once the activity exists. The listener stored by
 * setItemClickListener is passed into EmotionFragmentAdapter in onActivityCreated, so it must be
 * set before that call to reach the pages.
 */
package com.pribelio.common.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pribelio.common.ResourceIds;
import com.pribelio.common.adapter.EmotionFragmentAdapter;
import com.viewpagerindicator.CirclePageIndicator;

public class EmotionFragment extends BaseFragment {

    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private AdapterView.OnItemClickListener itemClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates only when no earlier container exists; otherwise the detached one is reused,
        // along with the pager and indicator already held in fields.
        if (detachContentView() == null) {
            View contentView = inflater.inflate(ResourceIds.Layout.emotion_fragment, container, false);
            viewPager = (ViewPager)contentView.findViewById(ResourceIds.Id.emotion_fragment_viewpager);
            indicator = (CirclePageIndicator)contentView.findViewById(ResourceIds.Id.emotion_fragment_indicator);
            initContentLayout(contentView);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skipped when either lookup produced null.
        if (viewPager != null && indicator != null) {
            // The adapter gets the child fragment manager, the one that manages fragments nested
            // in this fragment, and a new adapter is created on each onActivityCreated call.
            EmotionFragmentAdapter adapter = new EmotionFragmentAdapter(getChildFragmentManager(), itemClickListener);
            viewPager.setAdapter(adapter);
            indicator.setViewPager(viewPager);
        }
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
