package com.pribelio.usereasyhin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.protocol.LoginRequest;
import com.pribelio.common.protocol.MsgVerifyRequest;
import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.ui.BasePribeLioApp;
import com.pribelio.usereasyhin.activity.ConsultDescActivity;
import com.pribelio.usereasyhin.activity.QuestionActivity;
import com.pribelio.usereasyhin.activity.RecordListActivity;
import com.pribelio.usereasyhin.database.Consult;
import com.pribelio.usereasyhin.database.ConsultMessage;
import com.pribelio.usereasyhin.database.ConsultMessageHelper;
import com.pribelio.usereasyhin.database.DatabaseHelper;
import com.pribelio.usereasyhin.entity.SubDepartment;
import com.pribelio.usereasyhin.service.NewMsgNotifyReceiverService;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.view.PagerTabScript;
import com.pribelio.usereasyhin.view.PullToRefreshListView;
import com.pribelio.usereasyhin.view.multi_image_selector.MultiImageSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServers;

/** Free consult: asking a question, its details and chat, the free records. */
@RunWith(RobolectricTestRunner.class)
public class ConsultJobsTest {

    private static final String QUESTION = "宝宝发烧三天了，怎么办才好呢";
    private static StubServers servers;

    @BeforeClass
    public static void startStandIn() {
        servers = StubServers.start();
    }

