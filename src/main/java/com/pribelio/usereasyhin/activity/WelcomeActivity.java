/*
 * Splash screen that initialises logging, push, config and operation recording, then decides where
 * the user goes. If the app already reports logged in, it resets that flag and opens the login
 * guide. Otherwise initLaunch reads a deep-link page index and, when online, waits for the update
 * check before calling navigateNext. navigateNext either opens the welcome pager, logging out
 * first when a cached user exists, or schedules the login guide or home page 1.5 s later; back
 * skips those delayed steps.
 */
package com.pribelio.usereasyhin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.apkfuns.logutils.LogUtils;
import com.bbmm.share.R;
import com.thirdparty.log.LogSettings;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.pribelio.common.protocol.LogoutRequest;
import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.ui.BasePribeLioApp;
import com.pribelio.common.utils.SharePreferenceUtil;
import com.pribelio.common.utils.Tools;
import com.pribelio.common.utils.UserOperationRecord;
import com.pribelio.common.utils.net.NetUtils;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.database.DatabaseHelper;
import com.pribelio.usereasyhin.hx.base.manager.ChatBaseManager;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.utils.AppUpdateManager;
import com.pribelio.usereasyhin.utils.ConfigManager;
import com.pribelio.usereasyhin.utils.JsonRequest;
import com.pribelio.usereasyhin.utils.PushUtil;
import com.pribelio.usereasyhin.utils.SchemeHandler;
import com.pribelio.usereasyhin.utils.ToastUtil;
import protection.sdk.startup.core.ProtectionSdk;

/**
 * 欢迎页面
 * 检查版本更新并跳转
 */
public class WelcomeActivity extends VolleyActivity {

    private boolean showWelcomePager;
    private View backgroundView;
    /**
     * The page index from the launch Uri's path; -1 means no deep link.
     */
    private int pushType = -1;

