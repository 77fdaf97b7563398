/*
 * Second step of a withdrawal. It collects the payee's name and phone, requires a bound WeChat
 * account, and then submits a WithdrawRequest for the amount in cents received from
 * CashOutActivity. Binding goes through ShareSDK: showUser leads to onComplete, which reads the
 * openid and nickname and sends a BindWeChatRequest. When that succeeds, the WeChat name label is
 * filled and the submit state is recomputed. Submission is enabled only while refreshSubmitState's
 * three checks pass, and a successful withdrawal posts event 20 so the amount screen closes too.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.apkfuns.logutils.LogUtils;
import com.bbmm.share.R;
import com.pribelio.common.protocol.BindWeChatRequest;
import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.protocol.Request;
import com.pribelio.common.utils.ActivityManager;
import com.pribelio.common.utils.NetWorkUtil;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.request.WithdrawRequest;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.ui.dialog.ConsultDialogs;
import com.pribelio.usereasyhin.utils.StringUtil;
import com.pribelio.usereasyhin.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 填写提交提现信息
 */
public class CashOutNextActivity extends BaseActivity implements PlatformActionListener, Request.FailResponseListener {

    private EditText phoneInput;
    private Button submitButton;
    private EditText nameInput;
    private LinearLayout wechatLayout;
    private TextView wechatNameText;
    private Button bindWeChatButton;
    private TextView warnText;
    /**
     * Only refreshSubmitState writes this, and it always matches the submit button's enabled
     * state.
     */
    private boolean canSubmit = false;
    /**
     * Amount in cents, stored under the "money" key both in the launch intent and in saved state.
     */
    private int money;

    public static void start(Activity activity, int money) {
        Intent intent = new Intent(activity, CashOutNextActivity.class);
        intent.putExtra("money", money);
        activity.startActivity(intent);
    }

    @Override
    protected void setupTitleBar(ImageView backBtn, TextView titleView, Button operBtn, ImageView operIcon) {
        super.setupTitleBar(backBtn, titleView, operBtn, operIcon);
        backBtn.setVisibility(View.VISIBLE);
        titleView.setText(R.string.cash_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_out_next);
        if (savedInstanceState != null) {
            money = savedInstanceState.getInt("money");
        } else {
            money = getIntent().getIntExtra("money", 0);
        }
        initViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("money", money);
    }

    private void initViews() {
        bindWeChatButton = (Button) findViewById(R.id.btn_bind_we_chat);
        wechatLayout = (LinearLayout) findViewById(R.id.layout_we_chat_name);
        wechatNameText = (TextView) findViewById(R.id.text_we_chat_name);
        nameInput = (EditText) findViewById(R.id.edit_name);
        submitButton = (Button) findViewById(R.id.btn_submit);
        phoneInput = (EditText) findViewById(R.id.edit_phone);
        warnText = (TextView) findViewById(R.id.text_warn);

        submitButton.setOnClickListener(this);
        findViewById(R.id.btn_bind_we_chat).setOnClickListener(this);

        // Without cached personal info, the login screen is opened instead, and neither watcher is
        // attached nor any field filled.
        if (UserSession.getPersonalInfo() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            ActivityManager.getInstance().popOtherActivity(LoginActivity.class);
        } else {
            updateWeChatState(UserSession.getPersonalInfo().getIsBindWX() == 1, UserSession.getPersonalInfo().getWXNickname());
            nameInput.addTextChangedListener(new WeChatNameWatcher(this));
            phoneInput.addTextChangedListener(new PhoneWatcher(this));
            // This runs after the watchers are attached, so prefilling the stored phone also
            // passes through PhoneWatcher.
            phoneInput.setText(UserSession.getPersonalInfo().getPhone());
        }
    }

