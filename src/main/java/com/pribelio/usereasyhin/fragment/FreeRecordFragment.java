/*
 * Lists the user's consult records from a local database that server syncs fill in. loadRecords()
 * takes a mode: 1 for the first load, 2 for pull-to-refresh and 3 for load more. Modes 1 and 2
 * sync from the newest stored time and mode 3 from the oldest. onRecordsLoaded() stores any
 * returned consults, then rebuilds the adapter from the database rather than from the response.
 * onFailure() falls back to cached rows or ends the refresh or load-more state. Load more reads
 * the database first and goes to the server only when it holds no extra rows.
 */
package com.pribelio.usereasyhin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bbmm.share.R;
import com.pribelio.common.protocol.Request;
import com.pribelio.common.utils.UiUtils;
import com.pribelio.common.utils.UserOperationRecord;
import com.pribelio.usereasyhin.activity.ConsultDescActivity;
import com.pribelio.usereasyhin.adapter.ConsultRecordAdapter;
import com.pribelio.usereasyhin.database.Consult;
import com.pribelio.usereasyhin.database.ConsultHelper;
import com.pribelio.usereasyhin.event.ConsultCache;
import com.pribelio.usereasyhin.request.ConsultSyncRequest;
import com.pribelio.usereasyhin.service.NewMsgNotifyReceiverService;
import com.pribelio.usereasyhin.utils.EventTracker;
import com.pribelio.usereasyhin.utils.ToastUtil;
import com.pribelio.usereasyhin.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FreeRecordFragment extends UserBaseFragment implements AdapterView.OnItemClickListener,
        Request.FailResponseListener, Request.SuccessResponseListener, PullToRefreshListView.PullToRefreshListener {


    /**
     * The showNoNetwork() override shows it and showEmpty() hides it. Both check it for null.
     */
    private View emptyView;

    public static Fragment newInstance() {
        return new FreeRecordFragment();
    }

    private PullToRefreshListView recordList;
    private ConsultRecordAdapter adapter;

    @Override
    public void onSuccess(int type, Object response) {
        onRecordsLoaded(type, (List) response);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserOperationRecord.getInstance().addRecord(20007, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (detachContentView() == null){
            View root = inflater.inflate(R.layout.fragment_free_record_list, container, false);
            initContentLayout(root);
            initView(root);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLoading();
        loadRecords(1);
    }

    private void initView(View root) {
        adapter = new ConsultRecordAdapter(getActivity());
        emptyView = root.findViewById(R.id.layout_empty);

        recordList = (PullToRefreshListView) root.findViewById(R.id.view_pull_to_refresh);
        recordList.getListView().setBackgroundColor(getResources().getColor(R.color.eh_light_gray));
        recordList.setOnPullToRefreshListener(this);
        recordList.setOnItemClickListener(this);
        recordList.setAdapter(adapter);
    }

    /**
     * Replaces the rows with every stored consult, not just the recent page. adapter is null
     * before onCreateView().
     */
    public void onEventMainThread(ConsultCache event) {
        if (adapter != null) {
            adapter.setConsults(ConsultHelper.findAllConsults());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (UiUtils.isFastClick()) {
            return;
        }
        // Adapter rows run from 0 to getCount() minus 1, so a negative position, or one equal to
        // the count, has no consult and is ignored.
        if (position < 0 || position == adapter.getCount()) {
            return;
        }
        EventTracker.getInstance().onEvent(getClass().getSimpleName(), "record");

        // The consult is read again from the database by id instead of taken from the adapter row.
        // Its unread count is set to 0 and saved, and the row's red point is hidden before the
        // detail screen opens.
        Consult item = ConsultHelper.findConsult(adapter.getConsult(position).getConsultId());
        if(item!=null){
            item.setUnreadCount(0);
        }
        ConsultHelper.saveConsult(item);
        View redPoint = view.findViewById(R.id.consultRecord_redPoint_tv);
        if(redPoint != null){
            redPoint.setVisibility(View.INVISIBLE);
        }
        // onActivityResult() takes any RESULT_OK reply and updates the red point from the returned
        // consult.
        ConsultDescActivity.start(getActivity(), 6401, item);
    }

    @Override
    public void onReloadClick(View v) {
        super.onReloadClick(v);
        showLoading();
        loadRecords(1);
    }

    @Override
    protected void onNetworkReconnected() {
        super.onNetworkReconnected();
        if (stateLayout.getState() == 0 && adapter.getCount() > 0) {
            //如果有缓存，或网络重新加载而来的数据，重连后再可以加载更多
            recordList.setLoadMoreEnable(true);
        }
    }

    @Override
    public void onRefresh() {
        loadRecords(2);
    }

    /**
     * Asks the database for ten more rows than are shown. With 20 shown and 25 stored it returns
     * 25, which is more than 20, so those rows are shown and no request is made. With only 20
     * stored, mode 3 asks the server.
     */
    @Override
    public void onLoadMore() {

        //查询数据库
        List<Consult> lf = ConsultHelper.findRecentConsults(adapter.getCount() + 10);
        if (lf.size() > adapter.getCount()) {
            //本地数据库有这些更多数据
            adapter.setConsults(lf);
            recordList.stopLoadMore();
        } else {
            //本地数据不够，到服务器库去拿
            loadRecords(3);
        }
    }

    /**
     * For example, mode 3 reads getMinTime() and builds the request with 2, while modes 1 and 2
     * read getMaxTime() and use 1. The mode is registered as the listener type, so it comes back
     * in onSuccess() and onFailure().
     */
    private void loadRecords(int httpCode) {
        long time = httpCode == 1 || httpCode == 2 ? ConsultHelper.getMaxTime() : ConsultHelper.getMinTime();
        ConsultSyncRequest request = new ConsultSyncRequest(getActivity(), time, httpCode == 1 || httpCode == 2 ? 1 : 2);
        request.registerListener(httpCode, this, this);
        request.submit();
    }

    public void onRecordsLoaded(int httpCode, List<Consult> list) {
        // Returns at once when the fragment has no activity. Non-empty results are saved, and the
        // notify service is started with cmd 404 and action "handle_service_cmd".
        if (getActivity() ==null)
            return;
        if (list.size() > 0) {
            ConsultHelper.saveConsults(list);
            Intent intent = new Intent(getActivity(), NewMsgNotifyReceiverService.class);
            intent.putExtra("cmd", 404);
            intent.setAction("handle_service_cmd");
            getActivity().startService(intent);
        }

        //首次获取咨询记录
        if (httpCode == 1) {
            // Shows up to the 20 newest rows from the database, cached ones included, not just the
            // response. With none, the no-network state shows the empty view and load more is
            // turned off.
            List<Consult> lf = ConsultHelper.findRecentConsults(20);
            if (lf == null || lf.size() == 0) {
                if (lf == null) {
                    lf = new ArrayList<>();
                }
                adapter.setConsults(lf);
                showNoNetwork();
                recordList.setLoadMoreEnable(false);
                recordList.setLoadMoreFooterViewVisibility(View.GONE);

            } else {
                //有数据则直接展示
                if (lf.size() >= 10) {
                    // Load more is enabled only when at least 10 rows are shown. With 1 to 9 rows
                    // it keeps its previous setting.
                    recordList.setLoadMoreEnable(true);
                    recordList.setLoadMoreFooterViewVisibility(View.VISIBLE);
                }
                adapter.setConsults(lf);
                showEmpty();
            }
        } else if (httpCode == 2) {
            if (list.size() > 0){
                // The list grows by the number of rows returned, so 20 shown and 3 new reads the
                // newest 23 from the database.
                adapter.setConsults(ConsultHelper.findRecentConsults(adapter.getCount() + list.size()));
            }
            if (list.size() < 10 ){
                //如果返回10条以内的记录, 表示没有更多记录
                recordList.setLoadMoreEnable(false);
            } else {
                recordList.setLoadMoreEnable(true);
            }
            recordList.refresh();
        } else {
            if (list.size() > 0){
                adapter.setConsults(ConsultHelper.findRecentConsults(adapter.getCount() + list.size()));
            } else {
                //没有更多记录
                recordList.setLoadMoreEnable(false);
                ToastUtil.showShort("没有更多数据了");
            }
            recordList.stopLoadMore();
        }
    }

    @Override
    public void onFailure(int httpCode, int errorCode, int subCode, String message) {
        // Error codes above -4 get the generic network message. Codes of -4 and below show the
        // server's message, so -5 shows message.
        if (errorCode > -4) {
            ToastUtil.showShortResource(R.string.network_exception);
        } else {
            ToastUtil.showShort(message);
        }

        if (httpCode == 1) {
            // A failed first load falls back to cached rows. These replace the adapter's rows,
            // and the error state appears only with no cache at all.
            List<Consult> lf = ConsultHelper.findRecentConsults(20);
            if (lf.size() == 0) {
                // Calls the base class directly, so this path skips the override that makes
                // emptyView visible.
                super.showNoNetwork();
            } else {
                adapter.setConsults(lf);
                showEmpty();
            }
        } else if (httpCode == 2) {
            recordList.refresh();
        } else {
            recordList.setLoadMoreEnable(false);
            recordList.stopLoadMore();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Consult Consult = data.getParcelableExtra("diagnosis_entity");
            adapter.updateRedPoint(recordList.getListView(), Consult);
        }
    }

    public void onEventMainThread(Integer code) {
        // Codes 5 and 4 reload one row more than is shown, so one new consult fits without
        // dropping a shown row.
        if ((code == 5 || code == 4) && adapter != null) {
            List<Consult> lf = ConsultHelper.findRecentConsults(adapter.getCount() + 1);
            adapter.setConsults(lf);
        }
    }

    /**
     * The no-network state here is the base empty state plus this fragment's empty view.
     * showEmpty() below hides that view again.
     */
    @Override
    public void showNoNetwork() {
        super.showEmpty();
        if(emptyView != null){
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        if(emptyView != null){
            emptyView.setVisibility(View.GONE);
        }
    }
}
