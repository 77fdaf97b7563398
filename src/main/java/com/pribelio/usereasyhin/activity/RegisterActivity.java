/*
 * Registers a new account by phone number. The user fills in phone, password, nickname and SMS
 * code, requests the code, agrees to the service protocol and submits. Every text change reruns
 * the field checks, which toggle warning icons and the submit button. A Handler drives the
 * 60-second countdown on the code button, and canRequestCode blocks repeated code requests. A
 * successful registration posts the phone and password on EventBus as a StringPair, opens login
 * with them when the page was started from the login guide, and closes the page.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.protocol.MsgVerifyRequest;
import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.protocol.Request;
import com.pribelio.common.utils.PhoneNumUtil;
import com.pribelio.usereasyhin.event.StringPair;
import com.pribelio.usereasyhin.utils.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 注册Activity
 */
public class RegisterActivity extends BaseActivity implements TextWatcher, CompoundButton.OnCheckedChangeListener, Request.FailResponseListener, Request.SuccessResponseListener<RegisterRequest.CommonResult> {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText nickNameEdit;
    private EditText verifyCodeEdit;

    private CheckBox agreeCheckBox;

    /** 错误提示图标 */
    private Drawable warningIcon;
    private Button verifyCodeButton;
    private Button submitButton;

    /**
     * Built in onCreate with updateCountdown as its callback; every pending countdown message is
     * removed in onDestroy.
     */
    private Handler handler;

    /** 是否可以请求验证码的标志 */
    private boolean canRequestCode = true;

    /**
     * Filled from the inputs when a code is requested and on submit, then read back in
     * onRegisterSuccess to hand the new credentials on.
     */
    private String phoneNum;
    private String password;

    /**
     * Read from the isFromLoginGuide extra in initViews; decides whether a successful registration
     * opens LoginActivity.
     */
    private boolean fromLoginGuide = false;

    @Override
    public void onSuccess(int requestCode, RegisterRequest.CommonResult resultData) {
        onRegisterSuccess(requestCode, resultData);
    }

