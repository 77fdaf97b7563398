package com.pribelio.usereasyhin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.pribelio.usereasyhin.Jobs.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.ui.BasePribeLioApp;
import com.pribelio.usereasyhin.activity.AlbumActivity;
import com.pribelio.usereasyhin.activity.ConsultDescActivity;
import com.pribelio.usereasyhin.activity.CustomCameraActivity;
import com.pribelio.usereasyhin.activity.DoctorEvaluateActivity;
import com.pribelio.usereasyhin.activity.RewardDoctorActivity;
import com.pribelio.usereasyhin.entity.Reward;
import com.pribelio.usereasyhin.hx.activity.HXFeedbackActivity;
import com.pribelio.usereasyhin.popup.CloseConsultWindow;
import com.pribelio.usereasyhin.activity.HomePageActivity;
import com.pribelio.usereasyhin.activity.QuestionActivity;
import com.pribelio.usereasyhin.activity.RecordListActivity;
import com.pribelio.usereasyhin.database.Consult;
import com.pribelio.usereasyhin.database.ConsultHelper;
import com.pribelio.usereasyhin.database.ConsultMessage;
import com.pribelio.usereasyhin.database.ConsultMessageHelper;
import com.pribelio.usereasyhin.entity.SubDepartment;
import com.pribelio.usereasyhin.fragment.EmergencyClosedFragment;
import com.pribelio.usereasyhin.fragment.EmergencyConsultFragment;
import com.pribelio.usereasyhin.activity.WelcomeActivity;
import com.pribelio.usereasyhin.utils.ConfigManager;
import com.pribelio.usereasyhin.fragment.SelectedDepartmentFragment;
import com.pribelio.usereasyhin.service.NewMsgNotifyReceiverService;
import com.pribelio.usereasyhin.ui.wheel.WheelView;
import com.pribelio.usereasyhin.view.EHFragmentTabHost;
import com.pribelio.usereasyhin.view.PagerTabScript;
import com.pribelio.usereasyhin.view.PullToRefreshListView;
import com.pribelio.usereasyhin.view.multi_image_selector.MultiImageSelectorActivity;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
import org.robolectric.util.ReflectionHelpers;

import server.StubServers;

/** Free consult: asking a question, its details and chat, the free records. */
@RunWith(RobolectricTestRunner.class)
public class ConsultJobsTest {

    /**
     * The question is 14 characters long, above the 10-character minimum the refusal test checks.
     */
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
        ReflectionHelpers.setStaticField(com.pribelio.usereasyhin.utils.ConsultMessageHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(com.pribelio.common.utils.UploadClient.class, "instance", null); // and the uploader
    }

    private static void logIn() throws Exception {
        // Named in full because this class's own logIn would hide the statically imported one.
        Jobs.logIn(servers, "137");
        settle(10);
    }

    /** Asks a question with no photo and opens its details screen as the question screen does. */
    private static ConsultDescActivity askedConsult() throws Exception {
        // ask returns the intent for the details screen, or null when the question is refused; a
        // null doctor means no doctor was chosen.
        Intent details = ask(questionScreen(null), QUESTION);
        ConsultDescActivity screen = Robolectric.buildActivity(ConsultDescActivity.class, details).setup().get();
        settle(10);
        return screen;
    }

