/*
 * Opens the detail screen for a tapped page of the home activity pager. One instance serves every
 * page view, and the clicked view's tag, set when the page was built, carries the activity.
 */
package com.pribelio.usereasyhin.popup;

import android.app.Activity;
import android.view.View;

import com.pribelio.usereasyhin.activity.AdvDetailsActivity;
import com.pribelio.usereasyhin.entity.HomeActivityWrap;
import com.pribelio.usereasyhin.utils.SafeClickListener;

class ActivityItemClickListener extends SafeClickListener {
    final HomeActivityPopup.ActivityPagerAdapter adapter;

    ActivityItemClickListener(HomeActivityPopup.ActivityPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSafeClick(View v) {
        HomeActivityWrap.Activity activity = (HomeActivityWrap.Activity) v.getTag();
        AdvDetailsActivity.launch((Activity) adapter.context, activity);
    }
}
