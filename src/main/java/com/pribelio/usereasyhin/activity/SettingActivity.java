/*
 * Settings screen that checks for an app update, opens the about page, opens the app store listing
 * and logs the user out. The update check sends a request with a fixed user id. When the response
 * carries the new-version status, it shows a non-cancelable AppUpdateDialog and swaps the version
 * label for a new-version marker. Logout runs in a fixed order: confirm in ExitDialog, cancel
 * notifications and stop the message service, then send LogoutRequest. On either outcome it clears
 * local data, chat sessions and cookies, posts a login-state event and returns to
 * LoginGuideActivity.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.bbmm.share.R;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.pribelio.common.protocol.AppManualUpdateRequest;
import com.pribelio.common.protocol.LogoutRequest;
import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.utils.ActivityManager;
import com.pribelio.common.utils.SharePreferenceUtil;
import com.pribelio.common.utils.Tools;
import com.pribelio.common.view.dialog.ExitDialog;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.database.DatabaseHelper;
import com.pribelio.usereasyhin.hx.base.manager.ChatBaseManager;
import com.pribelio.usereasyhin.service.NewMsgNotifyReceiverService;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.ui.dialog.AppUpdateDialog;
import com.pribelio.usereasyhin.utils.JsonRequest;
import com.pribelio.usereasyhin.utils.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 设置页
 */
public class SettingActivity extends VolleyActivity implements AppUpdateDialog.UpdateCancelListener {

