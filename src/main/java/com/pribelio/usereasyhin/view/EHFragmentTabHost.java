package com.pribelio.usereasyhin.view;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * Tab host of the home screen: each tab shows a fragment in the tab content area (see
 * FragmentTabHost), inflated from the layout under the id android:id/tabhost.
 */
public class EHFragmentTabHost extends FragmentTabHost {

    public EHFragmentTabHost(Context context) {
        super(context);
    }

    public EHFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
