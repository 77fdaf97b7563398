/*
 * Robolectric tests that follow links from system messages and open the warranty page, with the
 * app talking to the stub servers. The servers start once for the class. Each test then gets a
 * freshly registered account whose profile has loaded (phone prefix "137"). Every screen opened
 * through Jobs.open goes into the static screens list, and after each test closeAndLogOut settles,
 * ends those screens, empties the list and clears the session. Intents are checked through the
 * shadow's queue of started activities, and each read takes the intent off that queue.
 */
package com.pribelio.usereasyhin;

import static com.pribelio.usereasyhin.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.activity.CashCouponActivity;
import com.pribelio.usereasyhin.activity.HomePageActivity;
import com.pribelio.usereasyhin.activity.MyWarrantyActivity;
import com.pribelio.usereasyhin.activity.SystemMsgActivity;
import com.pribelio.usereasyhin.activity.WebViewActivity;
import com.pribelio.usereasyhin.popup.SharePopup;
import com.pribelio.usereasyhin.view.EHFragmentTabHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StubServers;

/** Links in system messages, and the warranty page. */
@RunWith(RobolectricTestRunner.class)
public class GuideAndSchemeJobsTest {

    private static StubServers servers;
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startStandIn() {
        servers = StubServers.start();
    }

    @Before
    public void logIn() throws Exception {
        logInWithProfile(servers, "137");
    }

    @After
    public void closeAndLogOut() throws InterruptedException {
        Jobs.closeAndLogOut(screens);
    }

    @Test
    public void aSystemMessageLinkOpensItsPageFromTheHomeTabsAndAWebLinkOpensAWebPage() throws Exception {
        HomePageActivity home = open(screens, HomePageActivity.class, null).get();
        // About 2 s (8 rounds of 250 ms) for the home screen to load before the messages screen
        // opens on top of it.
        settle(8);
        SystemMsgActivity messages = open(screens, SystemMsgActivity.class, null).get();
        String coupon = "新用户代金券已发放到您的账户，点击查看。", welcome = "欢迎使用，名医在线为您解答孕育问题。";
        // Waits up to about 15 s for the message list to show the coupon message, then settles a
        // little longer.
        settleUntil(() -> viewWithText(messages.getWindow().getDecorView(), coupon) != null);
        clickItem(messages, coupon);
        // The coupon link acts on the home screen opened earlier: its tab host moves to tab 4, so
        // the home screen has to stay open for this assertion.
        assertEquals(4, ((EHFragmentTabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
        // The coupon page is started from the home screen, not from the messages screen.
        assertEquals(CashCouponActivity.class.getName(), nextStarted(home));
        // nextStarted has already taken nothing from this queue, so null here means the coupon
        // click started nothing from the messages screen.
        assertNull(nextStarted(messages));
        clickItem(messages, welcome);
        // The queue is empty after the coupon check, so this intent comes from the welcome
        // message's web link.
        Intent web = shadowOf(messages).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://api.app.example/html/1000/aboutus.html", web.getStringExtra("url"));
    }

    @Test
    public void theWarrantyPageFromTheMineTabSharesOnceThePageHasATitle() throws Exception {
        HomePageActivity home = open(screens, HomePageActivity.class, null).get();
        settle(8);
        ((EHFragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // Half a second for the "mine" tab's content to appear before its warranty entry is
        // clicked.
        settle(2);
        home.findViewById(R.id.text_my_warranty).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyWarrantyActivity.class.getName(), next.getComponent().getClassName());
        // Opens the page with the very intent the home screen started, so its extras are the ones
        // the app built.
        MyWarrantyActivity page = open(screens, MyWarrantyActivity.class, next).get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("http://api.company.example/p/webapp/app_client/skip_to_insur.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(visibleTexts(page).contains("我的保单"));
        View share = page.findViewById(R.id.title_right_iv);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick(); // no page title yet: nothing to share
        // No popup window has been created, so the first click showed no share popup.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // Stands in for the page's title arriving: the WebChromeClient callback is called directly
        // with a title.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "我的保险");
        share.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof SharePopup && popup.isShowing());
        // The QQ button; the test expects the failure toast that follows it.
        popup.getContentView().findViewById(R.id.btn_share_qq).performClick();
        settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
