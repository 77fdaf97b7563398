/*
 * Password-reset screen where the user enters a phone number, a new password and an SMS code. Each
 * keystroke in any of the three fields re-runs checkInputValid, which enables the submit button
 * and sets warning icons. The code button checks the phone number, shows a loading dialog and
 * sends an SMS verification request; submit sends a reset request with all three values. Both
 * requests pass this activity to separate success and failure listener objects.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.protocol.MsgVerifyRequest;
import com.pribelio.common.protocol.UserForgetPasswd;
import com.pribelio.common.utils.PhoneNumUtil;
import com.pribelio.usereasyhin.utils.ToastUtil;

public class ForgetPasswordActivity extends BaseActivity implements TextWatcher {

    Button verifyCodeBtn;

    private EditText phoneEt;
    private EditText passwordEt;
    private EditText verifyCodeEt;
    private Drawable warningIcon;

    private Button submitBtn;
    protected Handler handler = new CountdownHandler(this);

    
    /**
     * Opens this screen from the given activity with no extras.
     */
    public static void start(Activity from) {
        Intent intent = new Intent(from, ForgetPasswordActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_passwd);

        initViews();
    }

    private void initViews() {

        phoneEt = (EditText) findViewById(R.id.forgetPasswd_phone_et);
        phoneEt.addTextChangedListener(this);
        passwordEt = (EditText) findViewById(R.id.forgetPasswd_passwd_et);
        passwordEt.addTextChangedListener(this);
        verifyCodeEt = (EditText) findViewById(R.id.forgetPasswd_verifyCode_et);
        verifyCodeEt.addTextChangedListener(this);

        verifyCodeBtn = (Button) findViewById(R.id.forgetPasswd_verifyCode_btn);
        verifyCodeBtn.setOnClickListener(this);

        warningIcon = getResources().getDrawable(R.drawable.icon_warning);
        // setCompoundDrawables does not size drawables, so the icon's bounds are fixed here from
        // its intrinsic width and minimum height.
        warningIcon.setBounds(0, 0, warningIcon.getIntrinsicWidth(), warningIcon.getMinimumHeight());

        findViewById(R.id.forget_pass_title_left_btn).setOnClickListener(this);

        submitBtn = (Button) findViewById(R.id.forget_pass_submit_btn);
        submitBtn.setOnClickListener(this);
        // Stays disabled until afterTextChanged finds all fields valid.
        submitBtn.setEnabled(false);
    }

    @Override
    protected void setupTitleBar(ImageView leftImage, TextView titleText, Button rightButton, ImageView rightImage) {
        // Does not call the base setup; it only hides the title bar's right area.
        titleRightLayout.setVisibility(View.GONE);
    }


    @Override
    public void handleClick(View v) {

        switch (v.getId()) {
            case R.id.forget_pass_title_left_btn:
                onBackClick(v);
                break;
            case R.id.forgetPasswd_verifyCode_btn:
                requestVerifyCode();
                break;
            case R.id.forget_pass_submit_btn:
                submitPasswordReset();
                break;
        }
    }

    /**
     * An empty number and an invalid number each show their own toast and stop; only a valid
     * number shows the loading dialog and sends the request.
     */
    private void requestVerifyCode() {

        String number = phoneEt.getText().toString().trim();

        if (TextUtils.isEmpty(number)) {
            ToastUtil.showShortResource(R.string.empty_user_name);
            return;
        }
        if (!PhoneNumUtil.isPhoneNum(number)) {
            ToastUtil.showShortResource(R.string.no_phonenum_hint);
            return;
        }

        showLoadingDialog("正在获取验证码");
        sendVerifyCodeRequest();
    }

    private void submitPasswordReset() {

        // No validation here; the button is only enabled once checkInputValid passes. The password
        // is sent untrimmed, while the check measures its trimmed length.
        showLoadingDialog("正在处理中");
        UserForgetPasswd userForgetPasswd = new UserForgetPasswd(this);
        userForgetPasswd.setUserId(phoneEt.getText().toString().trim());
        userForgetPasswd.setUserNewPasswd(passwordEt.getText().toString());
        userForgetPasswd.setVarifyCode(verifyCodeEt.getText().toString());


        // Uses request code 1, while the SMS request uses 0.
        userForgetPasswd.registerListener(1, new ResetPasswordSuccessListener(ForgetPasswordActivity.this), new ResetPasswordFailureListener(ForgetPasswordActivity.this));

        userForgetPasswd.submit();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean valid = checkInputValid();

        if (valid) {
            submitBtn.setTextColor(getResources().getColor(R.color.white));
        } else {
            submitBtn.setTextColor(getResources().getColor(R.color.eh_half_transparent_white));
        }
        submitBtn.setEnabled(valid);
    }

    private boolean checkInputValid() {
        String phone = phoneEt.getText().toString().trim();
        String passwd = passwordEt.getText().toString().trim();
        String verifyCode = verifyCodeEt.getText().toString().trim();
        int phoneLen = phone.length();
        int passwdLen = passwd.length();
        // A warning icon shows for a non-empty phone that is not 11 characters (e.g. 10 digits)
        // and for a non-empty password under 6. Empty fields show no icon, but the method still
        // returns false for them.
        setErrorIndicator(phoneEt, phoneLen > 0 && phoneLen != 11);
        setErrorIndicator(passwordEt, passwdLen > 0 && passwdLen < 6);
        return !phone.isEmpty() && PhoneNumUtil.isPhoneNum(phone) && !passwd.isEmpty() && passwd.length() >= 6 && !verifyCode.isEmpty();
    }

    private void sendVerifyCodeRequest() {
        MsgVerifyRequest msgVerifyRequest = new MsgVerifyRequest(this);
        msgVerifyRequest.setUserName(phoneEt.getText().toString().trim());
        msgVerifyRequest.registerListener(0, new SmsSentListener(ForgetPasswordActivity.this), new SmsFailureListener(ForgetPasswordActivity.this));
        msgVerifyRequest.submit();
    }

    /**
     * Each call starts a new thread.
     */
    public void startCountdownThread() {
        new CountdownThread(this).start();
    }

    private void setErrorIndicator(EditText et, boolean error) {
        if (error) {
            // Adds the icon only when the right slot is empty; clearing removes all four compound
            // drawables.
            if (et.getCompoundDrawables()[2] == null)
                et.setCompoundDrawables(null, null, warningIcon, null);
        } else
            et.setCompoundDrawables(null, null, null, null);
    }
}
