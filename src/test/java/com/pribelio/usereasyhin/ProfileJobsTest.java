/*
 * Drives the app's profile screens under Robolectric against servers that StubServers starts once
 * for the class. Each outcome is checked two ways: on screen (toasts, dialogs, the next screen)
 * and by reading the server back with direct requests. Each test registers and logs in a new
 * account through the login screen. It then clicks views by id, turns wheels with synthetic touch
 * events and confirms dialogs. nextScreen and open each take the next started activity off
 * Robolectric's queue, so the order of those calls matters. The saved session is cleared around
 * every test, but the servers are not restarted.
 */
package com.pribelio.usereasyhin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.protocol.GetPersonalInfoRequest;
import com.pribelio.common.protocol.StandIn;
import com.pribelio.usereasyhin.activity.AboutUsActivity;
import com.pribelio.usereasyhin.activity.AddBabyActivity;
import com.pribelio.usereasyhin.activity.AddFirstBabyActivity;
import com.pribelio.usereasyhin.activity.AddSecondBabyActivity;
import com.pribelio.usereasyhin.activity.BabyInfoActivity;
import com.pribelio.usereasyhin.activity.HomePageActivity;
import com.pribelio.usereasyhin.activity.InputExpectedDayActivity;
import com.pribelio.usereasyhin.activity.LoginActivity;
import com.pribelio.usereasyhin.activity.SettingActivity;
import com.pribelio.usereasyhin.activity.UserInfoActivity;
import com.pribelio.usereasyhin.activity.UserRecognitionActivity;
import com.pribelio.usereasyhin.database.Baby;
import com.pribelio.usereasyhin.request.BabyListRequest;
import com.pribelio.usereasyhin.request.DeleteBabyRequest;
import com.pribelio.usereasyhin.session.BabyCache;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.ui.dialog.AppUpdateDialog;
import com.pribelio.usereasyhin.ui.wheel.WheelView;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServers;

