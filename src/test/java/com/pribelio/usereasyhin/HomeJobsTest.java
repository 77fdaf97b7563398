/*
 * Robolectric tests for the home screen: its tabs, the home page, the encyclopedia tab and the
 * pages opened from them (article, disease, period tips and ads). Before each test a new account
 * with prefix "138" logs in and its profile loads. The phone is kept so that a test can submit a
 * profile under it. Screens opened with Jobs.open go into the static screens list, and the @After
 * step ends them and clears the session. The stub servers answer on network threads. settle and
 * until pump the main looper until answers are delivered, and the tests then read what the screen
 * shows through visibleTexts, viewWithText and the shadow's queue of started activities.
 */
package com.pribelio.usereasyhin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.pribelio.usereasyhin.Jobs.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bbmm.share.R;

import com.pribelio.common.protocol.SaveUserInfoRequest;
import com.pribelio.usereasyhin.activity.AdvDetailsActivity;
import com.pribelio.usereasyhin.activity.ArticleDetailsWebActivity;
import com.pribelio.usereasyhin.activity.DiseaseDetailsActivity;
import com.pribelio.usereasyhin.activity.HomePageActivity;
import com.pribelio.usereasyhin.activity.PeriodTipsDetailsActivity;
import com.pribelio.usereasyhin.entity.HomeActivityWrap;
import com.pribelio.usereasyhin.event.IntPair;
import com.pribelio.usereasyhin.popup.HomeActivityPopup;
import com.pribelio.usereasyhin.popup.SharePopup;
import com.pribelio.usereasyhin.utils.ConfigManager;
import com.pribelio.usereasyhin.view.HomeGuideView;
import com.pribelio.usereasyhin.view.EHFragmentTabHost;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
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

import de.greenrobot.event.EventBus;

import server.StubServers;

