package com.pribelio.usereasyhin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.pribelio.usereasyhin.Jobs.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.bbmm.share.R;
import com.pribelio.common.protocol.AuthLoginRequest;
import com.pribelio.common.protocol.AutoLoginRequest;
import com.pribelio.common.protocol.StandIn;
import com.pribelio.common.ui.BasePribeLioApp;
import com.pribelio.usereasyhin.activity.ChangePhoneActivity;
import com.pribelio.usereasyhin.activity.ForgetPasswordActivity;
import com.pribelio.usereasyhin.activity.HomePageActivity;
import com.pribelio.usereasyhin.activity.LoginActivity;
import com.pribelio.usereasyhin.activity.LoginGuideActivity;
import com.pribelio.usereasyhin.activity.RegisterActivity;
import com.pribelio.usereasyhin.activity.SettingActivity;
import com.pribelio.usereasyhin.activity.UserInfoActivity;
import com.pribelio.usereasyhin.activity.UserRecognitionActivity;
import com.pribelio.usereasyhin.activity.ValidatePhoneActivity;
import com.pribelio.usereasyhin.activity.WebViewActivity;
import com.pribelio.usereasyhin.activity.WelcomeActivity;
import com.pribelio.usereasyhin.service.NewMsgNotifyReceiverService;
import com.pribelio.usereasyhin.service.UserAutoLoginService;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.ui.dialog.BaseDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServers;

