/*
 * Runs money flows end to end from the screens. StubServers start once per class, and Jobs helpers
 * log in with a profile and call admin endpoints to set up balance, orders and consults. Each test
 * then builds activities and waits with until for asynchronous results to reach views or toasts.
 * Screens that start the next one in a flow hand over through Jobs.next. rows counts a
 * pull-to-refresh list's data rows, and refreshProfile reloads the session's personal info so a
 * screen built afterwards sees a balance changed on the server.
 */
package com.pribelio.usereasyhin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.pribelio.usereasyhin.Jobs.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.protocol.BindWeChatRequest;
import com.pribelio.usereasyhin.activity.AppealActivity;
import com.pribelio.usereasyhin.activity.AppealSubmitActivity;
import com.pribelio.usereasyhin.activity.CashCouponActivity;
import com.pribelio.usereasyhin.activity.ConsumeActivity;
import com.pribelio.usereasyhin.activity.CashOutActivity;
import com.pribelio.usereasyhin.activity.CashOutNextActivity;
import com.pribelio.usereasyhin.activity.MyBalanceActivity;
import com.pribelio.usereasyhin.activity.RewardDoctorActivity;
import com.pribelio.usereasyhin.entity.Reward;
import com.pribelio.usereasyhin.request.PayStatusRequest;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.ui.dialog.CouponSuccessDialog;
import com.pribelio.usereasyhin.view.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import server.StubServers;

