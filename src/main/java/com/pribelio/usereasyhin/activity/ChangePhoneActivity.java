/*
 * Changes the account's phone number. The user enters a new number, requests an SMS code through
 * MsgVerifyRequest, and submits both with UpdatePhoneRequest. A Handler runs a resend countdown on
 * the send-code button by re-posting messages whose what field holds the seconds left. On success
 * the cached personal info gets the new phone, event 12 is posted on EventBus and the screen
 * finishes. The activity is launched for result with request code 149.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.protocol.GetPersonalInfoRequest;
import com.pribelio.common.protocol.MsgVerifyRequest;
import com.pribelio.common.protocol.UpdatePhoneRequest;
import com.pribelio.common.utils.PhoneNumUtil;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.utils.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 更换手机号
 */
public class ChangePhoneActivity extends BaseActivity {

    private EditText phoneInput;
    private EditText verifyCodeInput;
    Button submitButton;
    private Button sendCodeButton;
    private Drawable warnIcon;
    /**
     * Messages carry the remaining seconds in what; a value of -1 ends the countdown.
     */
    private Handler timerHandler; //验证码计时器

    /**
     * Created during construction; this single watcher is attached to both inputs.
     */
    private TextWatcher textWatcher = new ChangePhoneTextWatcher(this);

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ChangePhoneActivity.class);
        activity.startActivityForResult(intent, 149);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        initViews();
    }

    final boolean isInputValid() {
        String phone = phoneInput.getText().toString().trim();
        String verifyCode = verifyCodeInput.getText().toString().trim();
        int phoneLength = phone.length();
        // The warning icon shows for any non-empty number whose length is not 11. For example, 10
        // digits shows it, and 11 digits hides it even if PhoneNumUtil then rejects the number.
        updateClearIcon(phoneInput, phoneLength > 0 && phoneLength != 11);
        // Both values are trimmed first, so a code made only of spaces counts as empty.
        return !phone.isEmpty() && PhoneNumUtil.isPhoneNum(phone) &&
                !verifyCode.isEmpty();
    }

    private void updateClearIcon(EditText input, boolean clear) {
        if (clear) {
            // Index 2 is the right-hand drawable; it is set only when absent, so repeated edits do
            // not reassign it.
            if (input.getCompoundDrawables()[2] == null) {
                input.setCompoundDrawables(null, null, warnIcon, null);
            }
        } else {
            input.setCompoundDrawables(null, null, null, null);
        }
    }

    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.login_number_et);
        verifyCodeInput = (EditText) findViewById(R.id.register_verifyCode_et);
        submitButton = (Button) findViewById(R.id.btn_submit);
        sendCodeButton = (Button) findViewById(R.id.register_verifyCode_btn);

        submitButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        timerHandler = new Handler(this::handleTimerMessage);
        warnIcon = ContextCompat.getDrawable(this, R.drawable.icon_warning);
        if (warnIcon != null) {
            // setCompoundDrawables needs bounds set in advance, so the icon gets its minimum size
            // here once.
            warnIcon.setBounds(0, 0, warnIcon.getMinimumWidth(), warnIcon.getMinimumHeight());
        }
        phoneInput.addTextChangedListener(textWatcher);
        verifyCodeInput.addTextChangedListener(textWatcher);
    }

    boolean handleTimerMessage(Message msg) {
        // -1 arrives one second after the tick that shows 0 and restores the button's clickable,
        // red default.
        if (msg.what == -1) {
            sendCodeButton.setClickable(true);
            sendCodeButton.setText(getString(R.string.get_verify_code));
            sendCodeButton.setTextColor(getResources().getColor(R.color.eh_red));
        } else {
            if (msg.what == 60) {
                sendCodeButton.setTextColor(getResources().getColor(R.color.eh_dark_gray));
            }
            // Post-decrement shows the current value and then posts one less. For example, 60
            // shows "重新发送60s" and schedules 59 a second later; this continues down to 0, which
            // schedules -1.
            sendCodeButton.setText("重新发送" + (msg.what--) + "s");
            timerHandler.sendEmptyMessageDelayed(msg.what, 1000);
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    @Override
    protected void setupTitleBar(ImageView backBtn, TextView titleView, Button operBtn, ImageView operIcon) {
        super.setupTitleBar(backBtn, titleView, operBtn, operIcon);
        backBtn.setVisibility(View.VISIBLE);
        titleView.setText("更换手机号");
    }

    @Override
    protected void handleClick(View view) {
        super.handleClick(view);
        switch (view.getId()) {
            case R.id.btn_submit:
                submitPhoneChange();
                break;
            case R.id.register_verifyCode_btn:
                requestVerifyCode();
                break;
        }
    }

    private void submitPhoneChange() {
        showLoadingDialog();
        String phone = phoneInput.getText().toString().trim();
        String verifyCode = verifyCodeInput.getText().toString().trim();

        UpdatePhoneRequest request = new UpdatePhoneRequest(phone, verifyCode);
        request.registerListener(0,
                (version, result) -> onPhoneUpdated(phone, version, result),
                this::onUpdatePhoneFailure);
        request.submit();
    }

    void onPhoneUpdated(String phone, int version, Boolean result) {
        // Without cached personal info, the new phone is not stored locally and the screen stays
        // open.
        if (!UserSession.hasPersonalInfo()) {
            dismissLoadingDialog();
            ToastUtil.showShort("用户登录之后才能绑定手机号码");
            return;
        }
        GetPersonalInfoRequest.PersonalInfoEntity personalInfo = UserSession.getPersonalInfo();
        personalInfo.setPhone(phone);
        UserSession.savePersonalInfo(personalInfo);
        // Other subscribers receive 12 as notice of the phone change.
        EventBus.getDefault().post(12);
        dismissLoadingDialog();
        finish();
    }

    final void onUpdatePhoneFailure(int serviceKey, int originKey, int responseCode, String responseMessage) {
        dismissLoadingDialog();
        ToastUtil.showShort(responseMessage);
    }

    private void requestVerifyCode() {
        String phone = phoneInput.getText().toString();
        // Only emptiness of the raw text is checked here; the phone is trimmed when it is put into
        // the request.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort("手机号不能为空");
            return;
        }
        showLoadingDialog();
        MsgVerifyRequest request = new MsgVerifyRequest(this);
        request.setUserName(phoneInput.getText().toString().trim());
        request.registerListener(0, this::onVerifyCodeSent, this::onVerifyCodeFailure);
        request.submit();
    }

    void onVerifyCodeSent(int version, Integer result) {
        dismissLoadingDialog();
        ToastUtil.showShort("已发送短信到您的手机");
        // Clicks are disabled only while the button still shows its default label, meaning no
        // countdown is running.
        if (sendCodeButton.getText().equals(getString(R.string.get_verify_code))) {
            sendCodeButton.setClickable(false);
        }
        // Starts the countdown at 60 seconds.
        timerHandler.sendEmptyMessage(60);
    }

    void onVerifyCodeFailure(int serviceKey, int originKey, int responseCode, String responseMessage) {
        dismissLoadingDialog();
        ToastUtil.showShort(responseMessage);
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown messages so none of them touches the button after destruction.
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