/** Account jobs driven through their screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static StubServers servers;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same application object as context, cast to BasePribeLioApp; the cast throws
     * ClassCastException if the test application is not a BasePribeLioApp.
     */
    private final BasePribeLioApp app = (BasePribeLioApp) RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startStandIn() {
        servers = StubServers.start();
    }

    /**
     * Every controller open creates, kept so closeAll can end the screen.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Handed to startedService; each entry is destroyed in closeAll.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();

    /** Builds a screen as the app starts it; {@link #closeAll} ends it, so none stays subscribed to the event bus. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume, so its listeners are in place
        // before the test types or clicks.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // Recorded before returning, so a screen is closed after the test even when an assertion
        // fails later.
        screens.add(screen);
        return screen.get();
    }

    /** Each test starts and ends with no saved profile, as on a fresh install (the profile cache outlives a test). */
    @Before
    public void noSavedProfile() {
        UserSession.clearSession();
    }

    @After
    public void closeAll() {
        // Screens go first, then services, then the session, so nothing still running can write
        // the session back after it is cleared.
        close(screens);
        for (ServiceController<?> service : services) {
            try {
                // A RuntimeException from destroy is swallowed so one service that already stopped
                // does not keep the rest from being destroyed.
                service.destroy();
            } catch (RuntimeException ignored) {
                // stopped already
            }
        }
        // Cleared again so a test that logged in leaves no session for the next one.
        UserSession.clearSession();
    }

    private static String newPhone() {
        return "139" + (10000000 + new Random().nextInt(89999999));
    }

    private String registered(String password) throws Exception {
        return StandIn.register(servers, "139", password);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** The login screen as the login guide opens it. */
    private LoginActivity loginScreen() {
        LoginGuideActivity guide = open(LoginGuideActivity.class, null);
        // Opening the login screen from the intent the guide started gives it the same extras as
        // in the app.
        click(guide, R.id.loginGuide_login_btn);
        return open(LoginActivity.class, shadowOf(guide).getNextStartedActivity());
    }

    /** Logs in through the login screen; returns the screen, after the login went through. */
    private LoginActivity logIn(String phone, String password) throws InterruptedException {
        LoginActivity login = loginScreen();
        type(login, R.id.login_number_edit, phone);
        type(login, R.id.login_passwd_edit, password);
        // The started activities and the toast are cleared first so the wait below sees only what
        // this login produces: a next screen on success or a toast on refusal.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowToast.reset();
        click(login, R.id.login_submit_btn);
        settleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    /** Signs in a third-party account with no phone (363) and sets the session the way LoginActivity.saveSession does. */
    private void signIn(String platformId) throws Exception {
        // Asks for a QQ sign-in with device id device-1; the platform id stands in for the user id
        // and no phone is given.
        AuthLoginRequest auth = new AuthLoginRequest(context, "device-1", AuthLoginRequest.TYPE_QQ);
        auth.setUserId(platformId);
        auth.setUserName("小雨");
        AuthLoginRequest.Result result = auth.syncSubmit();
        // All three values are set on the app before saveToPreferences, which saves the session
        // returned by app.getSession().
        app.setSessionKey(result.sessionKey);
        app.setUserUin(result.uin);
        app.setUserId(platformId);
        app.getSession().saveToPreferences(context);
    }

    private static String newPlatformId() {
        // nextInt(1_000_000_000) gives 0..999999999, so the id has no fixed width.
        return "qq-" + new Random().nextInt(1_000_000_000);
    }

    /** A signed-in account with no phone, its profile fetched. */
    private void signedInWithoutPhone() throws Exception {
        String platformId = newPlatformId();
        signIn(platformId);
        UserSession.fetchPersonalInfo(platformId);
        // Waits until the fetched profile is kept, so the caller can open screens that read it.
        settleUntil(UserSession::hasPersonalInfo);
    }

    /** The login screen after a third-party sign-in, once the profile fetch that follows it is done. */
    private LoginActivity thirdPartyLogin(String platformId) throws Exception {
        // The session exists before the login screen opens, and started activities are cleared
        // after it opens, so the wait only sees the screen started in answer to the profile fetch.
        signIn(platformId);
        LoginActivity login = loginScreen();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        UserSession.fetchPersonalInfo(platformId);
        settleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return login;
    }

    @Test
    public void phoneAndPasswordLoginFetchesTheProfileAndGoesOnToTheUserState() throws Exception {
        String phone = registered("secret1");
        LoginActivity login = logIn(phone, "secret1");
        // a new account has no user state yet: the user-state screen comes next
        assertEquals(UserRecognitionActivity.class.getName(), nextStarted(login));
        assertEquals(phone, UserSession.getPersonalInfo().getPhone());
        assertEquals(phone, app.getSessionUserId());
        assertEquals(16, app.getSessionKey().length);
    }

    @Test
    public void loginFromTheGuideEndsOnTheHomePageAndClosesTheGuide() throws Exception {
        String phone = registered("secret1");
        LoginGuideActivity guide = open(LoginGuideActivity.class, null);
        click(guide, R.id.loginGuide_login_btn);
        LoginActivity login = open(LoginActivity.class, shadowOf(guide).getNextStartedActivity());
        type(login, R.id.login_number_edit, phone);
        type(login, R.id.login_passwd_edit, "secret1");
        click(login, R.id.login_submit_btn);
        // Waits on the login screen's own started activity rather than the application's.
        settleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        UserRecognitionActivity state = open(UserRecognitionActivity.class, shadowOf(login).getNextStartedActivity());
        // Choosing a user state finishes that screen and starts the home page.
        click(state, R.id.layout_prep_pregnancy);
        settleUntil(state::isFinishing);
        Intent home = shadowOf(state).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        // The guide is still open until the home page is actually created.
        assertFalse(guide.isFinishing());
        open(HomePageActivity.class, home);
        // the guide closes once the home page is open, asking only for that page (brought to the front)
        assertTrue(guide.isFinishing());
        assertEquals(HomePageActivity.class.getName(), nextStarted(guide));
        assertNull(nextStarted(guide));
    }

    @Test
    public void anAccountTheServiceStoppedIsToldSoInADialog() throws Exception {
        String phone = registered("secret1");
        // The notice text is URL-encoded as UTF-8 because it is non-ASCII and travels in the query
        // string of the admin call.
        admin("/admin/disable?phone=" + phone + "&text=" + URLEncoder.encode("账号已停用，请联系客服", "UTF-8"));
        LoginActivity login = loginScreen();
        type(login, R.id.login_number_edit, phone);
        type(login, R.id.login_passwd_edit, "secret1");
        ShadowToast.reset();
        click(login, R.id.login_submit_btn);
        // The refusal comes as a BaseDialog, not a toast; the dialog's text_content must be
        // exactly the text given to the admin call.
        settleUntil(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("账号已停用，请联系客服", ((TextView) dialog.findViewById(R.id.text_content)).getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(login));
        // The positive button only dismisses the notice: the login screen stays open and no
        // profile is kept.
        dialog.findViewById(R.id.btn_positive).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(login.isFinishing());
        assertFalse(UserSession.hasPersonalInfo());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        String phone = registered("secret1");
        // A refused login starts no screen, shows the server's message as a toast and keeps the
        // login screen open.
        LoginActivity login = logIn(phone, "secret2");
        assertNull(nextStarted(login));
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginChecksItsInputBeforeSending() {
        LoginActivity login = loginScreen();
        Button submit = login.findViewById(R.id.login_submit_btn);
        type(login, R.id.login_number_edit, "13900000000");
        // A five-character password keeps submit disabled; six enables it. A ten-digit number
        // disables it again, so both fields are checked on each change.
        type(login, R.id.login_passwd_edit, "12345");
        assertFalse(submit.isEnabled());
        type(login, R.id.login_passwd_edit, "123456");
        assertTrue(submit.isEnabled());
        type(login, R.id.login_number_edit, "1390000000");
        assertFalse(submit.isEnabled());
        type(login, R.id.login_number_edit, "");
        ((EditText) login.findViewById(R.id.login_passwd_edit)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(login.getString(R.string.empty_user_name), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerWithTheSmsCodeThenLogsInWithTheNewAccount() throws Exception {
        LoginGuideActivity guide = open(LoginGuideActivity.class, null);
        click(guide, R.id.btn_register);
        RegisterActivity register = open(RegisterActivity.class, shadowOf(guide).getNextStartedActivity());
        String phone = newPhone();
        type(register, R.id.register_phoneNumber_et, phone);
        click(register, R.id.register_verifyCode_btn);
        settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已发送短信到您的手机", ShadowToast.getTextOfLatestToast());
        Button codeButton = register.findViewById(R.id.register_verifyCode_btn);
        // After a code is sent the code button's text contains a number.
        assertTrue(codeButton.getText().toString().matches(".*\\d+.*"));
        type(register, R.id.register_passwd_et, "secret1");
        type(register, R.id.register_nickName_et, "小雨");
        type(register, R.id.register_verifyCode_et, servers.verifyCode(phone));
        ((CheckBox) register.findViewById(R.id.register_protocol_cb)).setChecked(true);
        // The agreement box must be ticked, or the submit is refused with a toast (see
        // registerChecksItsInputAndTheAgreement).
        click(register, R.id.register_submit_btn);
        settleUntil(register::isFinishing);
        assertTrue(register.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = open(LoginActivity.class, next);
        // Nothing is typed or clicked on this login screen: opened with the register screen's
        // intent, it logs in by itself and reaches the user-state screen.
        settleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(UserRecognitionActivity.class.getName(), nextStarted(login));
        assertEquals(phone, UserSession.getPersonalInfo().getPhone());
    }

    @Test
    public void registerChecksItsInputAndTheAgreement() throws Exception {
        RegisterActivity register = open(RegisterActivity.class, null);
        // Checks run in order: an empty phone on the code button, then a five-character password
        // on submit, then the unticked agreement, each answered with its own toast before anything
        // is sent.
        click(register, R.id.register_verifyCode_btn);
        assertEquals(register.getString(R.string.empty_user_name), ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_phoneNumber_et, "13900000000");
        type(register, R.id.register_passwd_et, "12345");
        type(register, R.id.register_verifyCode_et, "123456");
        click(register, R.id.register_submit_btn);
        assertEquals(register.getString(R.string.passwd_length_error), ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_passwd_et, "123456");
        ((CheckBox) register.findViewById(R.id.register_protocol_cb)).setChecked(false);
        click(register, R.id.register_submit_btn);
        assertEquals("您还没有勾选服务协议，请在页面底部勾选", ShadowToast.getTextOfLatestToast());
        click(register, R.id.register_protocol_text);
        // The agreement text opens the web view screen.
        assertEquals(WebViewActivity.class.getName(), nextStarted(register));
    }

    @Test
    public void aWrongSmsCodeOnRegisterShowsTheServersMessage() throws Exception {
        RegisterActivity register = open(RegisterActivity.class, null);
        String phone = newPhone();
        type(register, R.id.register_phoneNumber_et, phone);
        click(register, R.id.register_verifyCode_btn);
        settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        String code = servers.verifyCode(phone);
        type(register, R.id.register_passwd_et, "secret1");
        // Picks a code sure to differ from the one sent: 111111 when the real code is 000000,
        // otherwise 000000.
        type(register, R.id.register_verifyCode_et, code.equals("000000") ? "111111" : "000000");
        ((CheckBox) register.findViewById(R.id.register_protocol_cb)).setChecked(true);
        click(register, R.id.register_submit_btn);
        // Waits until the toast is no longer the sent notice. The message must then be non-empty
        // and not the network error string, so it came from the server's refusal.
        settleUntil(() -> !"已发送短信到您的手机".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        assertFalse(register.getString(R.string.network_exception).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void forgotPasswordResetsItWithTheSmsCode() throws Exception {
        String phone = registered("secret1");
        LoginActivity login = loginScreen();
        click(login, R.id.login_forget_passwd_tv);
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, shadowOf(login).getNextStartedActivity());
        type(forget, R.id.forgetPasswd_phone_et, phone);
        click(forget, R.id.forgetPasswd_verifyCode_btn);
        settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已发送短信到您的手机", ShadowToast.getTextOfLatestToast());
        Button codeButton = forget.findViewById(R.id.forgetPasswd_verifyCode_btn);
        // After sending, the code button shows the resend label and stays disabled, so a second
        // code cannot be asked for at once.
        assertTrue(codeButton.getText().toString().startsWith("重新发送"));
        assertFalse(codeButton.isEnabled());
        type(forget, R.id.forgetPasswd_passwd_et, "secret9");
        type(forget, R.id.forgetPasswd_verifyCode_et, servers.verifyCode(phone));
        click(forget, R.id.forget_pass_submit_btn);
        settleUntil(forget::isFinishing);
        assertEquals("已成功设置新密码!", ShadowToast.getTextOfLatestToast());
        assertTrue(forget.isFinishing());
        assertEquals(UserRecognitionActivity.class.getName(), nextStarted(logIn(phone, "secret9")));
    }

    @Test
    public void forgotPasswordChecksThePhoneAndShowsARefusal() throws Exception {
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, null);
        click(forget, R.id.forgetPasswd_verifyCode_btn);
        assertEquals(forget.getString(R.string.empty_user_name), ShadowToast.getTextOfLatestToast());
        type(forget, R.id.forgetPasswd_phone_et, "12345");
        // A five-digit number is refused locally with the phone hint, before any request.
        click(forget, R.id.forgetPasswd_verifyCode_btn);
        assertEquals(forget.getString(R.string.no_phonenum_hint), ShadowToast.getTextOfLatestToast());
        type(forget, R.id.forgetPasswd_phone_et, newPhone());
        type(forget, R.id.forgetPasswd_passwd_et, "secret9");
        type(forget, R.id.forgetPasswd_verifyCode_et, "123456");
        click(forget, R.id.forget_pass_submit_btn);
        settleUntil(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该手机号尚未注册", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());
    }

    @Test
    public void aSignInWithoutAPhoneAsksToBindOne() throws Exception {
        LoginActivity login = thirdPartyLogin(newPlatformId());
        // A third-party account whose profile has no phone is sent to the phone binding screen.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ValidatePhoneActivity.class.getName(), next.getComponent().getClassName());
        ValidatePhoneActivity bind = open(ValidatePhoneActivity.class, next);
        String phone = newPhone();
        type(bind, R.id.login_number_et, phone);
        click(bind, R.id.register_verifyCode_btn);
        settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已发送短信到您的手机", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.register_verifyCode_et, servers.verifyCode(phone));
        ((CheckBox) bind.findViewById(R.id.register_protocol_cb)).setChecked(true);
        click(bind, R.id.btn_submit);
        settleUntil(bind::isFinishing);
        assertTrue(bind.isFinishing());
        // Result code 150 is what the binding screen returns after a successful bind, and the
        // fetched profile then carries the new phone.
        assertEquals(150, shadowOf(bind).getResultCode());
        assertEquals(phone, UserSession.getPersonalInfo().getPhone());
    }

    @Test
    public void bindPhoneCanBeSkippedAndIsAskedOnlyOnce() throws Exception {
        String platformId = newPlatformId();
        LoginActivity login = thirdPartyLogin(platformId);
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(ValidatePhoneActivity.class.getName(), asked.intent.getComponent().getClassName());
        ValidatePhoneActivity bind = open(ValidatePhoneActivity.class, asked.intent);
        // The title bar's right button skips binding and finishes with result code 151.
        click(bind, R.id.title_right_btn);
        assertTrue(bind.isFinishing());
        assertEquals(151, shadowOf(bind).getResultCode());
        // Feeding that result back to the login screen sends it on to the user-state screen.
        shadowOf(login).receiveResult(asked.intent, shadowOf(bind).getResultCode(), null);
        assertEquals(UserRecognitionActivity.class.getName(), nextStarted(login));
        // Signing in again with the same platform id goes straight to the user-state screen, so
        // binding is not asked a second time.
        LoginActivity again = thirdPartyLogin(platformId);
        assertEquals(UserRecognitionActivity.class.getName(), nextStarted(again));
    }

    @Test
    public void changePhoneToATakenNumberShowsTheServersMessage() throws Exception {
        String taken = registered("secret1");
        // The signed-in account has no phone, so changing to the registered phone taken clashes
        // with another account.
        signedInWithoutPhone();
        ChangePhoneActivity change = open(ChangePhoneActivity.class, null);
        click(change, R.id.register_verifyCode_btn);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(change, R.id.login_number_et, taken);
        type(change, R.id.register_verifyCode_et, "123456");
        click(change, R.id.btn_submit);
        settleUntil(() -> "该手机号已被其他账号使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该手机号已被其他账号使用", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
    }

    @Test
    public void changePhoneFromTheUserInfoWithTheSmsCode() throws Exception {
        logIn(registered("secret1"), "secret1");
        String phone = newPhone();
        UserInfoActivity info = open(UserInfoActivity.class, null);
        // The first title-bar click comes before the phone row can start the change screen for a
        // result; the second, after the change, ends the edit.
        click(info, R.id.title_right_btn);
        click(info, R.id.layout_phone);
        ShadowActivity.IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
        ChangePhoneActivity change = open(ChangePhoneActivity.class, asked.intent);
        type(change, R.id.login_number_et, phone);
        click(change, R.id.register_verifyCode_btn);
        settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        type(change, R.id.register_verifyCode_et, servers.verifyCode(phone));
        click(change, R.id.btn_submit);
        settleUntil(change::isFinishing);
        assertTrue(change.isFinishing());
        // The result is passed back as RESULT_CANCELED, yet the info screen shows the new phone.
        shadowOf(info).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals(phone, ((TextView) info.findViewById(R.id.text_phone)).getText().toString());
        click(info, R.id.title_right_btn);
        // Fixed settling gives the save from the second title-bar click time to reach the profile.
        settle(40);
        assertEquals(phone, UserSession.getPersonalInfo().getPhone());
        // the session opened under the old phone still renews
        UserSession.startAutoLogin();
        Service auto = startedService(services, UserAutoLoginService.class);
        settleUntil(() -> shadowOf(auto).isStoppedBySelf());
        assertTrue(UserSession.hasPersonalInfo());
    }

    @Test
    public void thirdPartyButtonsEndOnTheSignInErrorPath() throws Exception {
        LoginActivity login = loginScreen();
        for (int button : new int[] {R.id.btn_qq_login, R.id.btn_sina_login, R.id.btn_wechat_login}) {
            click(login, button);
            // Two fixed settle steps per button; afterwards no loading dialog may still show and
            // no screen may have started.
            settle(2);
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading == null || !loading.isShowing());
            assertNull(nextStarted(login));
        }
    }

    @Test
    public void aSignInWithoutAPlatformIdIsRefusedWithTheServersMessage() throws Exception {
        LoginActivity login = loginScreen();
        // Calls the share callback directly with the QQ platform, action 8 and an empty map, so
        // the sign-in request goes out with no platform id and the server's refusal is shown as a
        // toast.
        login.onComplete(ShareSDK.getPlatform(login, QQ.NAME), 8, new HashMap<>());
        settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录参数错误", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(login));
    }

    @Test
    public void logoutEndsTheSessionAndGoesBackToTheLoginGuide() throws Exception {
        String phone = registered("secret1");
        logIn(phone, "secret1");
        byte[] key = app.getSessionKey();
        SettingActivity setting = open(SettingActivity.class, null);
        click(setting, R.id.text_logout);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // Confirming in the exit dialog finishes settings, starts the login guide, drops the
        // profile and leaves an empty session user id.
        exit.findViewById(R.id.dialogExit_exit_tv).performClick();
        settleUntil(setting::isFinishing);
        assertEquals(LoginGuideActivity.class.getName(), nextStarted(setting));
        assertTrue(setting.isFinishing());
        assertFalse(UserSession.hasPersonalInfo());
        assertEquals("", app.getSessionUserId());
        assertFalse(exit.isShowing());
        // the server ended the session: checking it now is refused
        assertFalse(autoLogin(phone, key));
        // and the user can log in again from the guide
        assertEquals(UserRecognitionActivity.class.getName(), nextStarted(logIn(phone, "secret1")));
    }

    /** Whether the stand-in still takes this session (the auto-login request, 321). */
    private boolean autoLogin(String userId, byte[] key) {
        AutoLoginRequest check = new AutoLoginRequest(context);
        check.setUserId(userId);
        check.setSessionKey(key);
        try {
            // Any Exception counts as a refusal, including a network failure, so false alone does
            // not say why the session was not taken.
            check.syncSubmit();
            return true;
        } catch (Exception refused) {
            return false;
        }
    }

    @Test
    public void autoLoginRenewsTheSavedSessionAndStartsTheMessageService() throws Exception {
        String phone = registered("secret1");
        logIn(phone, "secret1");
        // Cleared so startedService only finds services started by the auto-login below, not those
        // left by the login.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        UserSession.startAutoLogin();
        Service auto = startedService(services, UserAutoLoginService.class);
        assertNotNull(auto);
        settleUntil(() -> shadowOf(auto).isStoppedBySelf());
        assertTrue(shadowOf(auto).isStoppedBySelf());
        // A renewed session also starts the message service and refetches the profile with the
        // account's phone.
        assertNotNull(startedService(services, NewMsgNotifyReceiverService.class));
        assertTrue(UserSession.hasPersonalInfo());
        assertEquals(phone, UserSession.getPersonalInfo().getPhone());
    }

    @Test
    public void autoLoginWithAnEndedSessionClearsIt() throws Exception {
        String phone = registered("secret1");
        logIn(phone, "secret1");
        admin("/admin/kick?phone=" + phone);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        UserSession.startAutoLogin();
        Service auto = startedService(services, UserAutoLoginService.class);
        settleUntil(() -> shadowOf(auto).isStoppedBySelf());
        assertTrue(shadowOf(auto).isStoppedBySelf());
        assertFalse(UserSession.hasPersonalInfo());
    }

    @Test
    public void kickOutOnThePushConnectionShowsTheNoticeAndOpensLogin() throws Exception {
        String phone = registered("secret1");
        logIn(phone, "secret1");  // the login screen stays the current one
        // The login screen is made the current one so the kick notice is shown over it.
        onTop(LoginActivity.class);
        Service push = startedService(services, NewMsgNotifyReceiverService.class);
        assertNotNull(push);
        // Settles before the kick; the started activities and toast are then cleared so only the
        // kick's effects are asserted.
        settle(20);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowToast.reset();
        admin("/admin/kick?phone=" + phone + "&text=kicked");
        settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The kick's text reaches a toast, the session is cleared and the login screen is started
        // from the application context.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("kicked"));
        assertFalse(UserSession.hasPersonalInfo());
        assertEquals("", app.getSessionUserId());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void kickOutInTheBackgroundClearsTheSessionAndTheNextStartShowsTheLoginGuide() throws Exception {
        String phone = registered("secret1");
        logIn(phone, "secret1");
        Service push = startedService(services, NewMsgNotifyReceiverService.class);
        assertNotNull(push);
        settle(20);
        admin("/admin/kick?phone=" + phone);
        // Waits on app.isLoggedIn; after the kick the profile is gone while isLoggedIn still
        // holds.
        settleUntil(app::isLoggedIn);
        assertFalse(UserSession.hasPersonalInfo());
        assertTrue(app.isLoggedIn());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The welcome screen's landing screen is then the login guide, and once it is chosen
        // isLoggedIn no longer holds.
        Activity start = StartApp.landingScreen(open(WelcomeActivity.class, null));
        assertEquals(LoginGuideActivity.class, start.getClass());
        assertFalse(app.isLoggedIn());
    }
}
