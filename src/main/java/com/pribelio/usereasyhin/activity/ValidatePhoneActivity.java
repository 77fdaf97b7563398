/*
 * Lets the user bind a phone number: they enter it, request an SMS code, type the code, tick the
 * protocol checkbox and submit. The launch helpers pack the request code and the skip and
 * emergency flags into the intent. onCreate reads them back from the intent, or after re-creation
 * from the saved bundle along with the typed phone. Checkbox toggles re-run isFormValid, which
 * both enables submit and sets the phone field's warning icon. A sent SMS starts a 60-second
 * countdown on countdownHandler, and a successful update writes the phone into the cached personal
 * info and finishes with result 150.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.bbmm.share.R;
import com.pribelio.common.protocol.GetPersonalInfoRequest;
import com.pribelio.common.protocol.MsgVerifyRequest;
import com.pribelio.common.protocol.UpdatePhoneRequest;
import com.pribelio.common.utils.PhoneNumUtil;
import com.pribelio.common.utils.UserOperationRecord;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.utils.ToastUtil;

public class ValidatePhoneActivity extends BaseActivity {

	private int requestCode;
    /**
     * When false the title bar's skip button is hidden; it is true when the launching intent lacks
     * the extra.
     */
    private boolean needSkip;
    /**
     * Chooses between showing the red emergency tip and hiding the tip view.
     */
    private boolean fromEmergency;

    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private TextView tipsText;
    private CheckBox protocolCheckBox;
    Button submitButton;
    private Button verifyCodeButton;
    /** The title bar's skip button, kept from setupTitleBar. */
    private Button skipButton;
    /**
     * Right-hand warning drawable; its bounds are set in initViews because setCompoundDrawables
     * draws nothing without them.
     */
    private Drawable warningIcon;

    /**
     * Runs the resend countdown: each message's what is the seconds left, and -1 ends it.
     */
    private Handler countdownHandler;
    /**
     * The same watcher instance is attached to both the phone and the code field.
     */
    private TextWatcher textWatcher = new ValidatePhoneTextWatcher(this);

    public static void startForResult(Activity context, int requestCode, boolean needSkip) {
        // Same launch with fromEmergency false.
        startForResult(context, requestCode, needSkip, false);
    }

    public static void startForResult(Activity context, int requestCode, boolean needSkip, boolean fromEmergency) {
        context.startActivityForResult(createIntent(context, requestCode, needSkip, fromEmergency), requestCode);
    }

    /**
     * startActivityFromFragment sends the result to the fragment's onActivityResult; getActivity()
     * must be non-null, so the fragment has to be attached.
     */
    public static void startForResult(Fragment fragment, int requestCode, boolean needSkip, boolean fromEmergency) {
        FragmentActivity fragmentActivity = fragment.getActivity();
        fragmentActivity.startActivityFromFragment(fragment, createIntent(fragmentActivity, requestCode, needSkip, fromEmergency), requestCode);
    }

    /**
     * The extra keys must match those read in onCreate and written in onSaveInstanceState.
     */
    private static Intent createIntent(Activity context, int requestCode, boolean needSkip, boolean fromEmergency) {
        Intent intent = new Intent(context, ValidatePhoneActivity.class);
        intent.putExtra("request_code", requestCode);
        intent.putExtra("is_from_emergency", fromEmergency);
        intent.putExtra("is_need_skip", needSkip);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_phone);
        // Views must exist before the restored phone is written into phoneEdit below.
        initViews();
        if(savedInstanceState == null){
            Intent intent = getIntent();
            requestCode = intent.getIntExtra("request_code", -1);
            needSkip = intent.getBooleanExtra("is_need_skip", true);
            fromEmergency = intent.getBooleanExtra("is_from_emergency", false);
        }else{
            // Only the phone text is put back here; the code field and the countdown are not
            // restored.
            requestCode = savedInstanceState.getInt("request_code");
            needSkip = savedInstanceState.getBoolean("is_need_skip");
            fromEmergency = savedInstanceState.getBoolean("is_from_emergency");
            String phone = savedInstanceState.getString("phone", "");
            phoneEdit.setText(phone);
        }

        // skipButton is assigned only in setupTitleBar, so that must have run before this point.
        if(!needSkip){
            skipButton.setVisibility(View.GONE);
        }

        if(fromEmergency){
            tipsText.setText("验证手机号保障您能及时获得急诊服务");
            tipsText.setTextColor(getResources().getColor(R.color.eh_red));
        }else{
            tipsText.setVisibility(View.GONE);
        }

        // handleCountdownMessage returns false, so the Handler's own handleMessage still runs
        // after it.
        countdownHandler = new Handler(this::handleCountdownMessage);
    }

    /**
     * Trace: 60 turns the text gray, shows 60s and posts 59 a second later; this repeats down to
     * 0, which shows 0s and posts -1, and -1 makes the button clickable again with its default red
     * label.
     */
    boolean handleCountdownMessage(Message msg){
        if (msg.what == -1) {
            verifyCodeButton.setClickable(true);
            verifyCodeButton.setText(getString(R.string.get_verify_code));
            verifyCodeButton.setTextColor(getResources().getColor(R.color.eh_red));
        } else {
            if (msg.what == 60) {
                verifyCodeButton.setTextColor(getResources().getColor(R.color.eh_dark_gray));
            }
            // Post-decrement: the label shows the current second while msg.what becomes the value
            // sent next.
            verifyCodeButton.setText("重新发送" + msg.what-- + "s");
            countdownHandler.sendEmptyMessageDelayed(msg.what, 1000);
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown message so none touches the button after destroy.
        countdownHandler.removeCallbacksAndMessages(null);
        if(warningIcon != null){
            warningIcon = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("request_code", requestCode);
        outState.putBoolean("is_need_skip", needSkip);
        outState.putBoolean("is_from_emergency", fromEmergency);
        // Guarded because the phone field may not exist yet if the state is saved early.
        if(phoneEdit != null){
            outState.putString("phone", phoneEdit.getText().toString());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setupTitleBar(ImageView leftIcon, TextView titleView, Button rightButton, ImageView rightIcon) {
        super.setupTitleBar(leftIcon, titleView, rightButton, rightIcon);
        leftIcon.setVisibility(View.VISIBLE);
        titleView.setText("绑定手机号");

        // Kept so onCreate can hide it when needSkip is false.
        skipButton = rightButton;
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.skip);
        rightButton.setTextColor(getResources().getColor(R.color.eh_dark_gray));
    }

    @Override
    protected void onTitleRightClick(View view) {
        // Records operation 20026, then takes the same path as the title bar's back action.
        UserOperationRecord.getInstance().addRecord(20026, 0);
        onBackClick(view);
    }


    @Override
    public void onBackPressed() {
        // The result is set before super so it is delivered when the activity finishes.
        setResult(151);
        super.onBackPressed();
    }

    private void initViews(){
        phoneEdit = (EditText) findViewById(R.id.login_number_et);
        verifyCodeEdit = (EditText) findViewById(R.id.register_verifyCode_et);
        tipsText = (TextView) findViewById(R.id.text_validate_phone_tips);
        protocolCheckBox = (CheckBox) findViewById(R.id.register_protocol_cb);
        submitButton = (Button) findViewById(R.id.btn_submit);
        verifyCodeButton = (Button) findViewById(R.id.register_verifyCode_btn);

        submitButton.setOnClickListener(this);
        verifyCodeButton.setOnClickListener(this);

        TextView protocolTextView= (TextView) findViewById(R.id.register_protocol_text);
        protocolTextView.setOnClickListener(this);
        protocolTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        protocolTextView.getPaint().setAntiAlias(true);
        protocolTextView.setOnClickListener(this);

        warningIcon = ContextCompat.getDrawable(this, R.drawable.icon_warning);
        if (warningIcon != null) {
            warningIcon.setBounds(0, 0, warningIcon.getMinimumWidth(), warningIcon.getMinimumHeight());
        }

        phoneEdit.addTextChangedListener(textWatcher);
        verifyCodeEdit.addTextChangedListener(textWatcher);

        protocolCheckBox.setOnCheckedChangeListener(this::setProtocolChecked);
    }


    void setProtocolChecked(CompoundButton buttonView, boolean isChecked) {
        buttonView.setChecked(isChecked);
        // The whole form is re-checked, so unchecking disables submit and checking enables it only
        // if both fields are valid.
        submitButton.setEnabled(isFormValid());
    }

    /**
     * Returns true only when the trimmed phone is non-empty and passes PhoneNumUtil, the trimmed
     * code is non-empty and the protocol is ticked. It also updates the phone warning icon.
     */
    final boolean isFormValid(){
        String inputPhoneNum=phoneEdit.getText().toString().trim();
        String verifyCode = verifyCodeEdit.getText().toString().trim();
        int length = inputPhoneNum.length();
        // The warning shows for a partial number such as "138" (length 3) and clears when the
        // field is empty or has 11 characters, even if those 11 fail PhoneNumUtil.
        updateClearIcon(phoneEdit, length > 0 && length != 11);
        return !inputPhoneNum.isEmpty()
                && PhoneNumUtil.isPhoneNum(inputPhoneNum)
                && !verifyCode.isEmpty()
                && protocolCheckBox.isChecked();
    }

    /**
     * Index 2 is the right drawable; the icon is set only when absent, and clearing removes all
     * four compound drawables.
     */
    private void updateClearIcon(EditText editText,boolean phoneNumberCheckHasFailed){
        if (phoneNumberCheckHasFailed && editText.getCompoundDrawables()[2] == null) {
            editText.setCompoundDrawables(null, null, warningIcon, null);
        }else if(!phoneNumberCheckHasFailed){
            editText.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    protected void handleClick(View v) {
        // The base class handles its shared clicks first.
        super.handleClick(v);

        switch (v.getId()) {
            case R.id.register_verifyCode_btn:
                requestVerifyCode();
                break;
            case R.id.btn_submit:
                submitPhoneUpdate();
                break;
            case R.id.register_protocol_text:
            	WebViewActivity.start(this, "隐私与服务协议", "file:///android_asset/html/protocol.html");
                break;
            default:
                break;
        }
    }

    private void submitPhoneUpdate() {
        showLoadingDialog();
        // Captured as final so the success callback stores the number that was submitted, not
        // later edits.
        final String phone = phoneEdit.getText().toString().trim();
        String msgCode = verifyCodeEdit.getText().toString().trim();
        UpdatePhoneRequest request = new UpdatePhoneRequest(phone, msgCode);
        request.registerListener(Request.Method.GET,
                                (what, result) -> onPhoneBound(phone, what, result),
                                this::onUpdateError);
        request.submit();
    }

    void onPhoneBound(String phone, int what, Boolean fromEmergency){
        // The personal info is updated and saved, then result 150 is set and the activity
        // finishes. Without cached info the screen stays open after a toast.
        if(UserSession.hasPersonalInfo()){
            GetPersonalInfoRequest.PersonalInfoEntity personalInfoEntity = UserSession.getPersonalInfo();
            personalInfoEntity.setPhone(phone);
            UserSession.savePersonalInfo(personalInfoEntity);
            hideLoading();
            setResult(150);
            finish();
        }else{
            hideLoading();
            ToastUtil.showShort("用户登录之后才能绑定手机号码");
        }
    }


    void onUpdateError(int what, int errorType, int status, String errorInfo){
        hideLoading();
        ToastUtil.showShort(errorInfo);
    }

    private void requestVerifyCode(){
        // Only emptiness of the raw text is checked here; the number's format is not.
        if(TextUtils.isEmpty(phoneEdit.getText().toString())){
            ToastUtil.showShort("手机号不能为空");
        }else{
            showLoadingDialog();
            MsgVerifyRequest verificationCodeRequest = new MsgVerifyRequest(this);
            verificationCodeRequest.setUserName(phoneEdit.getText().toString().trim());
            verificationCodeRequest.registerListener(Request.Method.GET,
                                                    this::onVerifyCodeSent,
                                                    this::onVerifyCodeError);
            verificationCodeRequest.submit();
        }
    }

    void onVerifyCodeSent(int what, Integer dummy){
    	hideLoading();
        ToastUtil.showShort("已发送短信到您的手机");
        // The button is made unclickable only while it shows the default label.
        if (verifyCodeButton.getText().equals(getString(R.string.get_verify_code))) {
            verifyCodeButton.setClickable(false);
        }
        // Starts the countdown at 60; see handleCountdownMessage.
        countdownHandler.sendEmptyMessage(60);
    }

    void onVerifyCodeError(int what, int errorType, int status, String errorInfo){
    	hideLoading();
        ToastUtil.showShort(errorInfo);
    }

    
}
