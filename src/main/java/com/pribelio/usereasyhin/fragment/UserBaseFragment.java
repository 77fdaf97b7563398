/*
 * Base fragment that registers on the default EventBus for its lifetime and reports page start and
 * stop to Umeng analytics. At attach it takes the application and session user id. It turns
 * network reconnect and disconnect events into overridable hooks, and it drops fast repeat clicks
 * while logging each click that gets through.
 */
package com.pribelio.usereasyhin.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pribelio.common.fragment.BaseFragment;
import com.pribelio.common.utils.Constants;
import com.pribelio.common.utils.UiUtils;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.utils.EventTracker;

import de.greenrobot.event.EventBus;

public class UserBaseFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps the two calls paired.
        // Subclasses such as SelectedDepartmentFragment get their onEventMainThread methods called
        // only through this registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Set in onAttach. userId is a copy taken at that moment, so a session change afterwards is
     * not seen until the fragment attaches again.
     */
    UserPribeLioApp app;
    String userId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        app = (UserPribeLioApp) UserPribeLioApp.getInstance();
        userId = app.getSessionUserId();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onResume here are paired with onPageEnd and onPause in onPause, so each
        // visible period is logged as one page view.
        com.umeng.analytics.MobclickAgent.onPageStart(getClass().getSimpleName());
        com.umeng.analytics.MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(getClass().getSimpleName());
        com.umeng.analytics.MobclickAgent.onPause(getActivity());
    }

    /**
     * 替换当前的fragment
     *
     * @param containerId 提供fragment的view
     * @param fragment    被替换的fragment
     * @param tag         fragment的tag
     */
    protected void replaceFragment(int containerId, Fragment fragment, String tag) {
        // commit() schedules the transaction instead of running it at once, so the new child
        // fragment is not in place when this method returns.
        getChildFragmentManager().beginTransaction().replace(containerId, fragment, tag).commit();
    }

    public void onEventMainThread(Constants.NetworkType type) {
        if (type == Constants.NetworkType.RECONNECT) {
            onNetworkReconnected();
        } else if (type == Constants.NetworkType.DISCONNECT) {
            onNetworkDisconnected();
        }
    }

    protected void onNetworkDisconnected() {
    }

    protected void onNetworkReconnected() {
        // Reloads automatically only when the state layout exists and reports state 1. The view
        // passed is null, so any onReloadClick override must handle a null view.
        if (stateLayout != null && stateLayout.getState() == 1) {
            onReloadClick(null);
        }
    }

    @Override
    public void onClick(View v) {
        // A fast repeat click returns before super.onClick, so BaseFragment never sees it and no
        // event is recorded.
        if (UiUtils.isFastClick()) return;
        super.onClick(v);
        EventTracker.getInstance().trackEvent(getClass().getSimpleName(), v.getId());
    }
}
