/*
 * Lets the user reward a doctor with one of two fixed gifts, or with a custom message and amount
 * from a popup, then pays through WeChat. submitReward sends the Reward as a RewardRequest; when
 * the order comes back, its id is kept in rewardId and a WeChat pay request is sent. Each later
 * onResume or retry, with rewardId set, asks PayStatusRequest for the order state and leaves the
 * page once it is paid. An Integer event of 32 also closes the page, and the Reward is restored
 * from the saved state when the activity is recreated.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.usereasyhin.entity.Reward;
import com.pribelio.usereasyhin.pay.wechat.WXPayRequest;
import com.pribelio.usereasyhin.popup.RewardPopup;
import com.pribelio.usereasyhin.request.PayStatusRequest;
import com.pribelio.usereasyhin.request.RewardRequest;
import com.pribelio.usereasyhin.utils.ToastUtil;
import com.pribelio.usereasyhin.wxapi.WXPayEntryActivity;

public class RewardDoctorActivity extends BaseActivity {

    /**
     * -1 means no order has been created yet, so onResume and retry skip the status check.
     */
    private long rewardId = -1;
    private RewardPopup rewardDialog;
    private Reward reward;


    public static void start(Activity activity, Reward reward) {
        Intent intent = new Intent(activity, RewardDoctorActivity.class);
        intent.putExtra("key_reward", reward);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_doctor);
        // A fresh start reads the Reward from the start intent; a recreation reads the copy saved
        // in onSaveInstanceState under the same key.
        if (savedInstanceState == null) {
            reward = getIntent().getParcelableExtra("key_reward");
        } else {
            reward = savedInstanceState.getParcelable("key_reward");
        }
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the page returns to the front, so an existing order is rechecked after
        // leaving for the payment screen.
        if (rewardId != -1) {
            requestPayStatus();
        }
    }

    private void showDialogAsync() {
        // Toggles the soft keyboard for the popup's input; runOnUiThread runs it at once when
        // already on the UI thread.
        runOnUiThread(() -> toggleKeyboard());
    }


    final void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onDestroy() {
        if (rewardDialog != null && rewardDialog.isShowing()) {
            rewardDialog.dismissWindow();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("key_reward", reward);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setupTitleBar(ImageView backButton, TextView titleText, Button rightButton, ImageView rightIcon) {
        super.setupTitleBar(backButton, titleText, rightButton, rightIcon);
        titleText.setText("赞赏医生");
        backButton.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.text_doctor_name)).setText(reward.getDoctorName());
        ImageView doctorAvatar = (ImageView) findViewById(R.id.img_doctor_avatar);
        ImageLoaderUtils.loaderAvatar(reward.getDoctorAvatar(), doctorAvatar, R.drawable.ic_default_doctor_small);

        findViewById(R.id.btn_flower).setOnClickListener(this);
        findViewById(R.id.btn_flag).setOnClickListener(this);
        findViewById(R.id.btn_custom_thank).setOnClickListener(this);
    }

    @Override
    protected void handleClick(View v) {
        super.handleClick(v);
        switch (v.getId()) {
            case R.id.btn_flower:
                // Types 1 and 2 are the fixed gifts; the custom popup uses type 0 in
                // setRewardAndSubmit.
                reward.setRewardType(1);
                submitReward();
                break;
            case R.id.btn_flag:
                reward.setRewardType(2);
                submitReward();
                break;
            case R.id.btn_custom_thank:
                showRewardDialog();
                break;
        }
    }

    /**
     * 显示打赏Dialog，Dialog中的回调方法即时提交订单
     */
    private void showRewardDialog() {
        // Created once and reused; its callback passes the typed content and amount to
        // setRewardAndSubmit.
        if (rewardDialog == null) {
            rewardDialog = new RewardPopup(this, (content, money) -> setRewardAndSubmit(content, money));
        }
        rewardDialog.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
        showDialogAsync();
    }

    /**
     * 刷新提交的Reward里面的字段
     */
    void setRewardAndSubmit(String content, int money) {
        reward.setRewardType(0);
        reward.setRewardText(content);
        reward.setRewardMoney(money);
        submitReward();
    }

    /**
     * The same Reward object is reused, so text and money set by an earlier custom reward stay on
     * it when a fixed gift is sent afterwards.
     */
    private void submitReward() {
        showLoadingDialog();
        RewardRequest request = new RewardRequest(reward);
        request.registerListener(0, (requestCode, params) -> onRewardOrderCreated(requestCode, params),
                (requestCode, failType, responseCode, msg) -> onPayError(requestCode, failType, responseCode, msg));
        request.submit();
    }

    void onRewardOrderCreated(int requestCode, RewardRequest.PayParams params) {
        // Stored before paying, so onResume can query this order's status afterwards.
        rewardId = params.rewardId;
        // Set on static fields of WXPayEntryActivity before the pay request is sent.
        WXPayEntryActivity.returnAction = 2;
        WXPayEntryActivity.pendingPayment = params.rewardId;
        WXPayRequest wxPayRequest = new WXPayRequest(context, params.appId, "YOUR_WX_PAY_API_KEY",
                params.prepayId, params.mchId, WXPayRequest.generateNonce());
        boolean success = wxPayRequest.sendPayRequest();
        // false means the pay request did not go out; the loading dialog is hidden either way.
        if (!success) {
            ToastUtil.showShort("支付失败");
        }
        hideLoading();
    }

    final void onPayError(int failType, int responseCode, int msgCode, String msg) {
        ToastUtil.showShort(msg);
        hideLoading();
    }

    private void requestPayStatus() {
        showLoadingDialog();
        PayStatusRequest request = new PayStatusRequest(rewardId);
        request.registerListener(0, (requestCode, orderStatus) -> onPayResult(requestCode, orderStatus),
                (requestCode, failType, httpStatus, message) -> onRequestError(requestCode, failType, httpStatus, message));
        request.submit();
    }

    void onPayResult(int requestCode, Boolean orderStatus) {
        // true means paid; onBackPressed then leaves the page, or only closes the popup if it is
        // showing.
        if (orderStatus) {
            onBackPressed();
        }
        hideLoading();
    }

    void onRequestError(int requestCode, int failType, int httpStatus, String message) {
        ToastUtil.showShort(message);
        hideLoading();
    }

    public void onEventMainThread(Integer event) {
        // 32 为支付成功事件
        if (event.intValue() == 32) {
            if (rewardDialog != null && rewardDialog.isShowing()) {
                rewardDialog.dismissWindow();
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the custom-reward popup and leaves the page only when no popup is
        // showing.
        if (rewardDialog != null && rewardDialog.isShowing()) {
            rewardDialog.dismissWindow();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRetryClick(View view) {
        super.onRetryClick(view);
        // Retry only rechecks the payment status when an order exists.
        if (rewardId != -1) {
            requestPayStatus();
        }
    }
}
