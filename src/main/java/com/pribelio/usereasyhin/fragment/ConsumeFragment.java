/*
 * Shows a paged list of consumption records in a pull-to-refresh view and lets the user appeal a
 * record. onRefresh() resets pageIndex to 1 and onLoadMore() advances it. Both call loadPage()
 * with a tab type of 1 or 2, and the request callbacks branch on that type to replace or append
 * items. A failed load rolls back the page counter and then shows either a no-network view or the
 * existing list. The first load runs in onActivityCreated(), and a reload click, event 34 or a
 * network reconnect starts loading again.
 */
package com.pribelio.usereasyhin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.activity.AppealActivity;
import com.pribelio.usereasyhin.adapter.ConsumeListAdapter;
import com.pribelio.usereasyhin.entity.Consume;
import com.pribelio.usereasyhin.popup.GuidePopup;
import com.pribelio.usereasyhin.request.ConsumeListRequest;
import com.pribelio.usereasyhin.utils.EventTracker;
import com.pribelio.usereasyhin.utils.ToastUtil;
import com.pribelio.usereasyhin.view.PullToRefreshListView;

import java.util.List;

/**
 * 消费记录
 */
public class ConsumeFragment extends UserBaseFragment implements PullToRefreshListView.PullToRefreshListener {

    /**
     * Page number sent with the next request. It is advanced before loading more and decremented
     * again when that load fails.
     */
    private int pageIndex = 1;

    private PullToRefreshListView listView;
    private ConsumeListAdapter adapter;

    private GuidePopup guidePopup;

    public static Fragment newInstance() {
        return new ConsumeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (detachContentView() == null) {
            View rootView = inflater.inflate(R.layout.fragment_consume, container, false);
            initContentLayout(rootView);
            initViews(rootView);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLoading();
        onRefresh();
    }

    private void initViews(View rootView) {
        adapter = new ConsumeListAdapter(getActivity(), null);
        // Each row's view tag carries its Consume, which onAppealClick() reads.
        adapter.setClickListener(v -> onAppealClick(v));

        listView = (PullToRefreshListView) rootView.findViewById(R.id.view_pull_to_refresh);
        if (listView != null) {
            listView.setAdapter(adapter);
            listView.setOnPullToRefreshListener(this);
            listView.setDivider(R.color.background);
            listView.setDividerHeight(R.dimen.size_small);
        }
    }

    void onAppealClick(View v) {
        EventTracker.getInstance().onEvent(ConsumeFragment.class.getSimpleName(), "btn_appeal");
        openAppeal((Consume) v.getTag());
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        loadPage(2);
    }

    @Override
    public void onDestroy() {
        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismissWindow();
        }
        super.onDestroy();
    }

    /**
     * tabType 1 means a refresh and 2 means a load-more page. It is passed to both callbacks,
     * which branch on it.
     */
    private void loadPage(final int tabType) {
        ConsumeListRequest request = new ConsumeListRequest(1, pageIndex);
        request.registerListener(tabType,
                (requestId, consumes) -> onLoadSuccess(tabType, requestId, consumes),
                (requestId, statCode, errorCode, message) -> onLoadFailed(tabType, requestId, statCode, errorCode, message));
        request.submit();
    }

    /**
     * The second parameter receives the listener's request id, not the pageIndex field.
     */
    void onLoadSuccess(int tabType, int pageIndex, List<Consume> consumes) {
        if (tabType == 1) {
            listView.refresh();
            if (consumes.isEmpty()) {
                showError(R.drawable.img_record_empty, "暂无记录", "非常抱歉，没有相关的记录");
            } else {
                showEmpty();
                adapter.replaceItems(consumes, true);
                listView.getListView().setSelection(0);
                // Load-more is turned on only when the first page holds 10 or more items. A
                // shorter page leaves the footer as it was.
                if (consumes.size() >= 10) {
                    listView.setLoadMoreEnable(true);
                    listView.setLoadMoreFooterViewVisibility(View.VISIBLE);
                }
                // The appeal guide popup is requested after every non-empty refresh.
                showAppealGuide();
            }
        } else {
            listView.stopLoadMore();
            if (consumes.isEmpty()) {
                // An empty extra page ends paging by disabling load-more.
                listView.setLoadMoreEnable(false);
            } else {
                adapter.addItems(consumes, true);
            }
        }
    }

    final void onLoadFailed(int tabType, int pageIndex, int statCode, int errorCode, String message) {
        ToastUtil.showShort(message);
        if (tabType == 1) {
            listView.refresh();
        } else {
            listView.stopLoadMore();
            // Rolling back makes the failed page the next one again. At pageIndex 3 a failure
            // returns it to 2, and the next onLoadMore() asks for 3 again.
            this.pageIndex -= 1;
        }
        // With nothing listed, the no-network view is shown. Otherwise the list stays and
        // load-more is turned off until onNetworkReconnected() turns it back on.
        if (adapter.isEmpty()) {
            showNoNetwork();
        } else {
            showEmpty();
            listView.setLoadMoreEnable(false);
        }
    }

    private void openAppeal(Consume consume) {
        // Only records with appeal status 1 open the appeal screen. Taps on other records only log
        // the event.
        if (consume.getAppealStatus() == 1) {
            AppealActivity.launch(getActivity(), consume);
        }
    }

    public void onEventMainThread(Integer event) {
        if (event.intValue() == 34) {
            onRefresh();
        }
    }

    @Override
    protected void onNetworkReconnected() {
        super.onNetworkReconnected();
        // When items are already listed, the next page is fetched. An empty list that failed to
        // load has just been reloaded by the superclass.
        if (adapter.getCount() > 0) {
            listView.setLoadMoreEnable(true);
            onLoadMore();
        }
    }

    @Override
    public void onReloadClick(View v) {
        super.onReloadClick(v);
        showLoading();
        onRefresh();
    }

    private void showAppealGuide() {
        guidePopup = GuidePopup.show(getActivity(), "appeal_guide", new int[]{R.drawable.ic_appeal_guide});
    }
}
