/*
 * Coupon picker for an order: it pages through the user's cash coupons, lets the user pick one or
 * the "no coupon" option, and submits the choice. couponId holds the current selection, with 0
 * meaning no coupon, and is kept in step with the adapter's highlighted id and the checkbox.
 * Refresh and load-more share requestCoupons, whose action code (1 or 2) travels to the callbacks
 * so they know whether to replace or append. Confirming sends UseCouponRequest and, on success,
 * stores the returned order in CurrentChatState before going back.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.adapter.CashCouponAdapter;
import com.pribelio.usereasyhin.entity.CashCouponEntity;
import com.pribelio.usereasyhin.entity.EHOrder;
import com.pribelio.usereasyhin.request.CashCouponListRequest;
import com.pribelio.usereasyhin.request.UseCouponRequest;
import com.pribelio.usereasyhin.session.CurrentChatState;
import com.pribelio.usereasyhin.utils.ToastUtil;
import com.pribelio.usereasyhin.view.PullToRefreshListView;

import java.util.List;

/**
 * 选择现金券页面
 *
 */
public class UseCashCouponActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshListView.PullToRefreshListener {
	private PullToRefreshListView listView;
	private CheckedTextView noUseCheckBox;
	private CashCouponAdapter adapter;

	/**
	 * Set to -1 when the launching intent lacks the extra and to 0 when "no coupon" is chosen. It
	 * survives recreation through onSaveInstanceState.
	 */
	private long couponId;
	private String orderNumber;
	private int pageIndex = 1;

	public static void start(Activity activity, long couponId, String orderNumber) {
		Intent intent = new Intent(activity, UseCashCouponActivity.class);
		intent.putExtra("cash_coupon_id", couponId);
		intent.putExtra("order_number", orderNumber);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_use_cash_coupon);

		// A fresh start reads the intent extras. After recreation the saved bundle wins, so a
		// selection changed on this screen is kept.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			couponId = intent.getLongExtra("cash_coupon_id", -1);
			orderNumber = intent.getStringExtra("order_number");
		} else {
			couponId = savedInstanceState.getLong("cash_coupon_id", -1);
			orderNumber = savedInstanceState.getString("order_number");
		}

		initViews();
		loadData();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putLong("cash_coupon_id", couponId);
		outState.putString("order_number", orderNumber);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void setupTitleBar(ImageView leftImage, TextView titleText, Button rightButton, ImageView rightImage) {
		super.setupTitleBar(leftImage, titleText, rightButton, rightImage);
		leftImage.setVisibility(View.VISIBLE);
		titleText.setText("选择现金券");
	}

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.view_pull_to_refresh);
		listView.setOnPullToRefreshListener(this);
		listView.setOnItemClickListener(this);
		adapter = new CashCouponAdapter(this, null);
		adapter.setSelectedCouponId(couponId);
		listView.setAdapter(adapter);

		noUseCheckBox = (CheckedTextView) findViewById(R.id.cb_no_use_cash_coupon);
		noUseCheckBox.setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		// 0 marks "no coupon", so the checkbox starts checked. -1 or a real id leaves it
		// unchecked.
		if (couponId == 0) {
			noUseCheckBox.setChecked(true);
		}
	}

	private void loadData() {
		showLoadingView();
		// The first load takes the same path as a pull-down refresh, which resets pageIndex to 1.
		onRefresh();
	}

	// action: 1 刷新, 2 加载更多
	private void requestCoupons(int action) {
		CashCouponListRequest request = new CashCouponListRequest(2);
		request.setPageIndex(pageIndex);
		// The lambdas capture action, so each callback knows whether the reply belongs to a
		// refresh or a load-more.
		request.registerListener(action,
				(responseType, entityList) -> onCouponsLoaded(action, responseType, entityList),
				(responseType, errorCode, errorCode2, errorMsg) -> onCouponListFailure(action, responseType, errorCode, errorCode2, errorMsg));
		request.submit();
	}

	void onCouponsLoaded(int action, int total, List<CashCouponEntity> entityList) {
		// A refresh replaces the list and turns load-more on for any non-empty page. A load-more
		// appends, and an empty page ends further loading.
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

	/**
	 * 数据加载异常
	 */
	final void onCouponListFailure(int action, int responseType, int errorCode, int errorCode2, String errorMsg) {
		ToastUtil.showShort(errorMsg);
		if (listView != null) {
			if (action == 1) {
				listView.refresh();
			} else {
				// A failed load-more rolls pageIndex back, e.g. from 3 to 2, so the next
				// onLoadMore asks for page 3 again.
				pageIndex--;
				listView.stopLoadMore();
			}
		}

		// With nothing to show, the error view is used. Otherwise the loaded coupons stay and
		// load-more is disabled.
		if (adapter != null && adapter.isEmpty()) {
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Picking a coupon clears the "no coupon" choice, so the checkbox and the selected id stay
		// consistent.
		noUseCheckBox.setChecked(false);
		CashCouponEntity couponEntity = (CashCouponEntity) parent.getAdapter().getItem(position);
		couponId = couponEntity.getCash_coupon_id();
		adapter.setSelectedCouponId(couponId);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.cb_no_use_cash_coupon:
				// Only an unchecked box reacts: a tap checks it and sets couponId to 0. Tapping a
				// checked box does nothing, so the box is cleared only by picking a coupon.
				if (!noUseCheckBox.isChecked()) {
					noUseCheckBox.toggle();
					couponId = 0;
					adapter.setSelectedCouponId(couponId);
				}
				break;

			case R.id.btn_confirm:
				submitSelection();
				break;
		}
	}

	private void submitSelection() {
		showLoadingDialog();
		// The order number comes from CurrentChatState's current order and is sent with the
		// selected couponId (0 for none).
		UseCouponRequest request = new UseCouponRequest(CurrentChatState.getCurrentOrder().getOrderNumber(), couponId);
		request.registerListener(0, this::onSelectionSaved, this::onSubmitFailure);
		request.submit();
	}

	void onSelectionSaved(int responseType, EHOrder eHOrderDetailEntity) {
		// The returned order replaces the current one before the screen goes back.
		CurrentChatState.setCurrentOrder(eHOrderDetailEntity);
		onBackPressed();
	}

	void onSubmitFailure(int responseType, int errorCode, int errorCode2, String errorMsg) {
		hideLoading();
		ToastUtil.showShort(errorMsg);
	}

}