	/**
	 * Shows the current version name and is hidden once a newer version is reported.
	 */
	private TextView versionNameText;
	/**
	 * Made visible in place of versionNameText when an update is found.
	 */
	private View newVersionImage;
	/**
	 * Created on the first logout click and reused after that. clearUserData dismisses it, which
	 * relies on logout having been confirmed through this dialog.
	 */
	private ExitDialog logoutDialog;
	/**
	 * Kept so onCancel can dismiss it later.
	 */
	private AppUpdateDialog updateDialog;//更新提示dialog

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, SettingActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initViews();
	}

	@Override
	protected void setupTitleBar(ImageView leftImage, TextView titleText, Button rightButton, ImageView rightImage) {
		leftImage.setVisibility(View.VISIBLE);
		titleText.setText(R.string.setting);
	}

	private void initViews() {
		findViewById(R.id.text_check_update).setOnClickListener(this);
		findViewById(R.id.text_about).setOnClickListener(this);
		findViewById(R.id.text_review).setOnClickListener(this);
		// The review entry has two actions: a tap opens the store, and a long press goes to
		// SettingLongClickListener.
		findViewById(R.id.text_review).setOnLongClickListener(new SettingLongClickListener(this));

		newVersionImage = findViewById(R.id.img_new_version);
		versionNameText = (TextView) findViewById(R.id.text_version_name);

		versionNameText.setText("当前版本 : V" + Tools.getVersionName(context));

		// Users without personal info get no logout entry, so showLogoutDialog is only reachable
		// for users who have it.
		if (UserSession.hasPersonalInfo()) {
			findViewById(R.id.text_logout).setOnClickListener(this);
		} else {
			findViewById(R.id.text_logout).setVisibility(View.GONE);
		}
	}

	@Override
	public void handleClick(View v) {
		switch (v.getId()) {
			case R.id.text_check_update:
				checkUpdate();
				break;

			case R.id.text_about:
				openAbout();
				break;

			case R.id.text_review:
				openMarket();
				break;

			case R.id.text_logout:
				showLogoutDialog();
				break;
		}
	}

	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		showLoadingDialog();
		AppManualUpdateRequest request = new AppManualUpdateRequest(getApplicationContext());
		// A fixed user id string is sent whatever the login state.
		request.setUserId("pribelio_tourist");
		request.registerListener(1, this::showFailMessage, this::onRequestError);
		// The version entity reaches onUpdateResponse through the fail-response callback. The
		// listener's first slot only shows the result message as a toast.
		request.registerFailResponseBack(1, this::onUpdateResponse);
		request.submit();
	}

	final void onRequestError(int responseType, int versionStatus, int totalResult, String errorMsg) {
		// Statuses above -4 (e.g. -1) get the generic network-error text, while -4 and below (e.g.
		// -5) show the server's message.
		if (versionStatus > -4) {
			ToastUtil.showShortResource(R.string.network_exception);
		} else {
			ToastUtil.showShort(errorMsg);
		}
		hideLoading();
	}

	void onUpdateResponse(int responseType, int versionStatus, String msg, RegisterRequest.CommonResult result) {
		hideLoading();
		AppManualUpdateRequest.VersionEntity entity = (AppManualUpdateRequest.VersionEntity) result;
		// Loading is already hidden, so a null entity ends quietly with nothing shown.
		if (null == entity) {
			return;
		}
		String downloadUrl = entity.getUpdate_url(); // 下载连接
		String versionDetail = entity.getVersion_detail(); // 版本描述
		String versionWording = entity.getVersion_wording(); // 提示
		// The dialog is only created for this status, so it always carries the same value that
		// onCancel compares against.
		if (versionStatus == 110111) {// 有新版本
			updateDialog = new AppUpdateDialog(SettingActivity.this, downloadUrl, versionDetail, versionWording, versionStatus);
			// A back press cannot close it, so the cancel listener set below is the way out.
			updateDialog.setCancelable(false);
			updateDialog.show();
			//绑定退出更新事件
			updateDialog.setCancelListener(this);
			newVersionImage.setVisibility(View.VISIBLE);
			versionNameText.setVisibility(View.GONE);
		}
	}


	void showFailMessage(int responseType, RegisterRequest.CommonResult result) {
		ToastUtil.showShort(result.getMsg());
		hideLoading();
	}

	private void openAbout() {
		Intent intent = new Intent(this, AboutUsActivity.class);
		startActivity(intent);
	}

	/**
	 * 应用评分
	 */
	private void openMarket() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
		// Without an app that handles market URIs, startActivity would throw
		// ActivityNotFoundException, so a handler is looked up first.
		if (marketIntent.resolveActivity(getPackageManager()) != null) {
			marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(marketIntent);
		} else {
			ToastUtil.showShort("您的系统中没有安装应用市场");
		}
	}

	private void showLogoutDialog() {
		if (logoutDialog == null) {
			logoutDialog = new ExitDialog(this);
			logoutDialog.setExitListener(this::onLogoutConfirmed);
		}
		logoutDialog.show();
	}

	final void onLogoutConfirmed(View view) {
		doLogout();
	}

	@Override
	public void onCancel(int status) {
		// updateDialog is only assigned for this status, so this check also keeps dismiss off a
		// null field.
		if (status == 110111) {//检查更新-退出更新
			updateDialog.dismiss();
		}
	}
	/** 清除操作 **/
	private void clearUserData() {
		// The order matters: preferences (except the user id) and the session go first, then the
		// database and both chat logouts. The server logout and cookie clearing run last.
		SharePreferenceUtil.clearAllWithOutUserId(this);
		UserSession.clearSession();
		DatabaseHelper.closeDatabase();
		EMChatManager.getInstance().logout();
		ChatBaseManager.getInstance().logout((EMCallBack) null);
		logoutDialog.dismiss();
		// Resets the app-wide user id to an empty string once the session is gone.
		UserPribeLioApp.getInstance().setUserId("");
		logoutOnServer();
	}

	/**
	 * 退出操作
	 * 清空cookie
	 */
	private void logoutOnServer() {
		// The response and the error only reach the log. Cookies are cleared right after the
		// request is queued, without waiting for the reply.
		addRequest(new JsonRequest(0,
				"http://api.example-health.example/p/app_client/client_login/logout",
				SettingActivity::logResponse,
				SettingActivity::logError));
		clearCookies(this);
	}

	static void logResponse(String response){
		LogUtils.d("response-->" + response);
	}

	static void logError(int responseType){
		LogUtils.d("error type-->" + responseType);
	}
	/**
	 * 清除cookie
	 * @param context
	 */
	public static void clearCookies(Context context) {
		try {
			// On older Android versions CookieSyncManager must exist before CookieManager is used.
			// Any failure is printed and ignored, so logout continues.
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void doLogout(){
		// Notifications and the message service are stopped before the server call, so they are
		// gone even if the request fails.
		cancelNotifications();
		stopService(new Intent(SettingActivity.this, NewMsgNotifyReceiverService.class));
		showLoadingDialog("正在注销...");
		requestLogout();
	}

	private void cancelNotifications(){
		NotificationManager notifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (notifyManager != null) {
			notifyManager.cancelAll();
		}
	}

	private void requestLogout() {
		LogoutRequest request = new LogoutRequest(this);
		// userId is the field inherited from the base activity.
		request.setUserId(userId);
		request.registerListener(1, this::onLogoutSuccess, this::onLogoutFailure);
		request.submit();
	}

	void onLogoutSuccess(int type, RegisterRequest.CommonResult result){
		hideLoading();
		// The success and failure paths both clear local data and move to LoginGuideActivity, so
		// the local logout happens whatever the server replies.
		clearUserData();
		EventBus.getDefault().post(1);//登录状态变化事件
		LoginGuideActivity.start(this);
		finish();
		// popOtherActivity is called with LoginGuideActivity after that screen has been started
		// and this one finished.
		ActivityManager.getInstance().popOtherActivity(LoginGuideActivity.class);
	}

	/**
	 * Takes the same steps as onLogoutSuccess and does not use the error details.
	 */
	void onLogoutFailure(int errorType, int errorCode, int errorCode2, String errorMsg){
		hideLoading();
		clearUserData();
		EventBus.getDefault().post(1);//登录状态变化事件
		LoginGuideActivity.start(this);
		finish();
		ActivityManager.getInstance().popOtherActivity(LoginGuideActivity.class);

	}
}
