/*
 * Signs a user in with a phone number and password or through a ShareSDK third-party platform,
 * saves the returned session, then routes onward. Each edit of either field rechecks both, and the
 * submit button is enabled only while they are valid. LoginRequest success goes to onLoginSuccess;
 * platform authorization reaches onComplete, which submits an AuthLoginRequest; both request types
 * report failures to onFailure. Both success paths store session key, uin and user id through
 * saveSession. Navigation waits for an Item event with index 8, which may first open phone
 * validation, then opens home or profile completion, or returns result 100.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.apkfuns.logutils.LogUtils;
import com.bbmm.share.R;
import com.pribelio.common.protocol.AuthLoginRequest;
import com.pribelio.common.protocol.LoginRequest;
import com.pribelio.common.protocol.Request;
import com.pribelio.common.ui.BasePribeLioApp;
import com.pribelio.common.ui.UserSession;
import com.pribelio.common.utils.NetWorkUtil;
import com.pribelio.common.utils.PhoneNumUtil;
import com.pribelio.common.utils.SharePreferenceUtil;
import com.pribelio.common.utils.UserOperationRecord;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.database.DatabaseHelper;
import com.pribelio.usereasyhin.event.Item;
import com.pribelio.usereasyhin.event.StringPair;
import com.pribelio.usereasyhin.service.NewMsgNotifyReceiverService;
import com.pribelio.usereasyhin.ui.dialog.ConsultDialogs;
import com.pribelio.usereasyhin.utils.ToastUtil;

import java.util.HashMap;
import java.util.Set;

/**
 * Serves as the text watcher for both input fields, as the ShareSDK platform listener, and as the
 * failure listener for both login request types.
 */
