/*
 * Shows the user's emergency consultation history, backed by a local conversation store. The list
 * is always filled from ConversationHelper's active conversations. A pull-down refresh runs
 * EmergencyRecordLoadTask, and load-more asks the server for two conversations keyed by the last
 * row's update time, saves them locally and re-reads the store. Events 11 and 17 also re-read the
 * store, and tapping a row opens that conversation's chat screen.
 */
package com.pribelio.usereasyhin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bbmm.share.R;
import com.pribelio.common.utils.UiUtils;
import com.pribelio.usereasyhin.activity.EmergencyChatActivity;
import com.pribelio.usereasyhin.adapter.ConsultRecordAdapter2;
import com.pribelio.usereasyhin.database.Conversation;
import com.pribelio.usereasyhin.database.ConversationHelper;
import com.pribelio.usereasyhin.request.ConversationListRequest;
import com.pribelio.usereasyhin.utils.EventTracker;
import com.pribelio.usereasyhin.utils.ToastUtil;
import com.pribelio.usereasyhin.view.PullToRefreshListView;

import java.util.List;

/**
 * 急救历史记录
 *
 */
public class EmergencyRecordFragment extends UserBaseFragment implements PullToRefreshListView.PullToRefreshListener {

    public static Fragment newInstance() {
        return new EmergencyRecordFragment();
    }

    PullToRefreshListView listView;
    ConsultRecordAdapter2 adapter;
    private View emptyView;

    public EmergencyRecordFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (detachContentView() == null) {
            View rootView = inflater.inflate(R.layout.fragment_emergency_record_list, container, false);
            initContentLayout(rootView);
            initViews(rootView);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts only when the adapter is empty. Local records are shown first, the
        // loading view appears only if the store had none, and then the list starts its own
        // refresh.
        if (adapter.isEmpty()) {
            reloadRecords();
            if (adapter.isEmpty()) {
                showLoading();
            }
            listView.autoRefresh();
        }
    }

    private void initViews(View rootView) {
        adapter = new ConsultRecordAdapter2(getActivity(), null);
        emptyView = rootView.findViewById(R.id.layout_empty);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.view_pull_to_refresh);
        listView.setAdapter(adapter);
        listView.setOnPullToRefreshListener(this);
        listView.getListView().setBackgroundColor(getResources().getColor(R.color.eh_light_gray));
        // The lambda forwards to the package-private onItemClick below.
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
    }

    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (UiUtils.isFastClick()) {
            return;
        }
        EventTracker.getInstance().onEvent(EmergencyRecordFragment.class.getSimpleName(), "record");
        Conversation conversation = adapter.getItem(position);
        EmergencyChatActivity.start(getActivity(), conversation);
    }

    @Override
    public void onRefresh() {
        new EmergencyRecordLoadTask(this).execute();
    }

    @Override
    public void onLoadMore() {
        // Type 2 marks this as load-more for the callbacks, and the limit of 2 is the page size
        // sent with the request.
        requestRecords(2, getLastItemTime(), 2);
    }

    @Override
    public void onReloadClick(View view) {
        super.onReloadClick(view);
        onRefresh();
    }

    private long getLastItemTime() {
        // Returns 0 when the list is empty; otherwise it returns the last row's update time, which
        // goes to ConversationListRequest together with the limit.
        return adapter.isEmpty() ? 0 : adapter.getItem(adapter.getCount() - 1).getLastUpdateTime();
    }

    final void reloadRecords() {
        List<Conversation> emergencyConversations = ConversationHelper.loadActiveConversations();
        // The whole list is replaced with what the store holds, so rows shown always come from
        // local data rather than directly from server pages.
        adapter.replaceItems(emergencyConversations, true);
    }

    private void requestRecords(int type, long lastUpdateTime, int limit) {
        ConversationListRequest request = new ConversationListRequest(lastUpdateTime, limit);
        request.registerListener(type,
                (requestType, records) -> onRecordsLoaded(requestType, records),
                (requestType, errorCode, errorType, msg) -> onRequestError(requestType, errorCode, errorType, msg));
        request.submit();
    }

    /**
     * <p>请求成功，响应内容解析后的业务回调方法</p>
     *
     * @param type    请求的业务类型
     * @param records 加载到的会话记录
     */
    void onRecordsLoaded(int type, List records) {
        if (type == 2) {
            // An empty page ends paging and keeps the footer visible. A non-empty page is stored
            // and the list is re-read from the store.
            listView.stopLoadMore();
            if (records.isEmpty()) {
                listView.setLoadMoreEnable(false);
                listView.setLoadMoreFooterViewVisibility(View.VISIBLE);
            } else {
                saveRecords(records);
            }
        }
    }

    void onRequestError(int type, int error, int errorCode, String msg) {
        ToastUtil.showShort(msg);
        // A refresh failure shows the no-network view only when nothing is listed. A load-more
        // failure turns paging off and hides the empty layout.
        if (type == 1) {
            listView.refresh();
            if (adapter.isEmpty()) {
                super.showNoNetwork();
            } else {
                showEmpty();
            }
        } else if (type == 2) {
            listView.stopLoadMore();
            listView.setLoadMoreEnable(false);
            showEmpty();
        }
    }

    private void saveRecords(List<Conversation> records) {
        // Records are written to the store first and the list is then rebuilt from it, so new rows
        // appear in the store's order.
        ConversationHelper.saveConversations(records);
        reloadRecords();
    }

    @Override
    public void showNoNetwork() {
        super.showEmpty();
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(Integer requestCode) {
        // Codes 17 and 11 re-read the local store only; no network request is made.
        if (requestCode == 17 || requestCode == 11) {
            reloadRecords();
        }
    }
}