    /**
     * An empty label means "not bound", because refreshSubmitState requires non-blank WeChat name
     * text.
     */
    private void updateWeChatState(boolean bindWeChat, String wechatName) {
        if (bindWeChat) {
            bindWeChatButton.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.VISIBLE);
            wechatNameText.setText(wechatName);
        } else {
            bindWeChatButton.setVisibility(View.VISIBLE);
            wechatLayout.setVisibility(View.GONE);
            wechatNameText.setText("");
        }
    }

    final void refreshSubmitState() {
        boolean phoneValid = isPhoneValid();
        if (!phoneValid) {
            warnText.setText("手机号码格式错误");
            warnText.setVisibility(View.VISIBLE);
        } else {
            warnText.setVisibility(View.GONE);
        }
        // All three must hold: the name is letters or Chinese characters only, a WeChat name is
        // shown, and the phone is a valid mobile number. The warning text reflects only the phone
        // check.
        canSubmit = StringUtil.isLettersOrChinese(nameInput.getText().toString()) && wechatNameText.getText().toString().trim().length() > 0
                && phoneValid;
        submitButton.setEnabled(canSubmit);
    }

    private boolean isPhoneValid() {
        return StringUtil.isMobileNumber(phoneInput.getText().toString());
    }

    @Override
    protected void handleClick(View view) {
        super.handleClick(view);
        switch (view.getId()) {
            case R.id.btn_submit:
                submitWithdraw();
                break;
            case R.id.btn_bind_we_chat:
                bindWeChat(ShareSDK.getPlatform(this, Wechat.NAME));
                break;
        }
    }

    private void submitWithdraw() {
        showLoadingDialog();
        WithdrawRequest request = new WithdrawRequest(this);
        request.setMoney(money);
        request.setName(nameInput.getText().toString());
        request.setPhone(phoneInput.getText().toString());
        request.setType(1);
        // Failures go to this activity's onFailure, not to onWithdrawFailure.
        request.registerListener(0, this::onWithdrawSuccess, this);
        request.submit();
    }

    void onWithdrawSuccess(int version, RegisterRequest.CommonResult result) {
        ToastUtil.showShort("提现成功");
        // 通知提现页面关闭
        EventBus.getDefault().post(20);
        dismissLoadingDialog();
        finish();
    }

    final void onWithdrawFailure(int serviceKey, int originKey, int responseCode, String responseMessage) {
        ToastUtil.showShort(responseMessage);
        dismissLoadingDialog();
    }

    private void bindWeChat(Platform platform) {
        if (!NetWorkUtil.IsNetWorkEnable(this)) {
            ToastUtil.showShortResource(R.string.network_exception);
        } else {
            // An already authorized account is removed first, so each bind starts from a fresh
            // authorization.
            if (platform.isValid()) {
                platform.removeAccount();
            }
            platform.setPlatformActionListener(this);
            platform.SSOSetting(true);
            // Results come back to this activity through onComplete, onError or onCancel.
            platform.showUser(null);
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The dialog opened here is dismissed by the bind request's success or failure callback.
        showLoadingDialog();
        LogUtils.d("hashMap-->" + hashMap);
        if (hashMap != null) {
            try {
                // A missing key makes toString throw; the catch prints the trace and no bind
                // request is sent.
                String openId = hashMap.get("openid").toString();
                String wechatNickname = hashMap.get("nickname").toString(); // 拿到微信昵称
                requestBindWeChat(openId, wechatNickname);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void requestBindWeChat(String openid, String nickName) {
        BindWeChatRequest request = new BindWeChatRequest(this);
        request.setOpenid(openid);
        request.setWeChatNickname(nickName);
        request.registerListener(0,
                (version, result) -> onBindWeChatSuccess(nickName, version, result),
                this::onBindWeChatFailure);
        request.submit();
    }

    void onBindWeChatSuccess(String nickName, int version, RegisterRequest.CommonResult result) {
        dismissLoadingDialog();
        ToastUtil.showShort("绑定微信成功");
        updateWeChatState(true, nickName);
        // Recomputed because the WeChat name label is now non-empty, which can enable submit.
        refreshSubmitState();
        // Reloads the cached personal info so the session reflects the new binding.
        UserSession.fetchPersonalInfo(UserPribeLioApp.getInstance().getSessionUserId());
    }

    void onBindWeChatFailure(int serviceKey, int originKey, int responseCode, String responseMessage) {
        dismissLoadingDialog();
        ToastUtil.showShort("绑定微信失败");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        dismissLoadingDialog();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        dismissLoadingDialog();
    }

    @Override
    public void onFailure(int serviceKey, int originKey, int responseCode, String responseMessage) {
        dismissLoadingDialog();
        // Code 1115 shows the server message in a confirm dialog; every other code shows it as a
        // toast.
        if (responseCode == 1115) {
            ConsultDialogs.showConfirmDialog(this, responseMessage, null);
        } else {
            ToastUtil.showShort(responseMessage);
        }
    }

}
