package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.adapter.CashCouponAdapter2;
import com.pribelio.usereasyhin.entity.CashCouponEntity;
import com.pribelio.usereasyhin.request.CashCouponListRequest;
import com.pribelio.usereasyhin.request.RedeemCdKeyRequest;
import com.pribelio.usereasyhin.ui.dialog.CouponSuccessDialog;
import com.pribelio.usereasyhin.utils.ToastUtil;
import com.pribelio.usereasyhin.view.PullToRefreshListView;

import java.util.List;

/**
 * 现金券: all of the user's cash coupons, a page at a time, and a box that exchanges a redeem code
 * for a coupon.
 */
public class CashCouponActivity extends BaseActivity implements PullToRefreshListView.PullToRefreshListener {
    EditText codeInput;
    TextView exchangeButton;
    private PullToRefreshListView listView;
    private CashCouponAdapter2 adapter;
    private CouponSuccessDialog successDialog;
    private int pageIndex = 1;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CashCouponActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_coupon);
        initViews();
        showLoadingView();
        onRefresh();
    }

    @Override
    protected void setupTitleBar(ImageView backButton, TextView titleText, Button rightButton, ImageView rightIcon) {
        super.setupTitleBar(backButton, titleText, rightButton, rightIcon);
        backButton.setVisibility(View.VISIBLE);
        titleText.setText("现金券");
    }

    private void initViews() {
        codeInput = (EditText) findViewById(R.id.edit_cd_key);
        exchangeButton = (TextView) findViewById(R.id.btn_exchange);
        exchangeButton.setOnClickListener(this);
        // setOnClickListener makes the view clickable; an empty code must not be sent, so the
        // button starts off like the text watcher leaves it for an empty field.
        exchangeButton.setClickable(false);
        codeInput.addTextChangedListener(new CashCouponTextWatcher(this));

        listView = (PullToRefreshListView) findViewById(R.id.view_pull_to_refresh);
        listView.setOnPullToRefreshListener(this);
        adapter = new CashCouponAdapter2(this, null);
        listView.setAdapter(adapter);
    }

    @Override
    protected void handleClick(View view) {
        super.handleClick(view);
        switch (view.getId()) {
            case R.id.btn_exchange:
                exchangeCode();
                break;
        }
    }

    private void exchangeCode() {
        showLoadingDialog();
        RedeemCdKeyRequest request = new RedeemCdKeyRequest(this);
        request.setCdKey(codeInput.getText().toString().trim());
        request.registerListener(0, CashCouponSuccessListener.createSuccessListener(this),
                CashCouponFailListener.createFailListener(this));
        request.submit();
    }

    /**
     * The server's wording is shown in the success dialog; confirming it reloads the list, which
     * then holds the new coupon.
     */
    final void onSendCouponCodeSuccess(int customTag, String wording) {
        dismissLoadingDialog();
        codeInput.setText("");
        if (successDialog == null) {
            successDialog = new CouponSuccessDialog(this);
            successDialog.setConfirmListener(CashCouponDialogListener.createDialogListener(this));
        }
        successDialog.showMessage(wording);
    }

    final void onExchangeFailure(int customTag, int code, int errnum, String errMsg) {
        dismissLoadingDialog();
        ToastUtil.showShort(errMsg);
    }

    final void onCouponDialogConfirmed() {
        onRefresh();
    }

    // action: 1 刷新, 2 加载更多
    private void requestCoupons(int action) {
        // Type 1 lists every coupon of the user, used and expired ones included (2 lists only the
        // usable ones, for paying an order).
        CashCouponListRequest request = new CashCouponListRequest(1);
        request.setPageIndex(pageIndex);
        request.registerListener(action, CashCouponListListener.createListListener(this, action),
                CashCouponRequestFailListener.createRequestFailListener(this, action));
        request.submit();
    }

    final void onCouponListLoaded(int action, int customTag, List list) {
        List<CashCouponEntity> entityList = (List<CashCouponEntity>) list;
        if (action == 1) {
            listView.refresh();
            if (entityList.isEmpty()) {
                listView.setLoadMoreEnable(false);
                listView.setLoadMoreFooterViewVisibility(View.GONE);
                showEmptyView();
            } else {
                listView.setLoadMoreEnable(true);
                listView.setLoadMoreFooterViewVisibility(View.VISIBLE);
                hideLoading();
            }
            adapter.replaceItems(entityList, true);
        } else if (action == 2) {
            listView.stopLoadMore();
            if (entityList.isEmpty()) {
                listView.setLoadMoreEnable(false);
                listView.setLoadMoreFooterViewVisibility(View.GONE);
            } else {
                adapter.addItems(entityList, true);
            }
        }
    }

    final void onCouponListFailure(int action, int customTag, int code, int errnum, String errMsg) {
        ToastUtil.showShort(errMsg);
        if (action == 1) {
            listView.refresh();
        } else {
            // onLoadMore moved to the next page before asking, so a failed page is asked again
            // next time.
            pageIndex--;
            listView.stopLoadMore();
        }
        if (adapter.isEmpty()) {
            showErrorView();
        } else {
            hideLoading();
            listView.setLoadMoreEnable(false);
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        requestCoupons(1);
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        requestCoupons(2);
    }

    @Override
    protected void onRetryClick(View v) {
        showLoadingView();
        onRefresh();
    }
}