    /** Texts of every row the list's adapter holds (the test window lays out only a few). */
    private static List<String> rowTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // getView with a null convertView builds every row afresh, so rows outside the laid-out
        // window are counted too.
        for (int i = 0; i < adapter.getCount(); i++) texts.addAll(texts(adapter.getView(i, null, list)));
        return texts;
    }

    private static ListView chatList(Activity screen) {
        // The pull-to-refresh view wraps the real ListView, which holds the chat rows.
        return ((PullToRefreshListView) screen.findViewById(R.id.chat_page_listview)).getListView();
    }

    @Test
    public void theConsultTabSwitchesItsPagesAndADepartmentOpensTheQuestion() throws Exception {
        logIn();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        settle(20);
        home.findViewById(R.id.btn_consult).performClick();
        settle(10);
        // Tab index 2 is the one the consult button selects.
        assertEquals(2, ((EHFragmentTabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
        // The tab's fragment is found by its label, and its child manager holds the emergency and
        // free pages.
        FragmentManager fragments = home.getSupportFragmentManager().findFragmentByTag("问诊").getChildFragmentManager();
        assertTrue(((RadioButton) home.findViewById(R.id.rb_emergency)).isChecked());
        assertNotNull(fragments.findFragmentByTag(EmergencyConsultFragment.class.getSimpleName()));
        home.findViewById(R.id.rb_free).performClick();
        settle(10);
        assertNotNull(fragments.findFragmentByTag(SelectedDepartmentFragment.class.getSimpleName()));
        // viewWithText finds the department cell by its label; clicking it starts the question
        // screen.
        viewWithText(home.getWindow().getDecorView(), "产科").performClick();
        Intent question = shadowOf(home).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("产科", ((SubDepartment) question.getParcelableExtra("sub_department")).getName());
    }

    @Test
    public void withEmergencyClosedByTheConfigTheConsultTabStartsFreeAndShowsTheClosedNotice() throws Exception {
        logIn();
        // A config that turns the emergency switch off (0).
        String closed = "{\"emergency_switch\":0,\"emergency_price\":9900,\"free_reply_time_description\":\"24小时内回复\"}";
        admin("/admin/config?name=emergency_config.json&content=" + URLEncoder.encode(closed, "UTF-8"));
        try {
            Robolectric.buildActivity(WelcomeActivity.class).setup();
            // The list passed here is a throwaway, so this update is not tracked for teardown.
            configUpdate(new ArrayList<>());
            // Polls up to 100 times until ConfigManager reports the switch as 0.
            for (int i = 0; i < 100 && ConfigManager.getInstance().getEmergencyConfig().getEmergencySwitch() != 0; i++) settle(1);

            HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            settle(20);
            home.findViewById(R.id.btn_consult).performClick();
            settle(10);
            FragmentManager fragments = home.getSupportFragmentManager().findFragmentByTag("问诊").getChildFragmentManager();
            assertTrue(((RadioButton) home.findViewById(R.id.rb_free)).isChecked());
            assertNotNull(fragments.findFragmentByTag(SelectedDepartmentFragment.class.getSimpleName()));
            home.findViewById(R.id.rb_emergency).performClick();
            settle(10);
            assertNotNull(fragments.findFragmentByTag(EmergencyClosedFragment.class.getSimpleName()));
            assertNull(fragments.findFragmentByTag(EmergencyConsultFragment.class.getSimpleName()));
        } finally {
            admin("/admin/config?name=emergency_config.json");
            idleDownloadsAndUnreadConfig();
        }
    }

    @Test
    public void anEmptyQuestionOrOneUnderTenCharactersIsRefused() throws Exception {
        logIn();
        QuestionActivity q = questionScreen(null);
        // A blank question is refused with the fill-in toast and opens no details screen.
        assertNull(ask(q, "   "));
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());
        // This question has 8 characters, under the minimum of 10, so it is refused with the
        // length toast.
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
        // This toast carries its text in a custom view, so the text is read from that view.
        List<String> toast = texts(ShadowToast.getLatestToast().getView());
        assertEquals(Collections.singletonList(q.getString(R.string.network_exception)), toast);
    }

    /** Adds a photo through the photo grid, its chooser dialog and the image selector. */
    private static File choosePhoto(QuestionActivity q) throws Exception {
        GridView grid = q.findViewById(R.id.question_photo_gv);
        // Position 0 is the add-photo cell, which opens the chooser dialog.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPhoto_photo_tv).performClick();
        Intent pick = shadowOf(q).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        File photo = jpeg();
        // The selector's result returns the chosen path under "select_result".
        shadowOf(q).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(photo.getAbsolutePath()))));
        return photo;
    }

    @Test
    public void aCameraPhotoJoinsTheQuestionAndOneThatCannotBeUploadedKeepsItOnItsScreen() throws Exception {
        logIn();
        QuestionActivity q = questionScreen(null);
        GridView grid = q.findViewById(R.id.question_photo_gv);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPhoto_camera_tv).performClick();
        Intent camera = shadowOf(q).getNextStartedActivity();
        assertEquals(CustomCameraActivity.class.getName(), camera.getComponent().getClassName());
        // jpeg writes a picture at the path the camera screen was asked to fill, as a real camera
        // would.
        File photo = jpeg(new File(camera.getStringExtra("filePath")));
        shadowOf(q).receiveResult(camera, Activity.RESULT_OK, new Intent());
        settle(5);
        assertEquals(2, grid.getAdapter().getCount()); // the photo and the add-photo cell
        assertTrue(photo.delete()); // gone before the question is sent
        assertNull(ask(q, QUESTION));
        assertEquals("图片上传失败!", ShadowToast.getTextOfLatestToast());
        assertTrue(!q.isFinishing());
    }

    @Test
    public void aQuestionWithAPhotoIsUploadedSentAndOpensItsDetails() throws Exception {
        logIn();
        QuestionActivity q = questionScreen(null);
        choosePhoto(q);
        Intent details = ask(q, QUESTION);
        assertEquals(ConsultDescActivity.class.getName(), details.getComponent().getClassName());
        Consult consult = details.getParcelableExtra("Consult");
        assertTrue(consult.getConsultId() > 0);
        // The stored picture list must hold an address on the upload service under this user's
        // uin.
        assertTrue(consult.getPicJson().contains("files.service.example/f/u" + BasePribeLioApp.getInstance().getUserUin()));
        ConsultDescActivity screen = Robolectric.buildActivity(ConsultDescActivity.class, details).setup().get();
        settle(10);
        assertTrue(visibleTexts(screen).contains(QUESTION));
    }

    @Test
    public void pullingTheChatLoadsItsHistoryFromTheStandIn() throws Exception {
        logIn();
        ConsultDescActivity screen = askedConsult();
        String notice = "您的问题已提交，医生会尽快回复，请留意消息提醒";
        assertTrue(!rowTexts(chatList(screen)).contains(notice));
        screen.onRefresh(); // what a pull on the list calls (the header's scroll animation never ends under the paused looper)
        settle(20);
        assertTrue(rowTexts(chatList(screen)).contains(notice));
    }

    @Test
    public void aTextSentInTheChatIsStoredAsSent() throws Exception {
        logIn();
        ConsultDescActivity screen = askedConsult();
        Consult consult = screen.getIntent().getParcelableExtra("Consult");
        ((EditText) screen.findViewById(R.id.chat_edit_text)).setText("体温38度5");
        screen.findViewById(R.id.chat_page_send_btn).performClick();
        settle(20);
        assertTrue(rowTexts(chatList(screen)).contains("体温38度5"));
        screen.onRefresh(); // the server's copy of the text comes with the history: still listed once
        settle(20);
        // The text must appear exactly once after the refresh, not once from the send and again
        // from the history.
        assertEquals(1, java.util.Collections.frequency(rowTexts(chatList(screen)), "体温38度5"));
        boolean sent = false;
        for (ConsultMessage message : ConsultMessageHelper.loadMessages(consult.getConsultId(), 0, 99)) {
            // If several messages match, the last one decides.
            if ("体温38度5".equals(message.getContent())) sent = message.getSendState() == 1;
        }
        assertTrue(sent);
    }

    /** The consult's stored message of this type (the newest one). */
    private static ConsultMessage stored(Consult consult, int type) {
        ConsultMessage found = null;
        for (ConsultMessage message : ConsultMessageHelper.loadMessages(consult.getConsultId(), 0, 99)) {
            if (message.getMsgType() == type) found = message;
        }
        return found;
    }

    /** Whether the message of this type has its address on the upload service (kept as state 1 from the start). */
    private static boolean sent(Consult consult, int type) {
        ConsultMessage message = stored(consult, type);
        // A message counts as sent only once its content is an address on the upload service.
        return message != null && message.getContent().startsWith("http");
    }

    @Test
    public void aVoiceHeldOnTheTalkButtonIsUploadedSentAndShownWithItsLength() throws Exception {
        logIn();
        ConsultDescActivity screen = askedConsult();
        Consult consult = screen.getIntent().getParcelableExtra("Consult");
        screen.findViewById(R.id.chat_switch_btn).performClick();
        View talk = screen.findViewById(R.id.btn_talking);
        long t = SystemClock.uptimeMillis();
        // Presses the talk button at time t; the helper and idleFor then move the test clock 3000
        // ms before the release at t + 3000.
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        recording(talk, 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 5, 5, 0));
        // Polls up to 100 times for the voice message (type 3) to be uploaded.
        for (int i = 0; i < 100 && !sent(consult, 3); i++) settle(1);
        ConsultMessage voice = stored(consult, 3);
        assertEquals(1, (int) voice.getSendState());
        assertTrue(voice.getContent(), voice.getContent().contains("files.service.example/f/u" + BasePribeLioApp.getInstance().getUserUin()));
        // 3000 ms of recording is shown with its length as 3".
        assertTrue(rowTexts(chatList(screen)).contains("3\""));
    }

    @Test
    public void aPictureFromThePanelsAlbumIsSentAndBackFirstOnlyClosesThePanelThenGoesHome() throws Exception {
        logIn();
        ConsultDescActivity screen = askedConsult();
        Consult consult = screen.getIntent().getParcelableExtra("Consult");
        View panel = screen.findViewById(R.id.chat_bottom_fragment_host);
        screen.findViewById(R.id.chat_page_btn_add).performClick();
        settle(2);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // With the panel open, back only hides the panel and neither finishes the screen nor
        // starts another.
        screen.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(!screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.chat_page_btn_add).performClick();
        settle(2);
        screen.findViewById(R.id.chat_media_takepic_btn).performClick();
        assertEquals(CustomCameraActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        screen.findViewById(R.id.chat_media_album_btn).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), pick.getComponent().getClassName());
        File photo = jpeg();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectedList",
                new ArrayList<>(Collections.singletonList(photo.getAbsolutePath()))));
        assertEquals(View.GONE, panel.getVisibility());
        // Polls up to 100 times for the picture message (type 2) to get its upload address.
        for (int i = 0; i < 100 && !sent(consult, 2); i++) settle(1);
        ConsultMessage picture = stored(consult, 2);
        assertEquals(1, (int) picture.getSendState());
        assertTrue(picture.getContent(), picture.getContent().contains("files.service.example/f/u" + BasePribeLioApp.getInstance().getUserUin()));
        ListView list = chatList(screen);
        boolean shown = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View image = list.getAdapter().getView(i, null, list).findViewById(R.id.msg_img_iv);
            // The image view's tag holds the address it shows, so a row showing the uploaded
            // picture is found by comparing the two.
            shown |= image != null && picture.getContent().equals(image.getTag());
        }
        assertTrue(shown);
        // with the panel closed, back saves the consult as read and goes home
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(HomePageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, (int) ConsultHelper.findConsult(consult.getConsultId()).getUnreadCount());
    }

    /** The consult's more-menu, opened from the title bar. */
    private static View moreMenu(ConsultDescActivity screen) throws InterruptedException {
        screen.findViewById(R.id.title_right_iv).performClick();
        settle(2);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu instanceof CloseConsultWindow && menu.isShowing());
        return menu.getContentView();
    }

    @Test
    public void theMoreMenuClosesToTheEvaluationWhereANegativeCommentIsSentAndOpensRewardAndAppeal() throws Exception {
        logIn();
        ConsultDescActivity screen = askedConsult();
        Consult consult = screen.getIntent().getParcelableExtra("Consult");
        admin("/admin/consult/reply?doctor_uin=200001&sheet_id=" + consult.getConsultId() + "&text=ok");

        // close asks first; then the consult is read again (360) and, not yet evaluated, is evaluated
        moreMenu(screen).findViewById(R.id.layout_close_consult).performClick();
        // Closing asks for confirmation first, and the dialog's action button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_action).performClick();
        settle(20);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DoctorEvaluateActivity.class.getName(), next.getComponent().getClassName());
        Consult read = next.getParcelableExtra("consult");
        // The consult read again carries the doctor whose reply was posted above.
        assertEquals(200001, read.getDoctorId());
        DoctorEvaluateActivity evaluate = Robolectric.buildActivity(DoctorEvaluateActivity.class, next).setup().get();
        evaluate.findViewById(R.id.radio_not_praise).performClick();
        ((EditText) evaluate.findViewById(R.id.edit_comment)).setText("回复太慢了");
        evaluate.findViewById(R.id.btn_submit).performClick();
        settle(20);
        List<String> reminder = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(reminder.toString(), reminder.contains("感谢您的反馈，我们会督促" + read.getDoctorName() + "医生改进服务。"));

        moreMenu(screen).findViewById(R.id.layout_thank).performClick();
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RewardDoctorActivity.class.getName(), next.getComponent().getClassName());
        Reward reward = next.getParcelableExtra("key_reward");
        assertEquals(consult.getConsultId(), reward.getInterrogationId());
        // The reward carries this consult's id and interrogation type 2.
        assertEquals(2, reward.getInterrogationType());

        moreMenu(screen).findViewById(R.id.layout_appeal).performClick();
        assertEquals(HXFeedbackActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theIllnessDateFromTheDetailsHeaderIsSentAsTextAndAFutureOneIsRefused() throws Exception {
        logIn();
        ConsultDescActivity screen = askedConsult();
        screen.findViewById(R.id.completeInfo_illTime_tv).performClick();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        WheelView year = picker.findViewById(R.id.dialog_wheel_view_year);
        year.setCurrentItem(2); // next year (the wheel starts at last year)
        picker.findViewById(R.id.text_save).performClick();
        // A date in the future is refused with a toast, and nothing is sent.
        assertEquals("发病时间不能大于当前时间", ShadowToast.getTextOfLatestToast());

        Thread.sleep(600); // the header ignores a second tap within half a second
        screen.findViewById(R.id.completeInfo_illTime_tv).performClick();
        // Item 1 is the current year, and today's date is sent as a chat text.
        year.setCurrentItem(1);
        picker.findViewById(R.id.text_save).performClick();
        settle(20);
        java.time.LocalDate today = java.time.LocalDate.now();
        // Month and day are padded to two digits; for example, month 3 day 7 give "03" and "07".
        String sent = String.format("发病时间:%d年%02d月%02d日", today.getYear(), today.getMonthValue(), today.getDayOfMonth());
        assertTrue(rowTexts(chatList(screen)).toString(), rowTexts(chatList(screen)).contains(sent));
    }

    @Test
    public void aDoctorsReplyShowsInTheChatAfterItsPush() throws Exception {
        logIn();
        // The push service is started directly, so the doctor's reply has a connection to reach
        // the chat by.
        Robolectric.buildService(NewMsgNotifyReceiverService.class,
                new Intent("com.pribelio.common.service.LOGIN_SUCCESS")).create().startCommand(0, 1);
        ConsultDescActivity screen = askedConsult();
        Consult consult = screen.getIntent().getParcelableExtra("Consult");
        admin("/admin/consult/reply?doctor_uin=200001&sheet_id=" + consult.getConsultId()
                + "&text=" + URLEncoder.encode("多喝水，注意观察体温", "UTF-8"));
        // Polls up to 100 times until the reply appears among the chat rows.
        for (int i = 0; i < 100 && !rowTexts(chatList(screen)).contains("多喝水，注意观察体温"); i++) settle(1);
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
        // With no baby on the profile, the toggle opens a dialog that offers to add one.
        q.findViewById(R.id.question_new_select_change_img).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("添加宝宝"));
    }

    @Test
    public void freeRecordsListTheConsultWithTheUnreadReplyOnTheBadge() throws Exception {
        logIn();
        Robolectric.buildService(NewMsgNotifyReceiverService.class,
                new Intent("com.pribelio.common.service.LOGIN_SUCCESS")).create().startCommand(0, 1);
        ConsultDescActivity screen = askedConsult();
        Consult consult = screen.getIntent().getParcelableExtra("Consult");
        admin("/admin/consult/reply?doctor_uin=200001&sheet_id=" + consult.getConsultId() + "&text=ok");
        // Polls up to 100 times until the reply has put a consult into the local store.
        for (int i = 0; i < 100 && com.pribelio.usereasyhin.database.ConsultHelper.getTotalCount() == 0; i++) settle(1);

        RecordListActivity records = Robolectric.buildActivity(RecordListActivity.class).setup().get();
        settle(10);
        // The badge sits on the first tab of the records screen.
        TextView badge = ((PagerTabScript) records.findViewById(R.id.tab_script)).getTabView(0)
                .findViewById(R.id.text_unread_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The single reply posted above is the one unread message.
        assertEquals("1", badge.getText().toString());
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.view_pull_to_refresh)).getListView();
        assertTrue(rowTexts(list).contains(QUESTION));
    }
}
