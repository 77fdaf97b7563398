package com.pribelio.usereasyhin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.activity.DoctorEvaluateActivity;
import com.pribelio.usereasyhin.activity.EmergencyChatActivity;
import com.pribelio.usereasyhin.activity.HomePageActivity;
import com.pribelio.usereasyhin.activity.UseCashCouponActivity;
import com.pribelio.usereasyhin.database.Conversation;
import com.pribelio.usereasyhin.database.ConversationMessage;
import com.pribelio.usereasyhin.entity.EHOrder;
import com.pribelio.usereasyhin.popup.EmergencyPayWindow;
import com.pribelio.usereasyhin.request.ConversationDetailRequest;
import com.pribelio.usereasyhin.request.ConversationMessageListRequest;
import com.pribelio.usereasyhin.request.OrderDetailRequest;
import com.pribelio.usereasyhin.ui.dialog.BaseDialog;
import com.pribelio.usereasyhin.utils.StringUtil;
import com.pribelio.usereasyhin.view.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServers;

/** The emergency page, quick consult and the emergency chat with its pay sheet, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyJobsTest {

    private static StubServers servers;

    @BeforeClass
    public static void startStandIn() {
        servers = StubServers.start();
    }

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
        Intent home = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class).putExtra("key_tab", 2);
        HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class, home).setup().get();
        MoneyJobsTest.idle(4);
        page.findViewById(R.id.rb_emergency).performClick();
        MoneyJobsTest.until(() -> find(page.getWindow().getDecorView(), R.id.button_ask) != null);
        return page;
    }

    /** From the emergency page, a doctor's quick consult button: the chat it opens. */
    static ActivityController<EmergencyChatActivity> quickConsult() throws Exception {
        HomePageActivity page = emergencyPage();
        View ask = find(page.getWindow().getDecorView(), R.id.button_ask);
        assertNotNull("no doctor listed with a quick consult button", ask);
        ask.performClick();
        MoneyJobsTest.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(EmergencyChatActivity.class.getName(), chat.getComponent().getClassName());
        ActivityController<EmergencyChatActivity> screen = Robolectric.buildActivity(EmergencyChatActivity.class, chat).setup();
        MoneyJobsTest.until(() -> screen.get().orderPopup != null && ShadowDialog.getLatestDialog() != null
                || screen.get().orderPopup != null && screen.get().orderPopup.isShowing());
        return screen;
    }

    @Test
    public void aQuickConsultOrderStaysUnpaidWithoutWeChat() throws Exception {
        MoneyJobsTest.logIn(servers);
        EmergencyChatActivity chat = quickConsult().get();
        String number = ((Conversation) chat.getIntent().getParcelableExtra("conversation")).getOrderNumber();
        Dialog noWeChat = ShadowDialog.getLatestDialog();
        assertTrue(noWeChat instanceof BaseDialog);
        assertTrue(((TextView) noWeChat.findViewById(R.id.text_content)).getText().toString().contains("尚未安装微信"));
        noWeChat.findViewById(R.id.btn_positive).performClick();
        MoneyJobsTest.until(chat::isFinishing);
        assertTrue(chat.isFinishing());
        EHOrder order = new OrderDetailRequest(number).syncSubmit();
        assertEquals(5, order.getStatus());
    }

    @Test
    public void aCouponChosenOnThePaySheetLowersTheOrderWhichStaysUnpaid() throws Exception {
        MoneyJobsTest.logIn(servers);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        ActivityController<EmergencyChatActivity> screen = quickConsult();
        EmergencyChatActivity chat = screen.get();
        String number = ((Conversation) chat.getIntent().getParcelableExtra("conversation")).getOrderNumber();
        EHOrder before = new OrderDetailRequest(number).syncSubmit();
        EmergencyPayWindow sheet = chat.orderPopup;
        assertTrue(sheet.isShowing());
        Button pay = (Button) sheet.getContentView().findViewById(R.id.btn_pay);
        assertEquals("确认付款" + StringUtil.formatCents(before.getPayMoney()) + "元 (微信支付)", pay.getText().toString());

        sheet.getContentView().findViewById(R.id.layout_cash_coupon).performClick();
        screen.pause();
        UseCashCouponActivity choose = MoneyJobsTest.next(chat);
        ListView list = ((PullToRefreshListView) choose.findViewById(R.id.view_pull_to_refresh)).getListView();
        MoneyJobsTest.until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        choose.findViewById(R.id.btn_confirm).performClick();
        MoneyJobsTest.until(choose::isFinishing);
        assertTrue(choose.isFinishing());
        screen.resume();
        MoneyJobsTest.idle(2);

        EHOrder after = new OrderDetailRequest(number).syncSubmit();
        assertEquals(before.getPayMoney() - 1000, after.getPayMoney());
        assertEquals("确认付款" + StringUtil.formatCents(after.getPayMoney()) + "元 (微信支付)", pay.getText().toString());

        pay.performClick();
        MoneyJobsTest.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new OrderDetailRequest(number).syncSubmit().getStatus());
    }

    @Test
    public void aTextGoesToTheDoctorAndEndingTheConsultOpensTheEvaluation() throws Exception {
        String phone = MoneyJobsTest.logIn(servers);
        String id = MoneyJobsTest.field(MoneyJobsTest.admin("conversation/create?phone=" + phone + "&doctor_uin=200005"), "conversation_id");
        MoneyJobsTest.admin("balance?phone=" + phone + "&add=10000");
        Conversation conversation = new ConversationDetailRequest(Long.parseLong(id)).syncSubmit();
        MoneyJobsTest.admin("order/pay_with_balance?order_number=" + conversation.getOrderNumber());
        MoneyJobsTest.admin("conversation/accept?conversation_id=" + id);
        conversation = new ConversationDetailRequest(Long.parseLong(id)).syncSubmit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmergencyChatActivity.class).putExtra("conversation", conversation);
        ActivityController<EmergencyChatActivity> screen = Robolectric.buildActivity(EmergencyChatActivity.class, intent)
                .create().start().postCreate(null).resume();
        // The header's scroll animation reposts itself until the clock moves, which it doesn't
        // while the looper idles here: it runs at once instead.
        PullToRefreshListView messages = (PullToRefreshListView) screen.get().findViewById(R.id.view_pull_to_refresh);
        messages.setDurationToClose(0);
        messages.setDurationToCloseHeader(0);
        EmergencyChatActivity chat = screen.visible().get();
        MoneyJobsTest.until(() -> chat.findViewById(R.id.title_right_btn).getVisibility() == View.VISIBLE);

        ((EditText) chat.findViewById(R.id.chat_edit_text)).setText("宝宝发烧38度");
        chat.findViewById(R.id.chat_page_send_btn).performClick();
        MoneyJobsTest.until(() -> delivered(Long.parseLong(id), "宝宝发烧38度"));
        assertTrue(delivered(Long.parseLong(id), "宝宝发烧38度"));

        View end = chat.findViewById(R.id.title_right_btn);
        assertEquals(View.VISIBLE, end.getVisibility());
        end.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_negative).performClick();
        MoneyJobsTest.until(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent evaluate = shadowOf(chat).getNextStartedActivity();
        assertNotNull(evaluate);
        assertEquals(DoctorEvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals(3, new ConversationDetailRequest(Long.parseLong(id)).syncSubmit().getState());
    }

    /** Whether the stand-in holds the text among the conversation's messages. */
    static boolean delivered(long conversationId, String text) {
        try {
            for (ConversationMessage m : new ConversationMessageListRequest(conversationId, Long.MAX_VALUE).syncSubmit()) {
                if (text.equals(m.getMessageContent())) return true;
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