    /**
     * Frames only when the test's clock moves: the chat's smooth scroll to the end reposts itself each frame
     * while the test window's list can't move, and with free-running frames idleFor never returns.
     */
    @Before
    public void pausedFramesAndAFreshMessageStore() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Each test has a new application; the message store singleton would keep an earlier one (and its uin).
        java.lang.reflect.Field instance = com.pribelio.usereasyhin.utils.ConsultMessageHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Registers and logs in a new account, then sets the session as LoginActivity does. */
    private static void logIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String phone = "137" + (10000000 + new Random().nextInt(89999999));
        MsgVerifyRequest code = new MsgVerifyRequest(context);
        code.setUserName(phone);
        code.syncSubmit();
        RegisterRequest register = new RegisterRequest(context);
        register.setPhoneNum(phone);
        register.setPassWord("secret1");
        register.setVerifyCode(servers.verifyCode(phone));
        register.setNickName("小雨");
        register.syncSubmit();
        LoginRequest login = new LoginRequest(context);
        login.setUserName(phone);
        login.setPassWord("secret1");
        login.setDeviceId("device-1");
        LoginRequest.LoginEntity entity = login.syncSubmit();
        DatabaseHelper.closeDatabase();
        BasePribeLioApp app = BasePribeLioApp.getInstance();
        app.setSessionKey(entity.getSessionKey());
        app.setUserUin(entity.getUin());
        app.setUserId(phone);
        app.getSession().saveToPreferences(context);
        UserSession.fetchPersonalInfo(phone);
        run(10);
    }

    private static void run(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private static void admin(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + StubServers.HTTP_PORT + path).openStream()) {
            in.readAllBytes();
        }
    }

    /** The question screen as the department page starts it (QuestionActivity.start), for 产科. */
    private static QuestionActivity questionScreen(com.pribelio.common.entity.Doctor doctor) {
        Parcel p = Parcel.obtain();
        p.writeInt(1);
        p.writeString("产科");
        p.setDataPosition(0);
        SubDepartment dep = SubDepartment.CREATOR.createFromParcel(p);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class)
                .putExtra("doctor", doctor).putExtra("key_patient_type", 2)
                .putExtra("sub_department", dep).putExtra("requestCode", 1001);
        return Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
    }

    private static Intent ask(QuestionActivity q, String text) throws InterruptedException {
        ((EditText) q.findViewById(R.id.question_desc_et)).setText(text);
        q.findViewById(R.id.question_submit_tv).performClick();
        run(20);
        return shadowOf(q).getNextStartedActivity();
    }

    /** Asks a question with no photo and opens its details screen as the question screen does. */
    private static ConsultDescActivity askedConsult() throws Exception {
        Intent details = ask(questionScreen(null), QUESTION);
        ConsultDescActivity screen = Robolectric.buildActivity(ConsultDescActivity.class, details).setup().get();
        run(10);
        return screen;
    }

    /** Texts of every row the list's adapter holds (the test window lays out only a few). */
    private static List<String> rowTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) collect(adapter.getView(i, null, list), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static ListView chatList(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.chat_page_listview)).getListView();
    }

    @Test
    public void anEmptyQuestionOrOneUnderTenCharactersIsRefused() throws Exception {
        logIn();
        QuestionActivity q = questionScreen(null);
        assertNull(ask(q, "   "));
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());
        assertNull(ask(q, "宝宝发烧了怎么办"));
        assertEquals("问题描述不能低于10个字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutANetworkTheQuestionStaysOnItsScreen() throws Exception {
        logIn();
        QuestionActivity q = questionScreen(null);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(ask(q, QUESTION));
        List<String> toast = new ArrayList<>();
        collect(ShadowToast.getLatestToast().getView(), toast);
        assertEquals(Collections.singletonList(q.getString(R.string.network_exception)), toast);
    }

    @Test
    public void aQuestionWithAPhotoIsUploadedSentAndOpensItsDetails() throws Exception {
        logIn();
        QuestionActivity q = questionScreen(null);
        GridView grid = q.findViewById(R.id.question_photo_gv);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPhoto_photo_tv).performClick();
        Intent pick = shadowOf(q).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(q).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(photo.getAbsolutePath()))));

        Intent details = ask(q, QUESTION);
        assertEquals(ConsultDescActivity.class.getName(), details.getComponent().getClassName());
        Consult consult = details.getParcelableExtra("Consult");
        assertTrue(consult.getConsultId() > 0);
        assertTrue(consult.getPicJson().contains("files.service.example/f/u" + BasePribeLioApp.getInstance().getUserUin()));
        ConsultDescActivity screen = Robolectric.buildActivity(ConsultDescActivity.class, details).setup().get();
        run(10);
        assertTrue(StartApp.visibleTexts(screen).contains(QUESTION));
    }

    @Test
    public void pullingTheChatLoadsItsHistoryFromTheStandIn() throws Exception {
        logIn();
        ConsultDescActivity screen = askedConsult();
        String notice = "您的问题已提交，医生会尽快回复，请留意消息提醒";
        assertTrue(!rowTexts(chatList(screen)).contains(notice));
        screen.onRefresh(); // what a pull on the list calls (the header's scroll animation never ends under the paused looper)
        run(20);
        assertTrue(rowTexts(chatList(screen)).contains(notice));
    }

    @Test
    public void aTextSentInTheChatIsStoredAsSent() throws Exception {
        logIn();
        ConsultDescActivity screen = askedConsult();
        Consult consult = screen.getIntent().getParcelableExtra("Consult");
        ((EditText) screen.findViewById(R.id.chat_edit_text)).setText("体温38度5");
        screen.findViewById(R.id.chat_page_send_btn).performClick();
        run(20);
        assertTrue(rowTexts(chatList(screen)).contains("体温38度5"));
        boolean sent = false;
        for (ConsultMessage message : ConsultMessageHelper.loadMessages(consult.getConsultId(), 0, 99)) {
            if ("体温38度5".equals(message.getContent())) sent = message.getSendState() == 1;
        }
        assertTrue(sent);
    }

    @Test
    public void aDoctorsReplyShowsInTheChatAfterItsPush() throws Exception {
        logIn();
        Robolectric.buildService(NewMsgNotifyReceiverService.class,
                new Intent("com.pribelio.common.service.LOGIN_SUCCESS")).create().startCommand(0, 1);
        ConsultDescActivity screen = askedConsult();
        Consult consult = screen.getIntent().getParcelableExtra("Consult");
        admin("/admin/consult/reply?doctor_uin=200001&sheet_id=" + consult.getConsultId()
                + "&text=" + URLEncoder.encode("多喝水，注意观察体温", "UTF-8"));
        for (int i = 0; i < 100 && !rowTexts(chatList(screen)).contains("多喝水，注意观察体温"); i++) run(1);
        assertTrue(rowTexts(chatList(screen)).contains("多喝水，注意观察体温"));
    }

    @Test
    public void aDoctorWhoCannotServeRefusesTheQuestionWithTheServersMessage() throws Exception {
        logIn();
        com.pribelio.common.entity.Doctor doctor = new com.pribelio.common.entity.Doctor();
        doctor.setUin(200005);
        doctor.setName("停诊医生");
        assertNull(ask(questionScreen(doctor), QUESTION));
        assertEquals("该医生暂时不能提供服务，请重新选择其他医生", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutABabyTheToggleOffersToAddOne() throws Exception {
        logIn();
        QuestionActivity q = questionScreen(null);
        q.findViewById(R.id.question_new_select_change_img).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(dialog, texts);
        assertTrue(texts.contains("添加宝宝"));
    }

    @Test
    public void freeRecordsListTheConsultWithTheUnreadReplyOnTheBadge() throws Exception {
        logIn();
        Robolectric.buildService(NewMsgNotifyReceiverService.class,
                new Intent("com.pribelio.common.service.LOGIN_SUCCESS")).create().startCommand(0, 1);
        ConsultDescActivity screen = askedConsult();
        Consult consult = screen.getIntent().getParcelableExtra("Consult");
        admin("/admin/consult/reply?doctor_uin=200001&sheet_id=" + consult.getConsultId() + "&text=ok");
        for (int i = 0; i < 100 && com.pribelio.usereasyhin.database.ConsultHelper.getTotalCount() == 0; i++) run(1);

        RecordListActivity records = Robolectric.buildActivity(RecordListActivity.class).setup().get();
        run(10);
        TextView badge = ((PagerTabScript) records.findViewById(R.id.tab_script)).getTabView(0)
                .findViewById(R.id.text_unread_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.view_pull_to_refresh)).getListView();
        assertTrue(rowTexts(list).contains(QUESTION));
    }
}