public class LoginActivity extends BaseActivity implements TextWatcher, CompoundButton.OnCheckedChangeListener,
        PlatformActionListener, Request.FailResponseListener {

    private TextView wechatLoginBtn;

    private EditText phoneEdit;

    private EditText passwordEdit;

    private Button submitBtn;

    /**
     * Shown at the right end of a field whose length is invalid; its bounds are set once in
     * initViews because setCompoundDrawables draws a drawable by its bounds.
     */
    private Drawable warningIcon;

    /**
     * With -1 navigateAfterLogin takes the normal route to home or profile completion; any other
     * value, read from the request_code extra, makes it return result 100 and finish.
     */
    private int requestCode = -1;// 请求码(default -1)

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * The same code goes into the request_code extra, which onCreate copies into requestCode.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("request_code", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 带账号密码启动，进入后自动登录
     */
    public static void startWithCredentials(Activity activity,String username, String password) {
        // onCreate auto-submits only when both extras are present and only on first creation.
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("user_id",username);
        intent.putExtra("user_password",password);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        // Credential extras are read only on first creation, so a recreated activity does not
        // submit the credential login a second time.
        if(savedInstanceState==null){// 第一次创建
            Intent intent = getIntent();
            if (intent.hasExtra("user_id")&&intent.hasExtra("user_password")){
                String uue=intent.getStringExtra("user_id");
                phoneEdit.setText(uue);
                String psw=intent.getStringExtra("user_password");
                passwordEdit.setText(psw);
                // login is called directly, so attemptLogin's checks are skipped and no loading
                // dialog is shown.
                login(phoneEdit.getText().toString(), passwordEdit.getText().toString());
            }
        }
        // Read on every creation, unlike the credentials, so a recreated activity keeps its
        // caller's request code.
        if(getIntent().hasExtra("request_code")){
            requestCode = getIntent().getIntExtra("request_code",-1);
        }

    }

    @Override
    protected void setupTitleBar(ImageView leftIcon, TextView titleText, Button rightButton, ImageView rightIcon) {
        // Hides the title bar's right icon; the base setupTitleBar is not called.
        this.titleRightIcon.setVisibility(View.GONE);
    }

    private void initViews() {

        phoneEdit = (EditText) findViewById(R.id.login_number_edit);
        phoneEdit.addTextChangedListener(this);
        submitBtn = (Button) findViewById(R.id.login_submit_btn);
        submitBtn.setOnClickListener(this);
        submitBtn.setEnabled(false);// 初始化不可点击，直到检测到用户输入合法值
        passwordEdit = (EditText) findViewById(R.id.login_passwd_edit);
        passwordEdit.addTextChangedListener(this);
        // The keyboard's send action on the password field runs the same checks as the submit
        // button.
        passwordEdit.setOnEditorActionListener(this::onEditorAction);
        findViewById(R.id.login_forget_passwd_tv).setOnClickListener(this);
        findViewById(R.id.login_register_tv).setOnClickListener(this);
        // A saved user id prefills the phone field only when it passes the phone-number check; the
        // cursor goes to its end and focus moves to the password.
        UserSession session = UserSession.loadFromPreferences(this);
        if (session != null && !TextUtils.isEmpty(session.getUserId()) && PhoneNumUtil.isPhoneNum(session.getUserId())) {
            phoneEdit.setText(session.getUserId());
            phoneEdit.setSelection(session.getUserId().length());
            passwordEdit.requestFocus();
        }
        warningIcon = getResources().getDrawable(R.drawable.icon_warning);
        if (warningIcon != null) {
            warningIcon.setBounds(0, 0, warningIcon.getMinimumWidth(), warningIcon.getMinimumHeight());
        }
        wechatLoginBtn = (TextView) findViewById(R.id.btn_wechat_login);
        wechatLoginBtn.setOnClickListener(this);
        findViewById(R.id.btn_qq_login).setOnClickListener(this);
        findViewById(R.id.btn_sina_login).setOnClickListener(this);
        findViewById(R.id.login_title_left_btn).setOnClickListener(this);

    }

    /**
     * Returns false in every case, so the editor action is never reported as handled.
     */
    boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND)
            attemptLogin();

        return false;
    }

    /**
     * Starts NewMsgNotifyReceiverService with the LOGIN_SUCCESS action; it runs first in
     * checkPhoneAndProceed, after a session has been saved.
     */
    private void startMsgService() {
        Intent intent = new Intent(this, NewMsgNotifyReceiverService.class);
        intent.setAction("com.pribelio.common.service.LOGIN_SUCCESS");
        startService(intent);
    }

    /**
     * Sends the phone and password with the app's device token; symbol 0 routes success to
     * onLoginSuccess and failures to onFailure.
     */
    private void login(String user_name, String pwd) {
        LoginRequest request = new LoginRequest(this);
        request.setUserName(user_name);
        request.setPassWord(pwd);
        request.setDeviceId(app.getDeviceToken());
        request.registerListener(0, this::onLoginSuccess, this);
        request.submit();
    }

    /**
     * 登录成功后保存session信息
     */
    void onLoginSuccess(int flag, LoginRequest.LoginEntity entity) {

        // The session key arrives as raw bytes, and the stored user id is the trimmed phone field,
        // not a value from the response.
        byte[] s = entity.getSessionKey();
        int user_uin = entity.getUin();
        String usrid = phoneEdit.getText().toString().trim();
        DatabaseHelper.closeDatabase();
        saveSession(s, user_uin, usrid);
        // Only restores the content view; navigation continues later from an Item event with index
        // 8.
        showContentView();
    }

    private void saveSession(byte[] s, int user_uin, String usrid) {
        // Writes into the application object, then persists its session to preferences, so both
        // in-memory and saved state hold the new user.
        BasePribeLioApp app = (BasePribeLioApp) getApplication();
        app.setSessionKey(s);
        app.setUserUin(user_uin);
        app.setUserId(usrid);
        app.getSession().saveToPreferences(this);
        // userId keeps the app's session user id; checkPhoneAndProceed later looks it up in the
        // validated-phone set.
        userId = app.getSessionUserId();
        // Requests this user's personal info, which checkPhoneAndProceed and navigateAfterLogin
        // read through getPersonalInfo.
        com.pribelio.usereasyhin.session.UserSession.fetchPersonalInfo(usrid);
    }

    @Override
    public void onFailure(int symbolId, int operationCode, int errorCode, String errorDesc) {
        showContentView();
        // Error code 1115 gets a confirm dialog with the server text; every other code gets a
        // short toast.
        if (errorCode == 1115) {
            ConsultDialogs.showConfirmDialog(this, errorDesc, null);
        } else {
            ToastUtil.showShort(errorDesc);
        }
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.login_title_left_btn:
                onBackClick(v);
                break;
            case R.id.login_register_tv:
                RegisterActivity.start(this, false);
                break;
            case R.id.login_submit_btn:
                attemptLogin();
                break;
            case R.id.login_forget_passwd_tv:
                ForgetPasswordActivity.start(this);
                break;
            case R.id.btn_wechat_login:
                // Each platform button records operation 11001 with its own second value (Wechat
                // 2, QQ 1, SinaWeibo 3) before authorization starts.
                UserOperationRecord.getInstance().addRecord(11001, 2);
                loginWithPlatform(ShareSDK.getPlatform(this, Wechat.NAME));
                break;
            case R.id.btn_qq_login:
                UserOperationRecord.getInstance().addRecord(11001, 1);
                loginWithPlatform(ShareSDK.getPlatform(this, QQ.NAME));
                break;
            case R.id.btn_sina_login:
                UserOperationRecord.getInstance().addRecord(11001, 3);
                loginWithPlatform(ShareSDK.getPlatform(this, SinaWeibo.NAME));
                break;
        }
    }

    /**
     * Checks run in order (empty phone, phone format, empty password) and the first failure's
     * message is shown; only when all pass are the loading dialog and request started.
     */
    private void attemptLogin() {
        String phoneNum = phoneEdit.getText().toString().trim();
        String passwd = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.showShortResource(R.string.empty_user_name);
        } else if (!PhoneNumUtil.isPhoneNum(phoneNum)) {
            ToastUtil.showShortResource(R.string.no_phonenum_hint);
        } else if (TextUtils.isEmpty(passwd)) {
            ToastUtil.showShortResource(R.string.empty_password);
        } else {
            showLoadingDialog("正在登录");
            login(phoneNum, passwd);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Login button is only enabled when the phone number and password are valid
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Both fields share this watcher, so typing in either rechecks both; valid input gets
        // white text, invalid gets half-transparent white.
        boolean isValid = validateInput();
        if (isValid) {
            submitBtn.setTextColor(getResources().getColor(R.color.white));
        } else {
            submitBtn.setTextColor(getResources().getColor(R.color.eh_half_transparent_white));
        }
        submitBtn.setEnabled(isValid);
    }

    /**
     * 检查用户名和密码合法性
     *
     * @return 如果用户名和密码都合法，则登录对用户可点击
     */
    private boolean validateInput() {
        // validate phone number
        String phoneNum = phoneEdit.getText().toString().trim();
        String passwd = passwordEdit.getText().toString().trim();
        // Warnings appear for a non-empty phone not 11 characters long, e.g. 5 digits, and a
        // non-empty password shorter than 6, e.g. "abc"; empty fields show none.
        int phoneNumLength = phoneNum.length();
        int passwdLength = passwd.length();
        setClearIconVisible(phoneEdit, phoneNumLength > 0 && phoneNumLength != 11);
        setClearIconVisible(passwordEdit, passwdLength > 0 && passwdLength < 6);
        // Enabling also needs PhoneNumUtil.isPhoneNum, so an 11-character value that fails it
        // disables the button without a warning icon.
        return !phoneNum.isEmpty() && PhoneNumUtil.isPhoneNum(phoneNum) &&
                !passwd.isEmpty() && passwd.length() >= 6;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password as plain text; unchecked masks it.
        if (isChecked) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        int pos = passwordEdit.getText().length();
        passwordEdit.setSelection(pos);// reset the cursor right to the end
    }

    /**
     * 设置EditText尾部警告图标的显示和隐藏
     *
     * @param editText
     * @param visible  true:显示 false:隐藏
     */
    private void setClearIconVisible(EditText editText, boolean visible) {
        if (visible) {
            // Index 2 is the right-hand drawable; it is set only when empty, so repeated edits do
            // not set it again.
            if (editText.getCompoundDrawables()[2] == null) {
                editText.setCompoundDrawables(null, null, warningIcon, null);
            }
        } else {
            // Hiding clears all four compound drawables, not only the right one.
            editText.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 第三方平台登录，先取消已存在账号
     */
    private void loginWithPlatform(Platform weChat) {
        // Without a network only a toast is shown and no authorization starts.
        if (!NetWorkUtil.IsNetWorkEnable(this)) {
            ToastUtil.showShortResource(R.string.network_exception2);
        } else {
            // An existing valid authorization is removed first, so the platform asks the user to
            // authorize again.
            if (weChat.isValid()) {
                weChat.removeAccount();
            }
            // showUser's outcome comes back through onComplete, onError or onCancel on this
            // activity.
            weChat.setPlatformActionListener(this);
            weChat.SSOSetting(true);
            weChat.showUser(null);
            // The loading dialog is shown here for QQ and SinaWeibo but not for Wechat; onComplete
            // shows it for every platform.
            if (!(weChat instanceof Wechat )) {
                showLoadingDialog();
            }
        }
    }

    /**
     * 授权成功
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> values) {
        showLoadingDialog();
        PlatformDb db = platform.getDb();
        String deviceToken = UserPribeLioApp.getInstance().getDeviceToken();
        String userName = db.getUserName();
        String userHead = db.getUserIcon();
        String userId = db.getUserId();
        // User name, icon and id come from the platform's stored data; the city comes from the
        // returned values map.
        String city = getCity(values, platform);
        String unionId = null;

        int type = getLoginType(platform);
        // A platform other than the three known ones restores the content view and sends no
        // request.
        if(type == -1){
            showContentView();
            return ;
        }else if(type == 1 && values != null && values.containsKey("unionid")){
            unionId = values.get("unionid").toString();
        }

        AuthLoginRequest request = new AuthLoginRequest(this, deviceToken, type);
        request.setCity(city);
        request.setUserHead(userHead);
        request.setUserName(userName);
        request.setUnionId(unionId);
        request.setUserId(userId);
        // Symbol 1 routes success to onThirdPartyLogin with the platform user id captured here,
        // and failures to onFailure.
        request.registerListener(1, (symbolId, loginResult) -> onThirdPartyLogin(userId, symbolId, loginResult), this);
        request.submit();
    }

    void onThirdPartyLogin(String userId, int symbolId, AuthLoginRequest.Result loginResult) {
        LogUtils.i("第三方登录成功");
        // The platform user id, not a phone number, becomes the session user id.
        saveSession(loginResult.sessionKey, loginResult.uin, userId);
        showContentView();
    }

    /**
     * The returned value is sent as the AuthLoginRequest type; -1 makes onComplete stop.
     */
    private int getLoginType(Platform platform) {
        int type = -1;
        if (platform instanceof Wechat) {
            type = 1;
        } else if (platform instanceof SinaWeibo) {
            type = 2;
        } else if (platform instanceof QQ) {
            type = 3;
        }
        return type;
    }

    private String getCity(HashMap<String, Object> values, Platform platform) {
        String city = "";
        if (values == null) {
            return city;
        }
        // For SinaWeibo, location is split on single spaces and the second part used only when
        // there are exactly two, e.g. "A B" gives "B", while "A" or "A B C" gives an empty string.
        if (platform instanceof SinaWeibo) {
            if(values.containsKey("location")){
                String location = (String) values.get("location");
                String[] addresses = location.split(" ");
                if (addresses.length == 2) {
                    return addresses[1];
                }
            }
        } else if (platform instanceof QQ) {
            // For QQ the city value is returned as is; a missing key, a null map or another
            // platform gives an empty string.
            if(values.containsKey("city")){
                city = (String) values.get("city");
                return city;
            }
        }
        return city;
    }

    /**
     * 授权错误
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Authorization errors, like cancellations, only restore the content view; no message is
        // shown.
        showContentView();
    }

    /**
     * 授权取消
     */
    @Override
    public void onCancel(Platform platform, int i) {
        showContentView();
    }


    /**
     * Fills both fields from the pair and logs in directly, without attemptLogin's checks or a
     * loading dialog.
     */
    public void onEventMainThread(StringPair stringPair){
        LogUtils.d("onEventMainThread-->" + stringPair.firstText);
        String e = stringPair.firstText;
        String p = stringPair.secondText;
        phoneEdit.setText(e);
        passwordEdit.setText(p);
        login(phoneEdit.getText().toString(), passwordEdit.getText().toString());
    }

    public void onEventMainThread(Item item) {
        // Index 8 continues the post-login flow; index 9 restores the content view and shows
        // item.label, as a confirm dialog when total is 1115 as in onFailure, otherwise as a
        // toast; other indexes are ignored.
        if(item.index == 8){
            checkPhoneAndProceed();
        }else if(item.index == 9){
            showContentView();
            if(item.total == 1115){
                ConsultDialogs.showConfirmDialog(this, item.label, null);
            }else{
                ToastUtil.showShort(item.label);
            }
        }
    }

    /**
     * 手机验证处理
     */
    private void checkPhoneAndProceed() {
        startMsgService();

        // validate_phone holds user ids already sent to phone validation, so the prompt opens at
        // most once per user id.
        Set<String> phoneSet =  SharePreferenceUtil.getStringSet(app, "validate_phone");
        // Validation opens only when the personal info has no phone and this user id is not yet in
        // the set; the id is stored before the screen opens.
        if (TextUtils.isEmpty(com.pribelio.usereasyhin.session.UserSession.getPersonalInfo().getPhone())
                && !phoneSet.contains(userId)) {// 手机号为空，且未进行过验证操作
            phoneSet.add(userId);
            SharePreferenceUtil.putStringSet(app, "validate_phone", phoneSet);
            // Request code 149 brings the flow back to navigateAfterLogin through
            // onActivityResult.
            ValidatePhoneActivity.startForResult(this, 149, true);
        } else {
            navigateAfterLogin();
        }
    }

    /**
     * 登录后的页面跳转
     */
    private void navigateAfterLogin() {
        // The activity finishes after going home or returning a result, but stays underneath the
        // profile completion screen.
        boolean shouldFinish = false;
        if (requestCode == -1) {// 正常的登录，需要跳转主界面
            // Only a value of 2 sends the user to profile completion; any other value goes home.
            boolean isNeedImprove = com.pribelio.usereasyhin.session.UserSession.getPersonalInfo().getIsNeedImproveInfo() == 2;
            if (isNeedImprove) {// 跳转到完善个人信息界面
                UserRecognitionActivity.startUserRecognition(this, false);
            } else {
                HomePageActivity.start(this);
                shouldFinish = true;
            }
        } else {// 有请求码的发送结果
            // Callers started through startForResult receive result code 100 with no data intent.
            setResult(100);
            shouldFinish = true;
        }
        if (shouldFinish) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Navigation continues for 149 whatever the result code, so leaving validation early still
        // proceeds.
        if (requestCode == 149) {
            navigateAfterLogin();
        }
    }
}