/** Money jobs from the screens against the stand-in: balance and withdraw, coupons, bills and appeal, reward. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

    /**
     * Started once and shared by every test in the class.
     */
    private static StubServers servers;

    @BeforeClass
    public static void startStandIn() {
        servers = StubServers.start();
    }

    /**
     * Clears the saved info first, so until waits for the new fetch rather than passing on the old
     * copy; hasPersonalInfo turning true means the fetch for phone has landed.
     */
    static void refreshProfile(String phone) throws InterruptedException {
        UserSession.savePersonalInfo(null);
        UserSession.fetchPersonalInfo(phone);
        until(UserSession::hasPersonalInfo);
        assertNotNull(UserSession.getPersonalInfo());
    }

    @Test
    public void aWithdrawalInTwoStepsShowsInTheBalanceList() throws Exception {
        // logInWithProfile returns the phone it logged in as. The binding is submitted and the
        // admin call adds to the balance before the profile is reloaded, so the balance screen
        // opens with money to withdraw.
        String phone = logInWithProfile(servers, "138");
        BindWeChatRequest bind = new BindWeChatRequest(RuntimeEnvironment.getApplication());
        bind.setOpenid("openid-" + phone);
        bind.setWeChatNickname("微信小雨");
        bind.syncSubmit();
        admin("/admin/balance?phone=" + phone + "&add=1000");
        refreshProfile(phone);

        MyBalanceActivity balance = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        // The balance text arrives asynchronously, so the test waits until it is non-empty before
        // checking that it starts with ￥10.
        until(() -> ((TextView) balance.findViewById(R.id.text_my_balance)).getText().length() > 0);
        assertTrue(((TextView) balance.findViewById(R.id.text_my_balance)).getText().toString().startsWith("￥10"));
        assertEquals(View.VISIBLE, balance.findViewById(R.id.title_right_btn).getVisibility());
        balance.findViewById(R.id.title_right_btn).performClick();
        // next yields the screen that balance started, here the amount step.
        CashOutActivity cashOut = next(balance);
        ((EditText) cashOut.findViewById(R.id.edit)).setText("6");
        cashOut.findViewById(R.id.btn_next).performClick();
        CashOutNextActivity form = next(cashOut);
        ((EditText) form.findViewById(R.id.edit_name)).setText("张小雨");
        EditText phoneInput = (EditText) form.findViewById(R.id.edit_phone);
        // The phone field is prefilled with the logged-in phone.
        assertEquals(phone, phoneInput.getText().toString());
        // A seven-digit number must show the format warning and disable submit; putting the full
        // phone back re-enables it.
        phoneInput.setText("1380013");
        assertEquals("手机号码格式错误", ((TextView) form.findViewById(R.id.text_warn)).getText().toString());
        assertFalse(form.findViewById(R.id.btn_submit).isEnabled());
        phoneInput.setText(phone);
        assertTrue(form.findViewById(R.id.btn_submit).isEnabled());
        form.findViewById(R.id.btn_submit).performClick();
        until(form::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        // A new balance screen is built so balance and list load afresh. After withdrawing 6, the
        // shown balance must start with ￥4 and the list must hold one row.
        MyBalanceActivity after = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        until(() -> rows(after) == 1);
        assertTrue(((TextView) after.findViewById(R.id.text_my_balance)).getText().toString().startsWith("￥4"));
        assertEquals(1, rows(after));
    }

    private static int rows(Activity screen) {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.view_pull_to_refresh)).getListView();
        // Subtracts header and footer views from the adapter count, so a refresh header or
        // load-more footer isn't counted: three adapter items with one header and one footer give
        // 1.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void aRedeemCodeAddsACouponToTheListOnce() throws Exception {
        logInWithProfile(servers, "138");
        CashCouponActivity coupons = Robolectric.buildActivity(CashCouponActivity.class).setup().get();
        // This account's coupon list starts with one row.
        until(() -> rows(coupons) == 1);
        assertEquals(1, rows(coupons));
        EditText code = (EditText) coupons.findViewById(R.id.edit_cd_key);
        code.setText("mom2024");
        coupons.findViewById(R.id.btn_exchange).performClick();
        // A valid code must bring up a CouponSuccessDialog with this exact text; confirming it
        // must reload the list to two rows.
        until(() -> ShadowDialog.getLatestDialog() instanceof CouponSuccessDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done instanceof CouponSuccessDialog);
        assertEquals("兑换成功，获得20元现金券", ((TextView) done.findViewById(R.id.text)).getText().toString());
        done.findViewById(R.id.btn_confirm).performClick();
        until(() -> rows(coupons) == 2);
        assertEquals(2, rows(coupons));

        // The test requires the upper-case form to count as the same code: it is refused as
        // already used and the list stays at two.
        code.setText("MOM2024");
        coupons.findViewById(R.id.btn_exchange).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该兑换码已使用", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(coupons));
    }

    @Test
    public void anEmptyRedeemCodeCannotBeSent() throws Exception {
        logInWithProfile(servers, "138");
        CashCouponActivity coupons = Robolectric.buildActivity(CashCouponActivity.class).setup().get();
        settle(4);
        EditText code = (EditText) coupons.findViewById(R.id.edit_cd_key);
        // Clickability follows the field: one character makes the exchange button clickable, and
        // clearing the field makes it unclickable again.
        code.setText("X");
        assertTrue(coupons.findViewById(R.id.btn_exchange).isClickable());
        code.setText("");
        assertFalse(coupons.findViewById(R.id.btn_exchange).isClickable());
    }

    /** A paid emergency consult that the doctor took and ended, as the service runs it: it can be appealed. */
    static String paidConsultThatRan(String phone) throws Exception {
        admin("/admin/balance?phone=" + phone + "&add=10000");
        // field pulls the order number and conversation id from the create response. The order is
        // then paid from the balance added just before, accepted and ended, in that order.
        String created = admin("/admin/conversation/create?phone=" + phone + "&doctor_uin=200005");
        String number = field(created, "order_number"), id = field(created, "conversation_id");
        admin("/admin/order/pay_with_balance?order_number=" + number);
        admin("/admin/conversation/accept?conversation_id=" + id);
        admin("/admin/conversation/end?conversation_id=" + id);
        return number;
    }

    @Test
    public void aPaidConsultShowsInTheBillsAndAnAppealGoesThroughOnce() throws Exception {
        String number = paidConsultThatRan(logInWithProfile(servers, "138"));
        ConsumeActivity bills = Robolectric.buildActivity(ConsumeActivity.class).setup().get();
        until(() -> rows(bills) == 1);
        ListView list = ((PullToRefreshListView) bills.findViewById(R.id.view_pull_to_refresh)).getListView();
        assertEquals(1, rows(bills));
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The paid consult's row must show the price and a consult length under a minute.
        assertEquals("49元", ((TextView) row.findViewById(R.id.text_pay_money)).getText().toString());
        String length = ((TextView) row.findViewById(R.id.text_consult_time)).getText().toString();
        assertTrue(length, length.matches("咨询时长: 0分钟\\d秒"));  // accepted and ended at once
        // Tapping the status text opens the appeal screen, whose first reason opens the submit
        // form.
        row.findViewById(R.id.text_status).performClick();
        AppealActivity appeal = next(bills);
        appeal.findViewById(R.id.text_0).performClick();
        AppealSubmitActivity submit = next(appeal);
        ((EditText) submit.findViewById(R.id.edit_grounds)).setText("等了很久才回复");
        submit.findViewById(R.id.btn_submit).performClick();
        until(submit::isFinishing);
        assertEquals("申诉成功", ShadowToast.getTextOfLatestToast());
        assertTrue(submit.isFinishing());
        // After success both the form and the appeal screen must be finishing.
        assertTrue(appeal.isFinishing());
        // A freshly built bills screen must show the same row in the appealing state.
        ConsumeActivity billsAgain = Robolectric.buildActivity(ConsumeActivity.class).setup().get();
        until(() -> rows(billsAgain) == 1);
        ListView listAgain = ((PullToRefreshListView) billsAgain.findViewById(R.id.view_pull_to_refresh)).getListView();
        View rowAgain = listAgain.getAdapter().getView(listAgain.getHeaderViewsCount(), null, listAgain);
        assertEquals("申诉中", ((TextView) rowAgain.findViewById(R.id.text_status)).getText().toString());

        // A second form is built from the first one's intent, so it carries the same order.
        // Submitting again must toast the in-progress text and leave the form open.
        AppealSubmitActivity again = Robolectric.buildActivity(AppealSubmitActivity.class, submit.getIntent()).setup().get();
        again.findViewById(R.id.btn_submit).performClick();
        until(() -> "申诉正在处理中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("申诉正在处理中", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void aFlowerForTheDoctorOfAFreeConsultStaysUnpaid() throws Exception {
        String phone = logInWithProfile(servers, "138");
        // The consult text is percent-encoded for the admin URL; the returned sheet_id becomes the
        // reward's interrogation id.
        String sheet = field(admin("/admin/consult/create?phone=" + phone + "&doctor_uin=200001&text=%E5%AE%9D%E5%AE%9D%E5%8F%91%E7%83%A7"), "sheet_id");
        Reward reward = new Reward();
        reward.setDoctorId(200001);
        reward.setDoctorName("医生");
        reward.setInterrogationType(Reward.CONSULT_TYPE_FREE);
        reward.setInterrogationId(Long.parseLong(sheet));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardDoctorActivity.class).putExtra("key_reward", reward);
        ActivityController<RewardDoctorActivity> screen = Robolectric.buildActivity(RewardDoctorActivity.class, intent).setup();
        // A flower for a free consult must end in the payment-failed toast.
        screen.get().findViewById(R.id.btn_flower).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming runs the screen's resume path, and the screen must stay open
        // afterwards.
        screen.pause().resume();
        settle(6);
        assertFalse(screen.get().isFinishing());
        // rewardId is read by reflection from the activity's field. A positive id means a reward
        // record was created even though payment failed, and PayStatusRequest for it must return
        // false.
        long rewardId = ReflectionHelpers.getField(screen.get(), "rewardId");
        assertTrue(rewardId > 0);
        assertFalse(new PayStatusRequest(rewardId).syncSubmit());
    }

    @Test
    public void anAmountThatIsNoNumberIsRefusedOnTheRewardSheet() throws Exception {
        logInWithProfile(servers, "138");
        Reward reward = new Reward();
        reward.setDoctorId(200001);
        reward.setDoctorName("医生");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardDoctorActivity.class).putExtra("key_reward", reward);
        RewardDoctorActivity screen = Robolectric.buildActivity(RewardDoctorActivity.class, intent).setup().get();
        screen.findViewById(R.id.btn_custom_thank).performClick();
        // The custom amount sheet is a popup window, so it is found as the application's latest
        // popup rather than as a dialog.
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) sheet.findViewById(R.id.et_reward_money)).setText(".");
        // A lone dot must be refused with the invalid-amount toast.
        sheet.findViewById(R.id.btn_confirm).performClick();
        assertEquals("输入的金额无效", ShadowToast.getTextOfLatestToast());
    }
}