/** Profile and babies: user state, due date, babies, user info, settings, driven through the screens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Shared by every test in the class; a new account per test keeps one test's data away from
     * the next.
     */
    private static StubServers servers;
    /**
     * The Robolectric application, used to build the direct server requests that read back saved
     * data.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs once before any test, so the login and the direct requests all reach the same servers.
     */
    @BeforeClass
    public static void startStandIn() {
        servers = StubServers.start();
    }

    /** The profile cache outlives a test: each starts and ends with none, as on a fresh install. */
    @Before
    @After
    public void noSavedProfile() {
        // Runs both before and after each test, so a failing test cannot leave a logged-in session
        // behind.
        UserSession.clearSession();
    }

    /** A new account (no state picked yet), logged in on the login screen; returns the screen the login lands on. */
    private Activity newUserLoggedIn() throws Exception {
        // Registers a fresh account and logs in with the number that register returns, so no
        // earlier test's profile or babies are seen.
        String phone = StandIn.register(servers, "137", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_number_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.login_passwd_edit)).setText("secret1");
        login.findViewById(R.id.login_submit_btn).performClick();
        // Follows every screen the login opens until 40 quiet rounds pass with nothing new
        // started.
        return StartApp.landingScreen(login);
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so a second call sees
     * the next started screen, or null when none is left.
     */
    private static Class<?> nextScreen(Activity screen) throws ClassNotFoundException {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    /**
     * Asks the server directly, so assertions check what was stored rather than what a screen
     * shows.
     */
    private GetPersonalInfoRequest.PersonalInfoEntity serverProfile() throws Exception {
        return new GetPersonalInfoRequest(context).syncSubmit();
    }

    /** Drags a wheel by finger until it stands rows further on, then lets it come to rest (its listeners run). */
    private static void spin(WheelView wheel, int rows) {
        // For rows = 1 from row 0 the target is row 1; the loop below stops as soon as the wheel
        // reports it.
        int target = wheel.getCurrentItem() + rows;
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        // Every event shares the down time t and starts from the wheel's centre.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        long at = t;
        // Each move drags 4 px, up for a forward spin and down for a backward one; 400 moves cap
        // the drag at 1600 px and 40 s of event time.
        for (int i = 0; i < 400 && wheel.getCurrentItem() != target; i++) {
            y += rows > 0 ? -4 : 4;
            at += 100; // slowly, so that letting go is no fling
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, at, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // A last move at the same point 500 ms later leaves no speed in the gesture, so the
        // release does not throw the wheel past the target.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, at + 500, MotionEvent.ACTION_MOVE, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, at + 500, MotionEvent.ACTION_UP, x, y, 0));
        // Twenty 50 ms steps advance the main looper by 1 s, and computeScroll after each lets the
        // wheel's scroller settle and its listeners run.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            wheel.computeScroll();
        }
        assertEquals(target, wheel.getCurrentItem());
    }

    @Test
    public void newUserPicksTryingAndGoesHomeWithTheStateSaved() throws Exception {
        Activity screen = newUserLoggedIn();
        // A new account lands on the state screen, not the home page.
        assertSame(UserRecognitionActivity.class, screen.getClass());
        screen.findViewById(R.id.layout_prep_pregnancy).performClick();
        settle(40);
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        assertSame(HomePageActivity.class, nextScreen(screen));
        // The state the server stores after this pick reads back as client type 3.
        assertEquals(3, serverProfile().getClientType());
    }

    @Test
    public void pregnantUserEntersTheDueDateOnTheWheels() throws Exception {
        Activity screen = newUserLoggedIn();
        screen.findViewById(R.id.layout_pregnancy).performClick();
        assertSame(InputExpectedDayActivity.class, nextScreen(screen));
        // Built from a fresh intent, because nextScreen above already took the started one off the
        // queue.
        Activity due = Robolectric.buildActivity(InputExpectedDayActivity.class,
                new Intent(screen, InputExpectedDayActivity.class)).setup().get();
        TextView desc = due.findViewById(R.id.tv_desc);
        // The description the screen shows before any wheel moves.
        assertEquals("(孕40周+0天)", desc.getText().toString());

        // A year on is past the 280 days a pregnancy lasts: refused on the screen and on saving.
        spin(due.findViewById(R.id.dialog_wheel_view_year), 1);
        String invalid = due.getString(R.string.due_date_invalid);
        assertEquals(invalid, desc.getText().toString());
        due.findViewById(R.id.btn_done).performClick();
        assertEquals(invalid, ShadowToast.getTextOfLatestToast());
        // The refused save stored nothing: the client type is still 0, as for the new account.
        assertEquals(0, serverProfile().getClientType());

        // Brings the year back to where it started before the day is set.
        spin(due.findViewById(R.id.dialog_wheel_view_year), -1);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Turns the day wheel on by today's day of month minus one; on the 15th, substring(8) is
        // "15", so 14 rows.
        spin(due.findViewById(R.id.dialog_wheel_view_day), Integer.parseInt(today.substring(8)) - 1);
        assertEquals("(孕40周+0天)", desc.getText().toString());
        due.findViewById(R.id.btn_done).performClick();
        settle(40);
        assertSame(HomePageActivity.class, nextScreen(due));
        GetPersonalInfoRequest.PersonalInfoEntity saved = serverProfile();
        assertEquals(1, saved.getClientType());
        // The stored due date is today in the same yyyy-MM-dd form.
        assertEquals(today, saved.getExpectedDay());
    }

    /**
     * Formatted once when the class loads; it is compared with a baby's birthday that was left at
     * its preset.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    private List<Baby> serverBabies() throws Exception {
        return new BabyListRequest(context).syncSubmit();
    }

    /**
     * Checks that the next started intent targets the expected screen, then builds that screen
     * from the same intent so its extras arrive; with nothing started, next is null and the test
     * fails.
     */
    private static <T extends Activity> T open(Activity from, Class<T> screen) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** A new user who says she has a baby: the first-baby screen the state screen opens. */
    private AddFirstBabyActivity firstBabyScreen() throws Exception {
        Activity state = newUserLoggedIn();
        state.findViewById(R.id.layout_have_baby).performClick();
        return open(state, AddFirstBabyActivity.class);
    }

    @Test
    public void userWithABabyAddsHerFirstBabyAndGoesHome() throws Exception {
        AddFirstBabyActivity first = firstBabyScreen();
        // Picks the girl option and saves; nothing else on the screen is changed, so the name and
        // birthday checked below are the screen's presets.
        first.findViewById(R.id.iv_girl).performClick();
        first.findViewById(R.id.btn_done_baby).performClick();
        settle(40);
        assertSame(HomePageActivity.class, nextScreen(first));
        assertEquals(2, serverProfile().getClientType());
        List<Baby> babies = serverBabies();
        assertEquals(1, babies.size());
        assertEquals("小公举", babies.get(0).getName());
        assertEquals(2, babies.get(0).getGender());
        assertEquals(TODAY, babies.get(0).getBirthday());
        // The local baby cache holds the same id the server gave the baby.
        assertEquals(babies.get(0).getBabyId(), BabyCache.getBabies().get(0).getBabyId());
    }

    @Test
    public void twinsAreAddedOnTheSecondBabyScreenAndTheUserGoesHome() throws Exception {
        AddFirstBabyActivity first = firstBabyScreen();
        first.findViewById(R.id.btn_add_second_baby).performClick();
        // The intent started by the add-second-baby button opens the second screen; both babies
        // are saved from there.
        AddSecondBabyActivity second = open(first, AddSecondBabyActivity.class);
        second.findViewById(R.id.iv_girl).performClick();
        second.findViewById(R.id.btn_done_baby).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());  // until the answers come, no second tap
        settle(40);
        assertSame(HomePageActivity.class, nextScreen(second));
        // The second screen finishes itself as it opens the home page.
        assertTrue(second.isFinishing());
        assertEquals(2, serverProfile().getClientType());
        List<Baby> babies = serverBabies();
        assertEquals(2, babies.size());
        // The cache takes in both babies, as the server does.
        assertEquals(2, BabyCache.getBabies().size());
    }

    @Test
    public void myBabiesEditsAddsAndDeletesABaby() throws Exception {
        AddFirstBabyActivity first = firstBabyScreen();
        first.findViewById(R.id.btn_done_baby).performClick();
        settle(40);
        // Kept to show later that editing changes this baby and that the later delete leaves it.
        int firstId = serverBabies().get(0).getBabyId();

        BabyInfoActivity mine = Robolectric.buildActivity(BabyInfoActivity.class).setup().get();
        Button title = mine.findViewById(R.id.title_right_btn);
        // The title button switches the page into edit mode, and its text changes to match.
        title.performClick();
        assertEquals("完成", title.getText().toString());
        EditText name = mine.findViewById(R.id.edit_name);
        name.setText("");
        // footer finds the visible save button by its text; an empty name is refused with a toast
        // and no request.
        footer(mine, "保存").performClick();
        assertEquals("宝宝昵称不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("乐乐");
        footer(mine, "保存").performClick();
        settle(40);
        assertEquals("修改宝宝信息成功", ShadowToast.getTextOfLatestToast());
        List<Baby> babies = serverBabies();
        assertEquals(1, babies.size());
        // The same id proves the edit updated the baby rather than adding a new one.
        assertEquals(firstId, babies.get(0).getBabyId());
        assertEquals("乐乐", babies.get(0).getName());

        mine.findViewById(R.id.tv_add_baby).performClick();
        AddBabyActivity add = open(mine, AddBabyActivity.class);
        // Saving before a name is typed is refused the same way as on the edit page.
        add.findViewById(R.id.title_right_btn).performClick();
        assertEquals("宝宝昵称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edit_name)).setText("安安");
        add.findViewById(R.id.tv_boy).performClick();
        add.findViewById(R.id.layout_birthday).performClick();
        // Saves the birthday dialog with whatever date it opens on.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_save).performClick();
        add.findViewById(R.id.title_right_btn).performClick();
        settle(40);
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // Delivers RESULT_OK to the list page as if the add screen had returned, so it reloads and
        // the grid holds both babies.
        shadowOf(mine).receiveResult(new Intent(mine, AddBabyActivity.class), Activity.RESULT_OK, null);
        GridView grid = mine.findViewById(R.id.grid_view);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(2, serverBabies().size());

        // Selects the baby at grid position 1, the one just added, then enters edit mode to delete
        // it.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        title.performClick();
        mine.findViewById(R.id.btn_delete).performClick();
        // Deletion runs only after the confirm button in the dialog is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        settle(40);
        assertEquals("删除宝宝信息成功", ShadowToast.getTextOfLatestToast());
        // The grid and the server both drop the deleted baby, and the first baby remains.
        assertEquals(1, grid.getAdapter().getCount());
        babies = serverBabies();
        assertEquals(1, babies.size());
        assertEquals(firstId, babies.get(0).getBabyId());
    }

    @Test
    public void theTitlesDoneSavesTheEditedBaby() throws Exception {
        firstBabyScreen().findViewById(R.id.btn_done_baby).performClick();
        settle(40);
        BabyInfoActivity mine = Robolectric.buildActivity(BabyInfoActivity.class).setup().get();
        Button title = mine.findViewById(R.id.title_right_btn);
        title.performClick();
        ((EditText) mine.findViewById(R.id.edit_name)).setText("乐乐");
        // A second press in edit mode saves the edit and turns the button back to its edit label.
        title.performClick();
        settle(40);
        assertEquals("编辑", title.getText().toString());
        assertEquals("乐乐", serverBabies().get(0).getName());
    }

    @Test
    public void deletingTheOnlyBabyAfterChangingTheStateLeavesTheHomePageWithoutAPatient() throws Exception {
        AddFirstBabyActivity first = firstBabyScreen();
        first.findViewById(R.id.btn_done_baby).performClick();
        settle(40);
        HomePageActivity home = open(first, HomePageActivity.class);
        // Waits until the home page shows the text it gives for a new baby before the baby is
        // removed.
        settleUntil(() -> visibleTexts(home).contains("新生儿 出生0-28天"));
        BabyInfoActivity mine = Robolectric.buildActivity(BabyInfoActivity.class).setup().get();
        mine.findViewById(R.id.title_right_btn).performClick();
        mine.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Deleting the only baby opens the state screen, where a different state is picked.
        open(mine, UserRecognitionActivity.class).findViewById(R.id.layout_prep_pregnancy).performClick();
        settle(40);
        // Feeds RESULT_OK back for the intent the list page started for a result, as the state
        // screen would on closing.
        shadowOf(mine).receiveResult(shadowOf(mine).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        settle(40);
        assertEquals("删除宝宝信息成功", ShadowToast.getTextOfLatestToast());
        assertTrue(serverBabies().isEmpty());
        // The home page now shows the text for the newly picked state.
        assertTrue(visibleTexts(home).contains("孕早期 怀孕1-12周"));
        ViewPager pages = home.findViewById(R.id.view_period_pager);
        // The period pager still turns to its second page with no baby left.
        pages.setCurrentItem(1);
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void userInfoRefusesAnEmptyNicknameAndSavesNameAgeAndCity() throws Exception {
        newUserLoggedIn();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        Button edit = info.findViewById(R.id.title_right_btn);
        edit.performClick();
        EditText nick = info.findViewById(R.id.edit_nick_name);
        // Clearing the nickname and pressing save is refused with a toast.
        nick.setText("");
        edit.performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        nick.setText("小雨妈妈");
        info.findViewById(R.id.layout_age).performClick();
        // Saves the age dialog at its preset, which the server reads back as 26 below.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_save).performClick();
        info.findViewById(R.id.layout_city).performClick();
        // Saves the city dialog at its preset; the city label is updated at once, before anything
        // is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogAdd_save_tv).performClick();
        assertEquals("北京", ((TextView) info.findViewById(R.id.text_city)).getText().toString());
        edit.performClick();
        settle(40);
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        GetPersonalInfoRequest.PersonalInfoEntity saved = serverProfile();
        assertEquals("小雨妈妈", saved.getClientName());
        assertEquals(26, saved.getAge());
        // The preset city is stored as id 1.
        assertEquals(1, saved.getCityId());
    }

    @Test
    public void deletingABabyGoneFromTheServerShowsTheServersMessage() throws Exception {
        AddFirstBabyActivity first = firstBabyScreen();
        first.findViewById(R.id.btn_add_second_baby).performClick();
        open(first, AddSecondBabyActivity.class).findViewById(R.id.btn_done_baby).performClick();
        settle(40);
        BabyInfoActivity mine = Robolectric.buildActivity(BabyInfoActivity.class).setup().get();
        GridView grid = mine.findViewById(R.id.grid_view);
        // Takes the cached baby at index 1, the same index the grid click below selects.
        Baby gone = BabyCache.getBabies().get(1);
        DeleteBabyRequest elsewhere = new DeleteBabyRequest(context);
        elsewhere.setBabyId(gone.getBabyId());
        // Deletes that baby on the server behind the page's back, so the page's own delete must
        // fail.
        elsewhere.syncSubmit();

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        mine.findViewById(R.id.title_right_btn).performClick();
        mine.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        settle(40);
        // The toast carries the server's error message.
        assertEquals("宝宝不存在", ShadowToast.getTextOfLatestToast());
        // A failed delete leaves both babies in the grid.
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void aPhotoPickedForTheAvatarIsUploadedAndSavedOnTheProfile() throws Exception {
        newUserLoggedIn();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        Button edit = info.findViewById(R.id.title_right_btn);
        edit.performClick();
        java.io.File photo = java.io.File.createTempFile("avatar", ".png");
        // Writes a real 8×8 RGB PNG so there are actual image bytes to upload.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        // Hands the file to the screen as if a photo had been picked, without going through any
        // picker.
        info.onPhotoSelected(photo, 300);
        edit.performClick();
        settle(40);
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        String url = serverProfile().getHeadUrl();
        // The URL is the failure message, so a bad value shows in the report.
        assertTrue(url, url != null && url.startsWith("http"));
    }

    @Test
    public void settingsChecksForUpdatesAndOpensTheAboutPage() throws Exception {
        newUserLoggedIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.text_check_update).performClick();
        settle(40);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        // Publishes a release with the value 1 << 16 plus 1, that is 65537, so the next check
        // finds an update.
        publishRelease((1 << 16) + 1);
        try {
            settings.findViewById(R.id.text_check_update).performClick();
            settle(40);
            assertTrue(ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        } finally {
            // Restores 0 even if the assertion fails, so later checks on the shared servers see no
            // release published.
            publishRelease(0);
        }

        settings.findViewById(R.id.text_about).performClick();
        AboutUsActivity about = open(settings, AboutUsActivity.class);
        // Reads the URL the About page's WebView was told to load.
        String page = shadowOf((WebView) about.findViewById(R.id.aboutus_webview)).getLastLoadedUrl();
        // Opening that URL and getting a non-empty body shows that the page is really served.
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    /** The page's visible footer button with this text. */
    private static View footer(Activity screen, String text) {
        // findViewsWithText matches any view whose text contains the given text; buttons that are
        // not shown are skipped, and no match fails the test.
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (v instanceof Button && v.isShown()) return v;
        throw new AssertionError("no button " + text);
    }
}