    /**
     * The extra key written here must match the one read in initViews, or the flag silently falls
     * back to false.
     */
    public static void start(Activity activity, boolean fromLoginGuide) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("isFromLoginGuide", fromLoginGuide);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();
        // Created after initViews, so the countdown callback always finds verifyCodeButton set.
        handler = new Handler(this::updateCountdown);
    }

    /**
     * Handler刷新发送验证码按钮上面的显示，由于用到了Handler的消息队列，可以保持与Activity的生命周期一致，不需要单独处理
     * 只要Handler在Activity生命周期结束时回收即可
     */
    boolean updateCountdown(Message msg) {
        // -1 is the end marker: it re-enables the button and allows a new code request.
        if (msg.what == -1) {
            canRequestCode = true;
            verifyCodeButton.setText(getString(R.string.get_verify_code));
            verifyCodeButton.setTextColor(getResources().getColor(R.color.eh_red));
            verifyCodeButton.setEnabled(true);
        } else {
            // The post-decrement shows the current second, then lowers msg.what, which is resent
            // one second later. Starting from 60, the button reads 60s, 59s and so on down to 0s,
            // and the message after 0 carries -1, which resets the button.
            verifyCodeButton.setText("重新发送 " + msg.what-- + "s");
            verifyCodeButton.setTextColor(getResources().getColor(R.color.eh_dark_gray));
            verifyCodeButton.setEnabled(false);
            handler.sendEmptyMessageDelayed(msg.what, 1000);
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    @Override
    protected void setupTitleBar(ImageView backButton, TextView titleText, Button rightButton, ImageView rightIcon) {
        // The layout carries its own back button (register_title_left_btn), so the shared header
        // is hidden.
        headerLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending countdown message, so updateCountdown cannot run
        // against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (warningIcon != null) {
            warningIcon = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        fromLoginGuide = getIntent().getBooleanExtra("isFromLoginGuide", false);

        phoneEdit = (EditText) findViewById(R.id.register_phoneNumber_et);
        phoneEdit.addTextChangedListener(this);
        phoneEdit.requestFocus();

        passwordEdit = (EditText) findViewById(R.id.register_passwd_et);
        passwordEdit.addTextChangedListener(this);

        nickNameEdit = (EditText) findViewById(R.id.register_nickName_et);
        nickNameEdit.addTextChangedListener(this);

        verifyCodeEdit = (EditText) findViewById(R.id.register_verifyCode_et);
        verifyCodeEdit.addTextChangedListener(this);

        verifyCodeButton = (Button) findViewById(R.id.register_verifyCode_btn);
        verifyCodeButton.setOnClickListener(this);

        agreeCheckBox = (CheckBox) findViewById(R.id.register_protocol_cb);
        agreeCheckBox.setOnCheckedChangeListener(this);

        // setCompoundDrawables in setErrorIcon draws with the drawable's bounds, so they are set
        // once here.
        warningIcon = getResources().getDrawable(R.drawable.icon_warning);
        if (warningIcon != null) {
            warningIcon.setBounds(0, 0, warningIcon.getIntrinsicWidth(), warningIcon.getMinimumHeight());
        }
        submitButton = (Button) findViewById(R.id.register_submit_btn);
        submitButton.setOnClickListener(this);
        // Starts disabled; refreshSubmitState enables it once isInputValid passes.
        submitButton.setEnabled(false);

        findViewById(R.id.register_title_left_btn).setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.register_protocol_text);
        textView.setOnClickListener(this);
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    /**
     * 发送验证码请求
     */
    private void requestVerifyCode() {
        MsgVerifyRequest msgRequest = new MsgVerifyRequest(this);
        msgRequest.setUserName(phoneEdit.getText().toString().trim());
        msgRequest.registerListener(0, this::onVerifyCodeSent, this::onVerifyCodeFailed);
        msgRequest.submit();
    }

    /**
     * 验证码发送成功
     */
    void onVerifyCodeSent(int requestCode, Integer response) {
        hideLoading();
        ToastUtil.showShort("已发送短信到您的手机");
        // canRequestCode is already false from handleClick; this only clears it again while the
        // button still shows its idle label.
        if (verifyCodeButton.getText().equals(getString(R.string.get_verify_code))) {
            canRequestCode = false;
        }
        // 开始60秒倒计时
        handler.sendEmptyMessage(60);
    }

    /**
     * 验证码发送失败
     */
    void onVerifyCodeFailed(int requestCode, int failType, int responseCode, String msg) {
        // Reopens the gate closed in handleClick so the user can retry; no countdown is started.
        canRequestCode = true;
        hideLoading();
        ToastUtil.showShort(msg);
    }

    @Override
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.register_verifyCode_btn: {
                // Taps are ignored while a code request is pending or the countdown runs.
                if (canRequestCode) {
                    phoneNum = phoneEdit.getText().toString().trim();
                    password = passwordEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(phoneNum)) {
                        ToastUtil.showShortResource(R.string.empty_user_name);
                        return;
                    }
                    if (!PhoneNumUtil.isPhoneNum(phoneNum)) {
                        ToastUtil.showShortResource(R.string.no_phonenum_hint);
                        return;
                    }
                    showLoadingDialog("正在获取验证码");
                    // Closed before sending, so a second tap cannot send a duplicate request.
                    canRequestCode = false;
                    requestVerifyCode();
                }
                break;
            }
            case R.id.register_title_left_btn: {
                onBackClick(view);
                break;
            }
            case R.id.register_submit_btn: {
                //提交注册
                submitRegister();
                break;
            }
            case R.id.register_protocol_text: {
                //服务协议
                WebViewActivity.start(RegisterActivity.this, "隐私与服务协议", "file:///android_asset/html/protocol.html");
                break;
            }
            default:
                break;
        }

    }

    /**
     * Checks each rule again and adds the protocol agreement, which isInputValid does not cover.
     * Each failed check shows its own toast and stops. The nickname is not checked here and is
     * sent as typed.
     */
    private void submitRegister() {
        phoneNum = phoneEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
        String verifyCode = verifyCodeEdit.getText().toString().trim();
        String nickName = nickNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.showShortResource(R.string.empty_user_name);
            return;
        }
        if (!PhoneNumUtil.isPhoneNum(phoneNum)) {
            ToastUtil.showShortResource(R.string.no_phonenum_hint);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortResource(R.string.empty_password);
            return;
        }
        if (password.length() < 6) {
            ToastUtil.showShortResource(R.string.passwd_length_error);
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showShort("请输入验证码");
            return;
        }
        if (!agreeCheckBox.isChecked()) {
            ToastUtil.showShort("您还没有勾选服务协议，请在页面底部勾选");
            return;
        }

        showLoadingDialog();
        RegisterRequest request = new RegisterRequest(this);
        // This activity is both the success and the failure listener, so results arrive in
        // onSuccess and onFailure.
        request.registerListener(0, this, this);
        request.setPhoneNum(phoneNum);
        request.setNickName(nickName);
        request.setPassWord(password);
        request.setVerifyCode(verifyCode);
        request.submit();
    }

    /**
     * 注册成功
     */
    public void onRegisterSuccess(int requestCode, RegisterRequest.CommonResult response) {
        hideLoading();
        ToastUtil.showShort(response.getMsg());
        StringPair stringPair = new StringPair();
        stringPair.firstText = phoneNum;
        stringPair.secondText = password;
        // Subscribers receive the phone number as firstText and the password as secondText.
        EventBus.getDefault().post(stringPair);
        if (fromLoginGuide) {
            LoginActivity.startWithCredentials(this, stringPair.firstText, stringPair.secondText);
        }
        finish();
    }

    @Override
    public void onFailure(int requestCode, int failType, int responseCode, String msg) {
        hideLoading();
        // failType 大于 -4 时提示网络异常
        if (failType > -4) {
            ToastUtil.showShortResource(R.string.network_exception);
        } else {
            ToastUtil.showShort(msg);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shared by all four EditTexts, so any edit re-evaluates the whole form.
        refreshSubmitState();
    }

    /**
     * Returns true only when, after trimming, the phone is non-empty and accepted by PhoneNumUtil,
     * the password has at least 6 characters, and the nickname and code are non-empty. As a side
     * effect it toggles warning icons: the phone warns at any length other than 0 or 11, the
     * password at 1 to 5 characters, and an empty field never warns.
     */
    private boolean isInputValid() {
        String phone = phoneEdit.getText().toString().trim();
        String passwd = passwordEdit.getText().toString().trim();
        String nameNick = nickNameEdit.getText().toString().trim();
        String verifyCode = verifyCodeEdit.getText().toString().trim();
        int phoneLength = phone.length();
        int passwdLength = passwd.length();
        setErrorIcon(phoneEdit, phoneLength > 0 && phoneLength != 11);
        setErrorIcon(passwordEdit, passwdLength > 0 && passwdLength < 6);
        return !phone.isEmpty() && PhoneNumUtil.isPhoneNum(phone) && !passwd.isEmpty() && passwd.length() >= 6
                && !nameNick.isEmpty() && !verifyCode.isEmpty();
    }

    /**
     * Index 2 is the right-hand drawable, and the icon is set only when none is there. Clearing
     * removes all four compound drawables.
     */
    private void setErrorIcon(EditText editText, boolean show) {
        if (show) {
            if (editText.getCompoundDrawables()[2] == null) {
                editText.setCompoundDrawables(null, null, warningIcon, null);
            }
        } else {
            editText.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * Dims the text colour and disables the button when the form is invalid, so the colour always
     * matches the enabled state.
     */
    private void refreshSubmitState() {
        boolean inputValid = isInputValid();
        if (inputValid) {
            submitButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            submitButton.setTextColor(getResources().getColor(R.color.eh_half_transparent_white));
        }
        submitButton.setEnabled(inputValid);
    }
}
