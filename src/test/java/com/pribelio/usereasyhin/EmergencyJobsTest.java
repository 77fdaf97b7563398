/*
 * Drives the emergency consult flows of the app through Robolectric, with StubServers started once
 * for the class. Most tests log in with a profile and then reach their screen in one of two ways:
 * through the home page (emergencyPage, then quickConsult), or by preparing a conversation on the
 * server with admin calls (inService) and opening its chat directly (openChat). Results are
 * checked on screen and also by reading the server again with the app's own request classes, so
 * one test covers both what is shown and what was stored. The helpers find, shown, row and
 * serverMessage only read views, adapters and server lists.
 */
package com.pribelio.usereasyhin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.pribelio.usereasyhin.Jobs.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.entity.LabelCount;
import com.pribelio.common.protocol.GetDepartmentStateRequest;
import com.pribelio.common.protocol.GetEmergencyDoctorStateRequest;
import com.pribelio.usereasyhin.activity.AlbumActivity;
import com.pribelio.usereasyhin.activity.DoctorEvaluateActivity;
import com.pribelio.usereasyhin.activity.EmergencyChatActivity;
import com.pribelio.usereasyhin.activity.HomePageActivity;
import com.pribelio.usereasyhin.activity.RecordListActivity;
import com.pribelio.usereasyhin.activity.UseCashCouponActivity;
import com.pribelio.usereasyhin.database.Conversation;
import com.pribelio.usereasyhin.database.ConversationMessage;
import com.pribelio.usereasyhin.entity.EHOrder;
import com.pribelio.usereasyhin.fragment.EmergencyDoctorListFragment;
import com.pribelio.usereasyhin.fragment.EmergencyRecordFragment;
import com.pribelio.usereasyhin.popup.EmergencyPayWindow;
import com.pribelio.usereasyhin.request.ConversationDetailRequest;
import com.pribelio.usereasyhin.request.ConversationMessageListRequest;
import com.pribelio.usereasyhin.request.OrderDetailRequest;
import com.pribelio.usereasyhin.session.CurrentChatState;
import com.pribelio.usereasyhin.ui.dialog.BaseDialog;
import com.pribelio.usereasyhin.utils.StringUtil;
import com.pribelio.usereasyhin.view.AutoLoadMoreListView;
import com.pribelio.usereasyhin.view.PagerTabScript;
import com.pribelio.usereasyhin.view.PullToRefreshListView;
import com.pribelio.usereasyhin.wxapi.WXEntryActivity;
import com.pribelio.usereasyhin.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StubServers;