/** Home and articles: the home tabs, home page, encyclopedia, article, disease, period-tips and ad pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private static StubServers servers;
    /**
     * The application context, used to build the profile request in the period-tip test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set again before each test; it is the user id under which the period-tip test saves a
     * profile.
     */
    private String phone;
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startStandIn() {
        servers = StubServers.start();
    }

    /** Registers an account and sets the session the way LoginActivity.saveSession does, then waits for the profile. */
    @Before
    public void logIn() throws Exception {
        phone = logInWithProfile(servers, "138");
    }

    @After
    public void closeAndLogOut() throws InterruptedException {
        Jobs.closeAndLogOut(screens);
    }

    /**
     * True only when each given text is among the screen's visible, non-empty texts; order and
     * repeats don't matter, and with no texts it is true.
     */
    private static boolean shows(Activity screen, String... texts) {
        return visibleTexts(screen).containsAll(List.of(texts));
    }

    @Test
    public void homeTabsSwitchOnEventsAndBackTwiceLeaves() throws Exception {
        HomePageActivity home = open(screens, HomePageActivity.class, null).get();
        settle(8);
        EHFragmentTabHost tabs = home.findViewById(android.R.id.tabhost);
        // The tab widget holds five tabs; only four labels are checked by text.
        assertEquals(5, tabs.getTabWidget().getTabCount());
        assertTrue(visibleTexts(home).containsAll(List.of("首页", "百科", "名医馆", "我")));
        // The tab switch is driven by an IntPair posted on the default EventBus, not by a click;
        // both the tab host and the static currentTabIndex must follow it.
        EventBus.getDefault().post(new IntPair(1));
        settle(1);
        assertEquals(1, tabs.getCurrentTab());
        assertEquals(1, HomePageActivity.currentTabIndex);
        // The first back press only shows the toast and keeps the screen; the second press
        // finishes it.
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void homePageShowsThePeriodPagesCasesAndDoctorsAndOpensDiseaseDetails() throws Exception {
        HomePageActivity home = open(screens, HomePageActivity.class, null).get();
        // Waits up to about 15 s for all four texts to appear at once, then settles a bit more.
        settleUntil(() -> shows(home, "孕早期 怀孕1-12周", "孕吐", "查看更多症状", "推荐医生"));
        List<String> texts = visibleTexts(home);
        // The message lists every visible text, so a failure shows what the screen held instead.
        assertTrue(texts.toString(), texts.containsAll(List.of("孕早期 怀孕1-12周", "孕吐", "查看更多症状", "推荐医生")));
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        // The guide view is the decor view's last child, i.e. it is drawn above the rest of the
        // screen.
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof HomeGuideView);
        home.findViewById(R.id.layout_current_disease).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DiseaseDetailsActivity.class.getName(), next.getComponent().getClassName());
        DiseaseDetailsActivity disease = open(screens, DiseaseDetailsActivity.class, next).get();
        WebView web = disease.findViewById(R.id.webview);
        // The disease page loads exactly the url extra the home page put in the intent.
        assertEquals(next.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void encyclopediaTabListsTheExtendTypesAndOpensFirstAid() throws Exception {
        HomePageActivity home = open(screens, HomePageActivity.class, null).get();
        settle(8);
        ((EHFragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Uses until, with no extra settling afterwards, because the click below needs only the
        // list to be shown.
        until(() -> shows(home, "疾病", "意外", "营养", "原创", "异物卡喉"));
        List<String> texts = visibleTexts(home);
        assertTrue(texts.toString(), texts.containsAll(List.of("疾病", "意外", "营养", "原创", "异物卡喉")));
        clickItem(home, "异物卡喉");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ArticleDetailsWebActivity.class.getName(), next.getComponent().getClassName());
        ArticleDetailsWebActivity page = open(screens, ArticleDetailsWebActivity.class, next).get();
        // When the article page is opened from the first-aid item, its bottom article bar is
        // hidden.
        assertEquals(View.GONE, page.findViewById(R.id.layout_bottom).getVisibility());
        // 营养 is the nutrition page (points per period), 原创 the article list; a tab is its title's parent
        ((View) viewWithText(home.getWindow().getDecorView(), "营养").getParent()).performClick();
        until(() -> shows(home, "孕早期营养要点", "叶酸与维生素"));
        assertTrue(shows(home, "孕早期营养要点", "叶酸与维生素"));
        ((View) viewWithText(home.getWindow().getDecorView(), "原创").getParent()).performClick();
        until(() -> shows(home, "孕吐严重怎么办"));
        assertTrue(shows(home, "孕吐严重怎么办"));
    }

    @Test
    public void aCasePageOfTheEncyclopediaShowsItsEmptyViewInPlaceOfTheArticleBar() throws Exception {
        HomePageActivity home = open(screens, HomePageActivity.class, null).get();
        // As the encyclopedia's case, nutrition and banner pages open it: -2, no article of its own.
        ArticleDetailsWebActivity.start(home, "http://api.app.example/case/301", "孕吐", -2, "孕吐", null);
        ArticleDetailsWebActivity page = open(screens, ArticleDetailsWebActivity.class, shadowOf(home).getNextStartedActivity()).get();
        // For this -2 case the empty view is shown while the article bar stays hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_empty).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layout_bottom).getVisibility());
    }

    @Test
    public void articlePagePraisesAndSharesAndTheCountsReadBack() throws Exception {
        // encyclopedia() opens a new home screen each time, so the counts read later come from a
        // freshly loaded list.
        HomePageActivity home = encyclopedia();
        // Read before the article is opened, as the baseline for the later comparison.
        String before = countsOf(home, "孕吐严重怎么办");
        TextView title = viewWithText(home.getWindow().getDecorView(), "孕吐严重怎么办");
        ListView list = (ListView) listOf(title);
        int position = list.getPositionForView(title);
        // The item is clicked through the ListView with the title view and its adapter position,
        // as a tap on the row would be.
        list.performItemClick(title, position, list.getItemIdAtPosition(position));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ArticleDetailsWebActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ArticleDetailsWebActivity> page = open(screens, ArticleDetailsWebActivity.class, next);
        TextView praise = page.get().findViewById(R.id.tv_praise);
        assertEquals("赞", praise.getText().toString());
        praise.performClick();
        // A click on praise changes its label from 赞 to 已赞.
        assertEquals("已赞", praise.getText().toString());
        page.get().findViewById(R.id.tv_share).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof SharePopup && popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_share_qq).performClick();
        // Waits for this exact toast text, not just any toast.
        settleUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // Ends the article page before the counts are read again. The controller stays in screens;
        // a second destroy in the @After step is caught there.
        page.pause().stop().destroy();
        // About 2 s for the answers to the praise and share requests to be delivered.
        settle(8);
        String after = countsOf(encyclopedia(), "孕吐严重怎么办");
        // numbers keeps the digits in order: "阅读 12·赞 3·分享 4" gives [12, 3, 4], so index 1 is
        // praises and index 2 shares. Each must grow by exactly one, and reads are not checked.
        int[] b = numbers(before), a = numbers(after);
        assertEquals(b[1] + 1, a[1]);
        assertEquals(b[2] + 1, a[2]);
    }

    @Test
    public void periodTipOpensItsDetailsPage() throws Exception {
        // The profile, with a due date 200 days from today, is submitted under this test's phone
        // before the home screen opens.
        SaveUserInfoRequest profile = new SaveUserInfoRequest(context);
        profile.setUserId(phone);
        profile.setUserNickName("小雨");
        profile.setClientType(1);
        profile.setDueDate(LocalDate.now().plusDays(200).toString());
        profile.syncSubmit();
        HomePageActivity home = open(screens, HomePageActivity.class, null).get();
        settleUntil(() -> shows(home, "本周关注叶酸补充"));
        TextView tip = viewWithText(home.getWindow().getDecorView(), "本周关注叶酸补充");
        tip.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PeriodTipsDetailsActivity.class.getName(), next.getComponent().getClassName());
        PeriodTipsDetailsActivity page = open(screens, PeriodTipsDetailsActivity.class, next).get();
        assertTrue(visibleTexts(page).contains("叶酸补充"));
        WebView web = page.findViewById(R.id.webview);
        // Only the prefix of the loaded address is checked; the rest of it is not fixed by this
        // test.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://api.app.example/p/webapp/"));
    }

    /** The home screen on its encyclopedia tab, on the original articles' page. */
    private static HomePageActivity encyclopedia() throws InterruptedException {
        HomePageActivity home = open(screens, HomePageActivity.class, null).get();
        settle(8);
        ((EHFragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Waits for the "原创" label before walking up from it to find the view that handles clicks.
        settleUntil(() -> viewWithText(home.getWindow().getDecorView(), "原创") != null);
        View tab = viewWithText(home.getWindow().getDecorView(), "原创");
        while (!tab.hasOnClickListeners()) tab = (View) tab.getParent();
        tab.performClick();
        settleUntil(() -> viewWithText(home.getWindow().getDecorView(), "孕吐严重怎么办") != null);
        return home;
    }

    /** The "阅读 N·赞 N·分享 N" line of the article list row titled so. */
    private static String countsOf(Activity screen, String articleTitle) {
        // A NullPointerException results if no view shows the title.
        View row = viewWithText(screen.getWindow().getDecorView(), articleTitle);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        // texts includes hidden and empty views, so the counts line is found even when it is not
        // visible.
        List<String> texts = texts(row);
        for (String text : texts) if (text.startsWith("阅读")) return text;
        // No line starting with 阅读: fails with the row's texts in the message.
        throw new AssertionError(texts.toString());
    }

    private static int[] numbers(String counts) {
        // Each run of non-digits becomes one space and the ends are trimmed before splitting. A
        // string with no digits splits to one empty string, and parseInt then throws.
        return Arrays.stream(counts.replaceAll("\\D+", " ").trim().split(" ")).mapToInt(Integer::parseInt).toArray();
    }

    @Test
    public void adPageLoadsTheActivityAndOffersSharing() throws Exception {
        // The ad is built by hand instead of coming from the server, so its url and title are
        // known here.
        HomeActivityWrap.Activity ad = new HomeActivityWrap.Activity();
        ad.id = 7;
        ad.title = "孕妈课堂";
        ad.desc = "免费报名";
        ad.activityUrl = "http://api.service.example/html/1000/aboutus.html";
        HomePageActivity home = open(screens, HomePageActivity.class, null).get();
        AdvDetailsActivity.launch(home, ad);
        Intent next = shadowOf(home).getNextStartedActivity();
        AdvDetailsActivity page = open(screens, AdvDetailsActivity.class, next).get();
        WebView web = page.findViewById(R.id.webview);
        // The page loads the ad's activityUrl unchanged.
        assertEquals(ad.activityUrl, shadowOf(web).getLastLoadedUrl());
        assertTrue(visibleTexts(page).contains("孕妈课堂"));
        page.findViewById(R.id.title_right_iv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof SharePopup && popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_share_we_chat).performClick();
        settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The WeChat button gives this toast, where the QQ button elsewhere gives a share failure.
        assertEquals("您没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theServersActivitiesShowOverTheHomePageAndOpenTheirPage() throws Exception {
        ConfigManager.init(context);  // as the start screen does: the bundled config files, then the server's list (358)
        try {
            HomePageActivity home = open(screens, HomePageActivity.class, null).get();
            // Waits up to 60 rounds for the app to ask for UpdateConfigService, then runs it. The
            // controller goes into a throwaway list, so nothing keeps it after the test.
            assertNotNull(configUpdate(new ArrayList<>()));
            settleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof HomeActivityPopup);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup instanceof HomeActivityPopup && popup.isShowing());
            // Two dots, one for each activity the popup pages through.
            assertEquals(2, ((ViewGroup) popup.getContentView().findViewById(R.id.group_dot)).getChildCount());
            ViewGroup pager = popup.getContentView().findViewById(R.id.view_pager);
            View first = null;
            // Looks for the pager child tagged with the activity whose id is 1; if there is none,
            // first stays null and the click below throws.
            for (int i = 0; i < pager.getChildCount(); i++) {
                Object tag = pager.getChildAt(i).getTag();
                if (tag instanceof HomeActivityWrap.Activity && ((HomeActivityWrap.Activity) tag).id == 1) first = pager.getChildAt(i);
            }
            first.performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(AdvDetailsActivity.class.getName(), next.getComponent().getClassName());
            AdvDetailsActivity page = open(screens, AdvDetailsActivity.class, next).get();
            assertTrue(visibleTexts(page).contains("孕妈课堂"));
            WebView web = page.findViewById(R.id.webview);
            assertEquals("http://api.app.example/p/webapp/article/1.html", shadowOf(web).getLastLoadedUrl());
            Thread.sleep(600);  // a click right after another is dropped as too fast
            settle(8);
            // The close button hides the popup without closing the home screen.
            popup.getContentView().findViewById(R.id.btn_close).performClick();
            assertFalse(popup.isShowing());
        } finally {
            // Runs even when an assertion fails, so the next test finds no download still running
            // and ConfigManager's instance reset to null.
            idleDownloadsAndUnreadConfig();
        }
    }

    /**
     * Returns the nearest ListView at or above the view; the view itself is returned when it is
     * already one.
     */
    private static View listOf(View view) {
        while (!(view instanceof ListView)) view = (View) view.getParent();
        return view;
    }
}
