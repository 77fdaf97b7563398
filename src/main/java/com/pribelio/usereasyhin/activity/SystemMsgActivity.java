/*
 * System-message list that loads pages from the server and shows them in a pull-to-refresh list.
 * loadPage builds the request URL from pageIndex. onMessagesLoaded and onLoadError read pageIndex
 * again to decide between replacing the list (page 1) and appending to it (later pages). Item
 * clicks and pull or load-more gestures go to separate listener classes that are given this
 * activity.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.bbmm.share.R;
import com.pribelio.usereasyhin.adapter.SystemMsgAdapter;
import com.pribelio.usereasyhin.entity.SystemMsgEntity;
import com.pribelio.usereasyhin.session.NotificationHelper;
import com.pribelio.usereasyhin.utils.JsonRequest;
import com.pribelio.usereasyhin.utils.JsonUtils;
import com.pribelio.usereasyhin.utils.ToastUtil;
import com.pribelio.usereasyhin.view.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;

/**
 * 系统消息页
 *
 */
public class SystemMsgActivity extends VolleyActivity {

	private PullToRefreshListView listView;

	SystemMsgAdapter adapter;
	/**
	 * A 1-based page number shared by loadPage and both callbacks. The error paths step it back so
	 * that a failed page is requested again.
	 */
	int pageIndex = 1;

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, SystemMsgActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_msg);
		initViews();
	}

	@Override
	protected void setupTitleBar(ImageView leftImage, TextView titleText, Button rightButton, ImageView rightImage) {
		super.setupTitleBar(leftImage, titleText, rightButton, rightImage);
		leftImage.setVisibility(View.VISIBLE);
		titleText.setText("系统消息");
	}

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.view_pull_to_refresh);
		adapter = new SystemMsgAdapter(this, null);
		listView.getListView().setAdapter(adapter);
		listView.setOnPullToRefreshListener(new SystemMsgRefreshListener(this));
		listView.getListView().setOnItemClickListener(new SystemMsgItemClickListener(this));
		// The loading view is shown after the request is queued. The callbacks later hide it or
		// replace it with the empty or error view.
		loadPage();
		showLoadingView();
	}

	final void loadPage() {
		String url = "http://api.example-health.example/p/app_client/client_index/systemMsg?page=" + pageIndex;
		LogUtils.d("url-->" + url);
		JsonRequest request = new JsonRequest(0,
				url,
				this::onMessagesLoaded,
				this::onLoadError);
		addRequest(request);
	}

	void onMessagesLoaded(String response) {
		try {
			JSONObject result = new JSONObject(response).getJSONObject("result");
			// This code is handled as "no messages". On page 1 the list is cleared and the empty
			// view shown, while on later pages load-more simply stops.
			if (result.optInt("err_code") == 1005) {//暂无系统消息
				if (pageIndex == 1) {
					listView.refresh();
					listView.setLoadMoreEnable(false);
					listView.setLoadMoreFooterViewVisibility(View.GONE);
					showEmptyView();
					adapter.clearItems(true);
				} else {
					listView.stopLoadMore();
					listView.setLoadMoreEnable(false);
					hideLoading();
				}
			} else {
				List<SystemMsgEntity> systemMsgEntityList = JsonUtils.fromJsonArray(result.optString("system_msg"), SystemMsgEntity.class);

				if (systemMsgEntityList != null) {
					if (pageIndex == 1) {
						listView.refresh();
						if (systemMsgEntityList.isEmpty()) {
							listView.setLoadMoreEnable(false);
							listView.setLoadMoreFooterViewVisibility(View.GONE);
							showEmptyView();
						} else {
							// The id of the first entry on page 1 is stored through
							// NotificationHelper.
							NotificationHelper.saveLastSystemMessage(this, systemMsgEntityList.get(0).getSystem_msg_id());
							// Load-more is switched on only for a full first page. For example, 12
							// entries show the footer, while 7 leave it as it was.
							if (systemMsgEntityList.size() >= 10) {
								listView.setLoadMoreEnable(true);
								listView.setLoadMoreFooterViewVisibility(View.VISIBLE);
							}
							hideLoading();
						}

						// An empty first page still goes through replaceItems, which clears the
						// old entries.
						adapter.replaceItems(systemMsgEntityList, true);
					} else {
						listView.stopLoadMore();

						if (systemMsgEntityList.isEmpty()) {
							listView.setLoadMoreEnable(false);
							hideLoading();
						} else {
							adapter.addItems(systemMsgEntityList, true);
							hideLoading();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure on page 3 steps pageIndex back to 2 and disables load-more. On page
			// 1 only the refresh state is reset.
			if(pageIndex>1){
				pageIndex--;
				listView.stopLoadMore();
				listView.setLoadMoreEnable(false);
			}else{
				listView.refresh();
			}
			hideLoading();
		}
	}

	void onLoadError(int responseType){
		if(pageIndex>1){
			pageIndex--;
			listView.stopLoadMore();
			listView.setLoadMoreEnable(false);
			hideLoading();
		}else{
			listView.refresh();
			ToastUtil.showShortResource(R.string.network_exception);
			// The error view replaces the list only for responseType 1000 when nothing has loaded
			// yet. Otherwise any existing entries stay visible.
			if (responseType == 1000 && adapter.getCount() == 0) {
				showErrorView();
			} else {
				hideLoading();
			}
		}
	}
}