    /**
     * Set on back so the delayed navigation posted by navigateNext does nothing.
     */
    private boolean backPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProtectionSdk.attach(this);
        setTitleBarEnabled(false);
        // When Android only brings an existing task forward, this instance closes instead of
        // showing the splash again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
            finish();
            return;
        }
        setContentView(R.layout.activity_welcome_new, false);
        LogSettings.setDebugMode(false);
        LogSettings.setLogEnabled(false);
        LogSettings.setReportEnabled(true);
        PushUtil.init(this);
        PushUtil.registerPush(this);
        ConfigManager.init(this);
        UserOperationRecord.init(this);
        UserOperationRecord.getInstance().upload();
        UserOperationRecord.getInstance().addRecord(10001, 0);

        backgroundView = findViewById(R.id.img_background);
        int viewWidth = UserPribeLioApp.metaVersionA;
        // The multiplication comes before the integer division, keeping a 720:1280 ratio, e.g. a
        // width of 1080 gives 1080 * 1280 / 720 = 1920.
        int viewHeight = viewWidth * 1280 / 720;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
        backgroundView.setLayoutParams(layoutParams);

        if (UserPribeLioApp.getInstance().isLoggedIn()) {
            goToLoginGuide();
            finish();
        } else {
            initLaunch();
        }
    }

    private void initLaunch() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            String url = uri.getPath();
            pushType = SchemeHandler.getPageIndex(url);
        }
        // Defaults to false, so the pager shows only when this flag has been stored as true.
        showWelcomePager = SharePreferenceUtil.getBoolean(WelcomeActivity.this, "is_show_welcome_pager_4.1", false);//是否显示欢迎引导页
        SharePreferenceUtil.putInt(WelcomeActivity.this, "last_version_code", Tools.getVersionCode(this));
        // Offline launches skip the update check and navigate at once.
        if (NetUtils.checkNetWork(getApplicationContext())) {
            checkUpdate();
        } else {
            navigateNext();
        }
    }

    private void checkUpdate() {
        AppUpdateManager.checkUpdate(this::handleVersionCode);
    }

    void handleVersionCode(int status){
        // 110111 continues and 110110 shows a forced-update toast and kills the process. Any other
        // status leaves the splash waiting, unless onEventMainThread later receives 3.
        if (status == 110111 ) {
            navigateNext();
        } else if (status == 110110) {
            ToastUtil.showShort("本次升级为重大版本更新，需升级后才能使用!");
            Process.killProcess(Process.myPid());
        }
    }

    private void goToLoginGuide() {
        ((BasePribeLioApp) getApplication()).setLoggedIn(false);
        LoginGuideActivity.start(WelcomeActivity.this);
    }

    private void navigateNext(){
        //是否显示欢迎页引导
        if (showWelcomePager) {
            // A cached user with a non-empty userId is logged out first; both logout callbacks
            // then open the pager.
            if (UserSession.getPersonalInfo() != null && !TextUtils.isEmpty(userId)) {
                logout2();
            } else {
                WelcomePagerActivity.start(this);
                finish();
            }
        } else if (UserSession.getPersonalInfo() == null) { // 未缓存登录信息，跳转登录页
            // Posting on the background view delays the move by 1500 ms; backPressed is checked
            // when it runs.
            backgroundView.postDelayed(this::navigateToLoginGuide, 1500);
        } else { // 跳转至首页
            backgroundView.postDelayed(this::navigateToHome, 1500);
        }
    }

    final void navigateToLoginGuide(){
        if (!backPressed) {
            LoginGuideActivity.start(WelcomeActivity.this);
            finish();
        }
    }

    final void navigateToHome(){
        if (!backPressed) {
            // Personal info is checked again because it may have been cleared during the delay.
            if (UserSession.getPersonalInfo() == null) {
                LoginGuideActivity.start(WelcomeActivity.this);
                finish();
            } else {
                if (UserSession.getPersonalInfo().getIsNeedImproveInfo() == 2) {
                    //需要更新用户信息
                    UserRecognitionActivity.startUserRecognition(this, false);
                } else {
                    // Deep-link mapping: index 1 opens tab 2; index 2 opens tab 4 with sub-tab 2;
                    // any other index other than -1 opens tab 0 with sub-tab -1.
                    if (pushType != -1) {
                        int tab = 0;
                        int subTab = -1;
                        switch (pushType) {
                            case 1:
                                tab = 2;
                                break;
                            case 2:
                                tab = 4;
                                subTab = 2;
                                break;
                            default:
                                break;
                        }
                        HomePageActivity.startWithTabs(this, tab, subTab);
                    } else {
                        HomePageActivity.start(this);
                    }
                }

                // Reached by both the user-recognition path and the home path.
                finish();
            }
        }
    }

    private void logout2() {
        showLoadingDialog();
        LogoutRequest request = new LogoutRequest(this);
        request.setUserId(userId);
        // Success and error run the same cleanup and open the pager, so a failed logout does not
        // block the user.
        request.registerListener(Request.Method.POST,
                                this::onLogoutSuccess,
                                this::onLogoutError);
        request.submit();
    }

    void onLogoutSuccess(int status, RegisterRequest.CommonResult result){
        hideLoading();
        clearLocalSession();
        WelcomePagerActivity.start(WelcomeActivity.this);
        finish();
    }

    void onLogoutError(int status, int type, int subType, String error){
        hideLoading();
        clearLocalSession();

        WelcomePagerActivity.start(WelcomeActivity.this);

        finish();
    }


    private void clearLocalSession(){

        // One try covers every step, so an exception in any step skips the ones after it,
        // including the server logout request.
        try {
            SharePreferenceUtil.clearAllWithOutUserId(this);
            // 清空Session
            UserSession.clearSession();
            // 关闭数据库
            DatabaseHelper.closeDatabase();
            // 清空环信信息
            EMChatManager.getInstance().logout();
            ChatBaseManager.getInstance().logout((EMCallBack) null);

            // The app-level user id is set to an empty string after the chat logouts.
            UserPribeLioApp.getInstance().setUserId("");

            requestServerLogout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void requestServerLogout(){
        JsonRequest jsonRequest = new JsonRequest(Request.Method.GET, "http://api.backend.example/p/app_client/client_login/logout", WelcomeActivity::logResponse, WelcomeActivity::logError);
        // Queued under this activity's tag, so cancelRequests in onDestroy covers it.
        addRequest(jsonRequest);
    }

    /**
     * The response and error callbacks only log; they do not change the navigation.
     */
    static void logResponse(String response){
        LogUtils.d("response-->" + response);
    }

    static void logError(int error){
        LogUtils.d("error type-->" + error);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super, so delayed callbacks that run later see it.
        backPressed = true;
    }

    public void onEventMainThread(Integer code) {
        // code is unboxed for the comparison, so a null would throw; only 3 triggers navigation.
        if(code == 3){
            navigateNext();
        }
    }
}
