/*
 * Shows the user's balance in a list header with a paged list of cash-out records below it, both
 * loaded by BalanceQueryRequest one page at a time. pageIndex drives refresh (1) and load-more
 * (incremented), and onBalanceLoaded and onLoadError branch on it to replace or append adapter
 * items and end the matching pull state. The empty state is a footer added under the header rather
 * than a separate screen, tracked by emptyViewShown. The title's right button opens cash-out with
 * the current balance.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.utils.net.NetUtils;
import com.pribelio.usereasyhin.adapter.CashOutRecordAdapter;
import com.pribelio.usereasyhin.entity.BalanceInfoEntity;
import com.pribelio.usereasyhin.entity.CashOutRecordEntity;
import com.pribelio.usereasyhin.request.BalanceQueryRequest;
import com.pribelio.usereasyhin.view.PullToRefreshListView;
import com.pribelio.usereasyhin.utils.StringUtil;
import com.pribelio.usereasyhin.utils.ToastUtil;

import java.util.List;

public class MyBalanceActivity extends BaseActivity implements PullToRefreshListView.PullToRefreshListener {

    private PullToRefreshListView listView;

    private CashOutRecordAdapter adapter;

    /**
     * onRefresh resets this to 1 and onLoadMore increments it before requesting; onLoadError
     * decrements it after a failed later page, so the next attempt asks for the same page.
     */
    private int pageIndex = 1;

    /**
     * Set from each response and passed to CashOutActivity; formatted with StringUtil.formatCents
     * for display.
     */
    private int balance;

    private TextView balanceText;

    private View emptyView;

    /**
     * Guards the footer so it is added at most once and removed only when present.
     */
    private boolean emptyViewShown = false;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyBalanceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_balance);
        initListView();
        showLoadingView();
        loadBalance();
    }

    @Override
    protected void setupTitleBar(ImageView leftIcon, TextView titleText, Button rightButton, ImageView rightIcon) {
        super.setupTitleBar(leftIcon, titleText, rightButton, rightIcon);
        titleText.setText(R.string.my_balance);
        leftIcon.setVisibility(View.VISIBLE);
        rightButton.setText("提现");
        rightButton.setVisibility(View.VISIBLE);
    }

    private void loadBalance() {
        BalanceQueryRequest request = new BalanceQueryRequest(this);
        request.setPageIndex(pageIndex);
        // Success and failure both come back to this activity, each branching on pageIndex.
        request.registerListener(0, this::onBalanceLoaded, this::onLoadError);
        request.submit();
    }

    void onBalanceLoaded(int symbolId, BalanceInfoEntity entity) {
        balance = entity.getBalance();
        balanceText.setText("￥"+StringUtil.formatCents(balance));
        StringUtil.setRelativeSizeFrom(balanceText,1.5f,1);
        // A zero balance hides titleRightLayout; any other value shows it.
        if(balance == 0){
            titleRightLayout.setVisibility(View.GONE);
        }else{
            titleRightLayout.setVisibility(View.VISIBLE);
        }

        List<CashOutRecordEntity> list = entity.getRecordEntityList();
        // First page: the refresh state ends and items are replaced; an empty list disables
        // load-more and shows the empty footer, at least 10 records enable load-more, and 1 to 9
        // records leave the flag unchanged.
        if (pageIndex == 1) {// refresh
            listView.refresh();
            if (list.isEmpty()) {
                listView.setLoadMoreEnable(false);
                showEmptyView();
            } else {
                if (list.size() >= 10) {
                    listView.setLoadMoreEnable(true);
                }
                showContentView();
            }
            adapter.replaceItems(list, true);
        } else {// loadMore
            // Later pages end the load-more state; an empty page disables further loading,
            // otherwise the records are appended.
            listView.stopLoadMore();
            if (list.isEmpty()) {
                listView.setLoadMoreEnable(false);
            } else {
                adapter.addItems(list, true);
            }
        }
    }

    void onLoadError(int symbolId, int catalog, int code, String desc) {
        ToastUtil.showShort(desc);
        if (listView != null) {
            if (pageIndex == 1) {
                listView.refresh();
            } else {
                pageIndex--;
                listView.stopLoadMore();
            }
        }
        // A null adapter or one with items keeps the list visible with load-more disabled; only an
        // empty adapter switches to the error view.
        if (adapter == null || !adapter.isEmpty()) {
            showContentView();
            listView.setLoadMoreEnable(false);
        } else {
            showErrorView();
        }
    }

    /**
     * The balance text lives in a list header, so it scrolls with the records; the empty view is
     * inflated once and reused as a footer.
     */
    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.view_pull_to_refresh);
        ListView contentList = listView.getListView();
        View listHeader = View.inflate(this, R.layout.header_my_balance, null);
        balanceText = (TextView) listHeader.findViewById(R.id.text_my_balance);
        contentList.setSelector(R.color.transparent);
        contentList.addHeaderView(listHeader);
        emptyView = View.inflate(this, R.layout.view_record_empty, null);
        TextView blackText = (TextView) emptyView.findViewById(R.id.tv_text_black);
        blackText.setText("暂无余额明细");
        ((ViewGroup.MarginLayoutParams)blackText.getLayoutParams()).topMargin= m.framework.utils.R.dipToPx(this,40);
        ((TextView)emptyView.findViewById(R.id.tv_text_gray)).setText("您的余额提现明细将会出记录在这里");
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.img_no_cash_out_record);
        // setBounds is needed because setCompoundDrawables draws a drawable by its bounds.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        ((TextView)emptyView.findViewById(R.id.tv_text_black)).setCompoundDrawables(null, drawable, null, null);
        adapter = new CashOutRecordAdapter(this, null);
        contentList.setAdapter(adapter);
        listView.setOnPullToRefreshListener(this);
        listView.setLoadMoreFooterViewVisibility(View.GONE);
    }

    @Override
    protected void onTitleRightClick(View view) {
        super.onTitleRightClick(view);
        // Passes the balance from the latest response.
        CashOutActivity.start(this, balance);
    }

    @Override
    protected void onRetryClick(View view) {
        super.onRetryClick(view);
        // Retries only with a network available, reloading from the first page behind the loading
        // view.
        if (NetUtils.checkNetWork(this)) {
            showLoadingView();
            onRefresh();
        }
    }

    @Override
    protected void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        // Runs only when the adapter already has items; load-more is re-enabled and the next page
        // requested.
        if (adapter.getCount() > 0) {
            listView.setLoadMoreEnable(true);
            onLoadMore();
        }
    }

    /**
     * 列表保持显示，并在底部加上空记录提示
     */
    @Override
    public void showEmptyView() {
        // Calls super.showContentView rather than super.showEmptyView, so the list and its balance
        // header stay visible with the footer below them.
        super.showContentView();
        if (!emptyViewShown) {
            listView.getListView().addFooterView(emptyView);
            emptyView.setVisibility(View.VISIBLE);
            emptyViewShown = true;
        }
    }

    @Override
    public void showContentView() {
        super.showContentView();
        if (emptyViewShown) {
            // Real content or an error removes the empty footer, keeping emptyViewShown in step
            // with the list.
            listView.getListView().removeFooterView(emptyView);
            emptyViewShown = false;
        }
    }

    @Override
    public void showErrorView() {
        super.showErrorView();
        if (emptyViewShown) {
            listView.getListView().removeFooterView(emptyView);
            emptyViewShown = false;
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadBalance();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        pageIndex += 1;
        loadBalance();
    }


    public void onEventMainThread(Integer value) {
        // An Integer event of 20 reloads from the first page; other values are ignored.
        if (value == 20) {
            onRefresh();
        }
    }

}