/** The emergency page, quick consult, the emergency chat with its pay sheet, the records and WeChat's pay answer, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyJobsTest {

    /**
     * Shared by every test; it is started once before any test runs and handed to the login
     * helpers.
     */
    private static StubServers servers;

    @BeforeClass
    public static void startStandIn() {
        servers = StubServers.start();
    }

    /**
     * Depth-first search that returns the first view in child order whose id matches and whose own
     * visibility is VISIBLE, or null. Only the view's own flag is checked, not its ancestors'. A
     * matching view that is hidden is skipped, but its children are still searched.
     */
    static View find(View view, int id) {
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The home page on its consult tab, switched to the emergency page with its doctor lists. */
    static HomePageActivity emergencyPage() throws Exception {
        // The page opens on the tab given by the key_tab extra. The test then switches to the
        // emergency page with rb_emergency and waits for a visible button_ask, the quick consult
        // button of a listed doctor.
        Intent home = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class).putExtra("key_tab", 2);
        HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class, home).setup().get();
        settle(4);
        page.findViewById(R.id.rb_emergency).performClick();
        // Uses find rather than findViewById because only a visible button_ask should end the
        // wait.
        until(() -> find(page.getWindow().getDecorView(), R.id.button_ask) != null);
        return page;
    }

    /** From the emergency page, a doctor's quick consult button: the chat it opens. */
    static ActivityController<EmergencyChatActivity> quickConsult() throws Exception {
        HomePageActivity page = emergencyPage();
        View ask = find(page.getWindow().getDecorView(), R.id.button_ask);
        assertNotNull("no doctor listed with a quick consult button", ask);
        ask.performClick();
        // Robolectric only records the start. The intent is taken from the home page's shadow and
        // the chat is built from it by hand, so the chat gets exactly the extras the home page
        // sent, including the conversation.
        until(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(EmergencyChatActivity.class.getName(), chat.getComponent().getClassName());
        ActivityController<EmergencyChatActivity> screen = Robolectric.buildActivity(EmergencyChatActivity.class, chat).setup();
        // && binds tighter than ||. The wait therefore ends either when the pay popup exists and a
        // dialog has appeared (the no-WeChat case of the first test) or when the popup itself is
        // showing (the pay sheet case).
        until(() -> screen.get().orderPopup != null && ShadowDialog.getLatestDialog() != null
                || screen.get().orderPopup != null && screen.get().orderPopup.isShowing());
        return screen;
    }

    @Test
    public void aQuickConsultOrderStaysUnpaidWithoutWeChat() throws Exception {
        // With no package named com.tencent.mm installed, the chat shows a BaseDialog instead of
        // the pay sheet. Its positive button finishes the chat, and the order read back from the
        // server is expected at status 5.
        logInWithProfile(servers, "138");
        EmergencyChatActivity chat = quickConsult().get();
        String number = ((Conversation) chat.getIntent().getParcelableExtra("conversation")).getOrderNumber();
        Dialog noWeChat = ShadowDialog.getLatestDialog();
        assertTrue(noWeChat instanceof BaseDialog);
        assertTrue(((TextView) noWeChat.findViewById(R.id.text_content)).getText().toString().contains("尚未安装微信"));
        noWeChat.findViewById(R.id.btn_positive).performClick();
        until(chat::isFinishing);
        assertTrue(chat.isFinishing());
        EHOrder order = new OrderDetailRequest(number).syncSubmit();
        assertEquals(5, order.getStatus());
    }

    @Test
    public void aCouponChosenOnThePaySheetLowersTheOrderWhichStaysUnpaid() throws Exception {
        logInWithProfile(servers, "138");
        // Registering a package named com.tencent.mm in the shadow package manager is what makes
        // the chat take the pay sheet path instead of the no-WeChat dialog.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        ActivityController<EmergencyChatActivity> screen = quickConsult();
        EmergencyChatActivity chat = screen.get();
        String number = ((Conversation) chat.getIntent().getParcelableExtra("conversation")).getOrderNumber();
        // The order is read before any coupon is chosen, so the amount afterwards can be compared
        // with it.
        EHOrder before = new OrderDetailRequest(number).syncSubmit();
        EmergencyPayWindow sheet = chat.orderPopup;
        assertTrue(sheet.isShowing());
        Button pay = (Button) sheet.getContentView().findViewById(R.id.btn_pay);
        // The button text is built from getPayMoney through StringUtil.formatCents, so the test
        // compares it with the same formatting rather than with a literal amount.
        assertEquals("确认付款" + StringUtil.formatCents(before.getPayMoney()) + "元 (微信支付)", pay.getText().toString());

        sheet.getContentView().findViewById(R.id.layout_cash_coupon).performClick();
        // The chat is paused by hand while the coupon screen is in front and resumed once that
        // screen finishes. This copies the lifecycle a device would run, so whatever the chat does
        // on pause and resume has run before the button text is checked again.
        screen.pause();
        UseCashCouponActivity choose = next(chat);
        ListView list = ((PullToRefreshListView) choose.findViewById(R.id.view_pull_to_refresh)).getListView();
        // Waits until the adapter holds more than its header and footer views, which means at
        // least one coupon is listed. It then clicks position getHeaderViewsCount(), the first
        // coupon row.
        until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        choose.findViewById(R.id.btn_confirm).performClick();
        until(choose::isFinishing);
        assertTrue(choose.isFinishing());
        screen.resume();
        settle(2);

        EHOrder after = new OrderDetailRequest(number).syncSubmit();
        // The chosen coupon takes 1000 off, in the units getPayMoney returns; for example, 9900
        // before becomes 8900 after. The button text must follow the new amount.
        assertEquals(before.getPayMoney() - 1000, after.getPayMoney());
        assertEquals("确认付款" + StringUtil.formatCents(after.getPayMoney()) + "元 (微信支付)", pay.getText().toString());

        // Pressing pay gives the 支付失败 toast and leaves the order at status 1, unlike the status 5
        // left by the no-WeChat path.
        pay.performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new OrderDetailRequest(number).syncSubmit().getStatus());
    }

    /** A paid emergency conversation of the user that the doctor took: in service (state 2). */
    static long inService(String phone) throws Exception {
        // Builds the state through admin endpoints, in this order: create the conversation for the
        // phone, add 10000 to the balance, pay the conversation's order from that balance, then
        // let the doctor accept. The order number is only known after reading the conversation
        // back, so the detail request sits between the top-up and the payment.
        String id = field(admin("/admin/conversation/create?phone=" + phone + "&doctor_uin=200005"), "conversation_id");
        admin("/admin/balance?phone=" + phone + "&add=10000");
        Conversation conversation = new ConversationDetailRequest(Long.parseLong(id)).syncSubmit();
        admin("/admin/order/pay_with_balance?order_number=" + conversation.getOrderNumber());
        admin("/admin/conversation/accept?conversation_id=" + id);
        return Long.parseLong(id);
    }

    /** The emergency chat of the conversation, as the records open it, once its state shows the end button. */
    static EmergencyChatActivity openChat(long id) throws Exception {
        // The conversation is fetched fresh, so the intent carries its current state, as a row of
        // the records hands it over.
        Conversation conversation = new ConversationDetailRequest(id).syncSubmit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmergencyChatActivity.class).putExtra("conversation", conversation);
        // The lifecycle is driven step by step instead of with setup(), so the pull-to-refresh
        // durations can be set after resume but before visible().
        ActivityController<EmergencyChatActivity> screen = Robolectric.buildActivity(EmergencyChatActivity.class, intent)
                .create().start().postCreate(null).resume();
        // The header's scroll animation reposts itself until the clock moves, which it doesn't
        // while the looper idles here: it runs at once instead.
        PullToRefreshListView messages = (PullToRefreshListView) screen.get().findViewById(R.id.view_pull_to_refresh);
        messages.setDurationToClose(0);
        messages.setDurationToCloseHeader(0);
        EmergencyChatActivity chat = screen.visible().get();
        until(() -> chat.findViewById(R.id.title_right_btn).getVisibility() == View.VISIBLE);
        return chat;
    }

    @Test
    public void aTextGoesToTheDoctorAndEndingTheConsultOpensTheEvaluation() throws Exception {
        // logInWithProfile returns the phone, and inService uses it to create a conversation that
        // a doctor has already accepted.
        long cid = inService(logInWithProfile(servers, "138"));
        EmergencyChatActivity chat = openChat(cid);

        ((EditText) chat.findViewById(R.id.chat_edit_text)).setText("宝宝发烧38度");
        // The send is checked on the server, not on screen: delivered polls the conversation's
        // messages until one carries exactly this text.
        chat.findViewById(R.id.chat_page_send_btn).performClick();
        until(() -> delivered(cid, "宝宝发烧38度"));
        assertTrue(delivered(cid, "宝宝发烧38度"));

        View end = chat.findViewById(R.id.title_right_btn);
        assertEquals(View.VISIBLE, end.getVisibility());
        end.performClick();
        // The end button raises a confirm dialog, and in this dialog the negative button ends the
        // consult. The chat then starts DoctorEvaluateActivity, and the server reports state 3 for
        // the conversation.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_negative).performClick();
        until(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent evaluate = shadowOf(chat).getNextStartedActivity();
        assertNotNull(evaluate);
        assertEquals(DoctorEvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals(3, new ConversationDetailRequest(cid).syncSubmit().getState());
    }

    /** Whether the stand-in holds the text among the conversation's messages. */
    static boolean delivered(long conversationId, String text) {
        // Matches getMessageContent by exact equality, so only the identical text counts.
        return serverMessage(conversationId, m -> text.equals(m.getMessageContent())) != null;
    }

    /** The conversation's newest message on the stand-in that matches, or null. */
    static ConversationMessage serverMessage(long conversationId, java.util.function.Predicate<ConversationMessage> match) {
        try {
            ConversationMessage found = null;
            // Walks the whole list and overwrites found on each match, so the last match in list
            // order is returned; an empty list or no match gives null. Any failure of the request
            // is rethrown as an AssertionError, so the method declares no checked exception and
            // still fails the test.
            for (ConversationMessage m : new ConversationMessageListRequest(conversationId, Long.MAX_VALUE).syncSubmit()) {
                if (match.test(m)) found = m;
            }
            return found;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the messages the chat lists. */
    static List<String> shown(EmergencyChatActivity chat) {
        // Reads the adapter, not the child views, so messages scrolled out of view still count.
        // Items that are not ConversationMessage, and null items, fail instanceof and are skipped.
        ListAdapter list = ((PullToRefreshListView) chat.findViewById(R.id.view_pull_to_refresh)).getListView().getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItem(i) instanceof ConversationMessage) texts.add(((ConversationMessage) list.getItem(i)).getMessageContent());
        }
        return texts;
    }

    @Test
    public void olderMessagesComeWithEachPullOfTheChat() throws Exception {
        long cid = inService(logInWithProfile(servers, "138"));
        // Posts 24 numbered texts through the admin endpoint. With the acceptance notice the test
        // expects at index 0, the conversation holds 25 messages.
        for (int i = 1; i <= 24; i++) admin("/admin/conversation/message?conversation_id=" + cid + "&text=%E7%AC%AC" + i + "%E6%9D%A1");
        EmergencyChatActivity chat = openChat(cid);
        until(() -> shown(chat).contains("第24条"));
        // The first load shows 20 messages: the newest, 第24条, is among them and the oldest, 第1条,
        // is not.
        assertEquals(20, shown(chat).size());
        assertFalse(shown(chat).contains("第1条"));

        // A second pull, once the first one's header has closed.
        PullToRefreshListView pull = (PullToRefreshListView) chat.findViewById(R.id.view_pull_to_refresh);
        until(() -> !pull.isRefreshing());
        settle(2);
        // autoRefresh starts the same pull a user makes at the top of the list. The test expects
        // the remaining 5 (25 minus 20), so the list reaches 25 with the acceptance notice first.
        pull.autoRefresh();
        until(() -> shown(chat).contains("第1条"));
        assertEquals("医生已接诊，请开始咨询", shown(chat).get(0));
        assertEquals(25, shown(chat).size());
    }

    @Test
    public void aPictureAndAVoiceGoToTheDoctor() throws Exception {
        long cid = inService(logInWithProfile(servers, "138"));
        EmergencyChatActivity chat = openChat(cid);
        chat.findViewById(R.id.chat_page_btn_add).performClick();
        settle(2);
        find(chat.getWindow().getDecorView(), R.id.chat_media_album_btn).performClick();
        // The album is started for result. Its answer is fed back through receiveResult, with a
        // selectedList extra holding the path of the JPEG made by jpeg().
        ShadowActivity.IntentForResult album = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        File photo = jpeg();
        shadowOf(chat).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putExtra("selectedList", new ArrayList<>(Collections.singletonList(photo.getAbsolutePath()))));
        // The test takes message type 2 as the picture and expects its stored content to begin
        // with http.
        until(() -> serverMessage(cid, m -> m.getMessageType() == 2) != null);
        assertTrue(serverMessage(cid, m -> m.getMessageType() == 2).getMessageContent().startsWith("http"));

        // chat_switch_btn swaps the text field for the hold-to-talk button, which must then be
        // visible.
        chat.findViewById(R.id.chat_switch_btn).performClick();
        View talk = chat.findViewById(R.id.btn_talking);
        assertEquals(View.VISIBLE, talk.getVisibility());
        // The press and the release share downTime t. The looper clock is advanced by 3000 ms
        // between them, so the time that really passes matches the span the ACTION_UP event time
        // claims (t + 3000).
        long t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        recording(talk, 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 5, 5, 0));
        until(() -> serverMessage(cid, m -> m.getMessageType() == 3) != null);
        ConversationMessage sent = serverMessage(cid, m -> m.getMessageType() == 3);
        assertNotNull(sent);
        assertEquals(3000, sent.getVoiceDuration()); // ms, as TalkTouchListener hands it on
        assertTrue(sent.getMessageContent().startsWith("http"));
    }

    @Test
    public void theEmergencyRecordsListAnEndedConsultFromTheServiceAndOpenItsChat() throws Exception {
        // The consult is ended through the admin endpoint before the records screen is built, so
        // the records' first load already includes it.
        long cid = inService(logInWithProfile(servers, "138"));
        admin("/admin/conversation/end?conversation_id=" + cid);
        RecordListActivity records = Robolectric.buildActivity(RecordListActivity.class).setup().get();
        ((PagerTabScript) records.findViewById(R.id.tab_script)).getTabView(1).performClick();
        Fragment emergency = null;
        for (Fragment f : records.getSupportFragmentManager().getFragments()) if (f instanceof EmergencyRecordFragment) emergency = f;
        assertNotNull(emergency);
        ListView list = ((PullToRefreshListView) emergency.getView().findViewById(R.id.view_pull_to_refresh)).getListView();
        until(() -> row(list, cid) >= 0);
        int row = row(list, cid);
        assertTrue(row >= 0);
        // The row view is built straight from the adapter with a null convertView, so its name and
        // state texts can be read even if the row is not laid out.
        View shownRow = list.getAdapter().getView(row, null, list);
        assertEquals("刘洋", ((TextView) shownRow.findViewById(R.id.text_name)).getText().toString());
        assertEquals("待评价", ((TextView) shownRow.findViewById(R.id.text_state)).getText().toString());
        // Clicking the row starts the chat with the whole Conversation as a parcelable extra, and
        // its id must match the conversation created above.
        list.performItemClick(list.getChildAt(row), row, 0);
        Intent chat = shadowOf(records).getNextStartedActivity();
        assertEquals(EmergencyChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(cid, ((Conversation) chat.getParcelableExtra("conversation")).getConversationId());
    }

    /** The list position of the conversation, or -1. */
    static int row(ListView list, long conversationId) {
        // Linear scan over the adapter, header positions included, so the index returned is a list
        // position that performItemClick accepts. The first match wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Conversation && ((Conversation) item).getConversationId() == conversationId) return i;
        }
        return -1;
    }

    @Test
    public void theEmergencyDoctorListAsksForItsNextPageAndStopsAtAnEmptyOne() throws Exception {
        logInWithProfile(servers, "138");
        HomePageActivity page = emergencyPage();
        settle(10);
        EmergencyDoctorListFragment shown = null;
        // Breadth-first walk over the fragment tree. Each level gathers the child fragments of the
        // level before it. The loop ends after a level that yields a visible
        // EmergencyDoctorListFragment, or at a level with no fragments. Within one level the last
        // visible match is kept.
        for (List<Fragment> level = page.getSupportFragmentManager().getFragments(); shown == null && !level.isEmpty(); ) {
            List<Fragment> next = new ArrayList<>();
            for (Fragment f : level) {
                if (f instanceof EmergencyDoctorListFragment && f.getUserVisibleHint()) shown = (EmergencyDoctorListFragment) f;
                next.addAll(f.getChildFragmentManager().getFragments());
            }
            level = next;
        }
        // A short first page scrolls to its end at once: the next page is asked for, and the stand-in's is empty.
        assertEquals(2, (int) ReflectionHelpers.getField(shown, "pageIndex"));
        AutoLoadMoreListView list = shown.getView().findViewById(android.R.id.list);
        assertFalse((boolean) ReflectionHelpers.getField(list, "loadMoreEnabled"));
        assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    @Test
    public void departmentAndDoctorStatesAnswerFromTheService() throws Exception {
        // Nothing in the app sends 381 or 388 yet: each is asked once here as the protocol has them.
        GetDepartmentStateRequest department = new GetDepartmentStateRequest(RuntimeEnvironment.getApplication());
        department.setDepartmentId(5);
        assertEquals(Integer.valueOf(0), department.syncSubmit());
        GetEmergencyDoctorStateRequest doctor = new GetEmergencyDoctorStateRequest(RuntimeEnvironment.getApplication());
        doctor.setDoctorUin(200001);
        LabelCount state = doctor.syncSubmit();
        // LabelCount has no getters (nothing reads it yet): its fields are read directly.
        assertEquals(1, (int) ReflectionHelpers.getField(state, "count"));
        assertEquals("王丽华医生可接急诊，99元/次", ReflectionHelpers.getField(state, "label"));
    }

    @Test
    public void weChatsAnswerToAPaymentReachesThePayResultScreen() throws Exception {
        logInWithProfile(servers, "138");
        // As in the coupon test, a package named com.tencent.mm makes the chat show its pay sheet.
        // Pressing pay waits for the toast before WeChat's answer is built.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        EmergencyChatActivity chat = quickConsult().get();
        String number = ((Conversation) chat.getIntent().getParcelableExtra("conversation")).getOrderNumber();
        chat.orderPopup.getContentView().findViewById(R.id.btn_pay).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);

        // WeChat answers the way its SDK sends: to <package>.wxapi.WXPayEntryActivity, here the user gave up.
        Application app = RuntimeEnvironment.getApplication();
        // The cancel code is packed into the bundle with PayResp.toBundle. MMessageActV2.send
        // turns the args into an activity start aimed at targetPkgName and targetClassName.
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle answer = new Bundle();
        cancelled.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = answer;
        MMessageActV2.send(app, args);
        // Robolectric records the start instead of running it. The intent is resolved through the
        // package manager, and a targetActivity of WXPayEntryActivity shows that the manifest
        // declares the .wxapi name as an activity-alias of that class.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertNotNull(sent);
        ActivityInfo target = app.getPackageManager().resolveActivity(sent, 0).activityInfo;
        assertEquals(WXPayEntryActivity.class.getName(), target.targetActivity);
        // The result screen shows 支付失败 for the cancel code and then finishes itself.
        // CurrentChatState still holds the same order, at status 0.
        ActivityController<WXPayEntryActivity> result = Robolectric.buildActivity(WXPayEntryActivity.class, sent).setup();
        TextView text = (TextView) result.get().findViewById(R.id.text_pay_result);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("支付失败", text.getText().toString());
        until(() -> result.get().isFinishing());
        assertTrue(result.get().isFinishing());
        assertEquals(number, CurrentChatState.getCurrentOrder().getOrderNumber());
        assertEquals(0, CurrentChatState.getCurrentOrder().getStatus());

        // The login entry is checked the same way: the .wxapi.WXEntryActivity name must resolve as
        // an alias of WXEntryActivity.
        Intent login = new Intent().setClassName(app.getPackageName(), app.getPackageName() + ".wxapi.WXEntryActivity");
        assertEquals(WXEntryActivity.class.getName(), app.getPackageManager().resolveActivity(login, 0).activityInfo.targetActivity);
    }
}
