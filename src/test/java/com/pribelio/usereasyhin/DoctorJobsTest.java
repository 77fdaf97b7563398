/*
 * Drives the app's doctor screens under Robolectric against one StubServers instance: the
 * directory tab with its department and city filters, keyword search, the my-doctor and
 * private-doctor lists, a doctor's profile and comments, and the evaluation of consults and
 * emergency conversations. Several tests log in a new account with login(), set up server data
 * through admin(...) calls, build an activity, and call until(...) on a condition before asserting
 * on visibleTexts, toasts, dialogs or the next started activity. UserSession keeps the profile in
 * static state, so logOut runs after every test and each test starts logged out.
 */
package com.pribelio.usereasyhin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.pribelio.usereasyhin.Jobs.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.entity.BaseEntity;
import com.pribelio.common.entity.Doctor;
import com.pribelio.common.entity.DoctorGroup;
import com.pribelio.usereasyhin.activity.DoctorCommentActivity;
import com.pribelio.usereasyhin.activity.DoctorEvaluateActivity;
import com.pribelio.usereasyhin.activity.DoctorProfileActivity;
import com.pribelio.usereasyhin.activity.EmergencyChatActivity;
import com.pribelio.usereasyhin.activity.HomePageActivity;
import com.pribelio.usereasyhin.activity.LoginActivity;
import com.pribelio.usereasyhin.activity.MyDoctorActivity;
import com.pribelio.usereasyhin.activity.PrivateDoctorActivity;
import com.pribelio.usereasyhin.activity.QuestionActivity;
import com.pribelio.usereasyhin.activity.SearchDoctorActivity;
import com.pribelio.usereasyhin.adapter.MixedDoctorAdapter;
import com.pribelio.usereasyhin.database.Consult;
import com.pribelio.usereasyhin.database.Conversation;
import com.pribelio.usereasyhin.fragment.DoctorListFragment;
import com.pribelio.usereasyhin.popup.AllDepartmentGridWindow;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.utils.ConfigManager;
import com.pribelio.usereasyhin.view.PullToRefreshListView;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StubServers;

/** The doctor jobs driven through their screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DoctorJobsTest {

    /**
     * One server instance for the whole class, set before any test runs and passed to Jobs.logIn
     * by the login helper.
     */
    private static StubServers servers;

    @BeforeClass
    public static void startStandIn() {
        servers = StubServers.start();
    }

    /** The profile is held in a static: log out, so that later tests start logged out. */
    @After
    public void logOut() {
        // Runs after every test, including the profile test that also clears the session itself at
        // its start.
        UserSession.clearSession();
    }

    // ------------------------------------------------------------------ helpers

    /** A new account, logged in the way LoginActivity.saveSession does it; returns its phone. */
    private static String login() throws Exception {
        // The phone returned here is what later admin calls pass as phone= to attach consults,
        // conversations and balance to this account.
        String phone = Jobs.logIn(servers, "137");
        until(() -> UserSession.chatState == 1);  // the login chain's last step: the conversation status
        // By the time chatState reaches 1 the session must hold personal info, so a failed login
        // chain stops here and not inside the test that called login.
        assertTrue(UserSession.hasPersonalInfo());
        return phone;
    }

    private static boolean dialogSays(String words) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives true only while the latest dialog exists, is showing and some visible text in its
        // decor view contains the words; a null or dismissed dialog gives false, so until(() ->
        // dialogSays(...)) keeps waiting.
        return dialog != null && dialog.isShowing() && visibleTexts(dialog.getWindow().getDecorView()).toString().contains(words);
    }

    // ------------------------------------------------------------------ jobs

    /** The home screen on the directory tab (名医馆), once the bundled config and the first page have loaded. */
    private static DoctorListFragment directoryTab() throws Exception {
        // Logs in first because the doctors listed depend on the account, as
        // directoryCityWithNoDoctorsSaysSo relies on.
        login();
        // Waits for more than one city in ConfigManager before building the screen, so the city
        // popup the tests open has entries beyond the first.
        until(() -> ConfigManager.getInstance().getCities().size() > 1);
        // key_tab 3 opens HomePageActivity on the directory tab, whose fragment is then looked up
        // by its tag.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class).putExtra("key_tab", 3);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        DoctorListFragment fragment = (DoctorListFragment) home.getSupportFragmentManager().findFragmentByTag("名医馆");
        // doctorAdapter is a private field read by reflection; renaming it in DoctorListFragment
        // breaks this helper and each test that calls it.
        MixedDoctorAdapter adapter = ReflectionHelpers.getField(fragment, "doctorAdapter");
        // The fragment is returned only once the first page has filled the adapter.
        until(() -> adapter.getCount() > 0);
        return fragment;
    }

    @Test
    public void directoryTabFiltersDoctorsByDepartment() throws Exception {
        DoctorListFragment fragment = directoryTab();
        MixedDoctorAdapter adapter = ReflectionHelpers.getField(fragment, "doctorAdapter");
        boolean stars = false;  // the star doctors come as one group row among the doctors
        // The |= keeps stars true once any row is a DoctorGroup, whatever rows follow it.
        for (int i = 0; i < adapter.getCount(); i++) stars |= adapter.getItem(i) instanceof DoctorGroup;
        assertTrue(stars);

        // Opens the department popup; settle(3) comes before the departmentPopup field is read and
        // checked as showing.
        fragment.getView().findViewById(R.id.doctor_list_department_layout).performClick();
        settle(3);
        AllDepartmentGridWindow popup = ReflectionHelpers.getField(fragment, "departmentPopup");
        assertTrue(popup.isShowing());
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.grid);
        // 全部科室, 产科, 妇科 (mother) or 全部科室, 儿科, 儿童保健科 (baby)
        TextView second = (TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.text_department);
        String department = second.getText().toString();
        // Clicking the cell chooses that department; the fragment must then change its label and
        // reload the list.
        second.performClick();
        TextView shownDepartment = (TextView) fragment.getView().findViewById(R.id.doctor_list_department_text);
        // Both conditions are needed: the label can change before the filtered page arrives, and
        // with an empty adapter the per-row loop below would check nothing.
        until(() -> department.contentEquals(shownDepartment.getText()) && adapter.getCount() > 0);

        assertEquals(department, shownDepartment.getText().toString());
        assertTrue(adapter.getCount() > 0);
        for (int i = 0; i < adapter.getCount(); i++) {
            BaseEntity item = adapter.getItem(i);
            // Only Doctor rows must match the chosen department; DoctorGroup and other BaseEntity
            // rows are skipped.
            if (item instanceof Doctor) assertEquals(department, ((Doctor) item).getDep());
        }
        Thread.sleep(600);  // past the fast-click guard
        ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.doctor_list_pulllistview)).getListView();
        // Offsetting by getHeaderViewsCount makes the click land on the first data row, not the
        // banner header.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);  // the first row under the banner
        // The profile must be the next activity started from the home activity.
        assertEquals(DoctorProfileActivity.class.getName(), nextStarted(fragment.getActivity()));
    }

    @Test
    public void directoryCityWithNoDoctorsSaysSo() throws Exception {
        DoctorListFragment fragment = directoryTab();  // a new account asks for mothers' doctors; none works in 深圳
        fragment.getView().findViewById(R.id.doctor_list_area_layout).performClick();
        settle(3);
        // cityPopup is read by reflection as a PopupWindow; the assertion below pins index 4 of
        // its grid to 深圳, so a reordered city list fails there and not at the empty-list check.
        GridView grid = (GridView) ((android.widget.PopupWindow) ReflectionHelpers.getField(fragment, "cityPopup")).getContentView().findViewById(R.id.grid);
        TextView city = (TextView) grid.getAdapter().getView(4, null, grid).findViewById(R.id.text_department);
        assertEquals("深圳", city.getText().toString());
        city.performClick();
        String empty = "该科室下暂时没有在线的医生，请稍后再来";
        // The empty message is looked for across the whole activity, not only inside the list
        // view.
        until(() -> visibleTexts(fragment.getActivity()).contains(empty));
        List<String> shown = visibleTexts(fragment.getActivity());
        assertTrue(shown.toString(), shown.contains(empty));
    }

    @Test
    public void searchListsMatchingDoctorsAndOpensTheProfile() throws Exception {
        // Search needs no login, so this and the next two tests build SearchDoctorActivity
        // directly on a logged-out session.
        SearchDoctorActivity search = Robolectric.buildActivity(SearchDoctorActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.searchTitle_et)).setText("产科");
        search.findViewById(R.id.searchTitle_search_tv).performClick();
        android.widget.ListView list = (android.widget.ListView) search.findViewById(android.R.id.list);
        until(() -> visibleTexts(list).contains("王丽华"));
        // The keyword must match at least three doctors in the server's data, one of them 王丽华.
        assertTrue(list.getAdapter().getCount() >= 3);
        assertTrue(visibleTexts(list).contains("王丽华"));
        list.performItemClick(null, 0, 0);
        assertEquals(DoctorProfileActivity.class.getName(), nextStarted(search));
    }

    @Test
    public void searchWithAnEmptyKeywordShowsItsMessage() throws Exception {
        SearchDoctorActivity search = Robolectric.buildActivity(SearchDoctorActivity.class).setup().get();
        search.findViewById(R.id.searchTitle_search_tv).performClick();
        // With the field left empty the toast is checked right after the click, with no until
        // before it.
        assertEquals("请输入要搜索的关键字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchWithNoMatchSaysSo() throws Exception {
        SearchDoctorActivity search = Robolectric.buildActivity(SearchDoctorActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.searchTitle_et)).setText("没有这个医生");
        search.findViewById(R.id.searchTitle_search_tv).performClick();
        until(() -> visibleTexts(search).contains("抱歉，没有找到匹配的内容"));
        assertTrue(visibleTexts(search).contains("抱歉，没有找到匹配的内容"));
    }

    @Test
    public void myDoctorsListsTheDoctorOfAConsult() throws Exception {
        String phone = login();
        // admin creates a consult from this account to doctor 200003; field reads sheet_id from
        // the reply, which is parsed as a long for the reply call.
        long sheet = Long.parseLong(field(admin("/admin/consult/create?phone=" + phone + "&text=fever&doctor_uin=200003"), "sheet_id"));
        // The doctor's reply is added before the screen opens; the list is then expected to show
        // that doctor, 李明.
        admin("/admin/consult/reply?sheet_id=" + sheet + "&text=ok");
        // myDoctorType 1 opens the list that shows the 最近咨询 heading, as the asserts below check.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDoctorActivity.class).putExtra("myDoctorType", 1);
        MyDoctorActivity mine = Robolectric.buildActivity(MyDoctorActivity.class, intent).setup().get();
        until(() -> visibleTexts(mine).contains("李明"));
        List<String> shown = visibleTexts(mine);
        assertTrue(shown.contains("最近咨询"));
        assertTrue(shown.toString(), shown.contains("李明"));
    }

    @Test
    public void privateDoctorScreenOfANewUserIsEmpty() throws Exception {
        login();
        PrivateDoctorActivity screen = Robolectric.buildActivity(PrivateDoctorActivity.class).setup().get();
        until(() -> visibleTexts(screen).contains("您还没有关注过医生"));
        assertTrue(visibleTexts(screen).contains("您还没有关注过医生"));
    }

    @Test
    public void profileLoadsAndFreeConsultAsksToLogInFirst() throws Exception {
        // Clears the session at the start so the profile is opened logged out; it still loads the
        // doctor without a login.
        UserSession.clearSession();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorProfileActivity.class).putExtra("doctor_uin", 200001);
        DoctorProfileActivity profile = Robolectric.buildActivity(DoctorProfileActivity.class, intent).setup().get();
        TextView quick = (TextView) profile.findViewById(R.id.tv_quick_consult);
        // The quick consult label is what this test waits on as the sign that the profile has
        // loaded.
        until(() -> "快速问诊".contentEquals(quick.getText()));
        assertEquals("快速问诊", quick.getText().toString());
        // The title's right icon opens the share popup, read by reflection from sharePopup.
        profile.findViewById(R.id.title_right_iv).performClick();
        assertTrue(((android.widget.PopupWindow) ReflectionHelpers.getField(profile, "sharePopup")).isShowing());
        // Logged out, the free consult starts LoginActivity for a result instead of the question
        // screen.
        profile.findViewById(R.id.layout_free_consult).performClick();
        Intent login = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        login();  // LoginActivity answers 100 to a caller that waits for a result
        // Hands code 100 back to the profile as LoginActivity would; with the session now present
        // the profile goes on to QuestionActivity.
        shadowOf(profile).receiveResult(login, 100, null);
        assertEquals(QuestionActivity.class.getName(), nextStarted(profile));
    }

    @Test
    public void quickConsultFromTheProfileOpensTheEmergencyChat() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorProfileActivity.class).putExtra("doctor_uin", 200001);
        DoctorProfileActivity profile = Robolectric.buildActivity(DoctorProfileActivity.class, intent).setup().get();
        TextView quick = (TextView) profile.findViewById(R.id.tv_quick_consult);
        until(() -> "快速问诊".contentEquals(quick.getText()));
        profile.findViewById(R.id.layout_quick_consult).performClick();
        // chatState reaching 4 is the wait before the started activity is checked; the emergency
        // chat must be the next activity.
        until(() -> UserSession.chatState == 4);
        assertEquals(EmergencyChatActivity.class.getName(), nextStarted(profile));
        assertEquals(4, UserSession.chatState);
    }

    @Test
    public void commentsOfADoctorOpenFromTheProfile() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorProfileActivity.class).putExtra("doctor_uin", 200001);
        DoctorProfileActivity profile = Robolectric.buildActivity(DoctorProfileActivity.class, intent).setup().get();
        // Comments open without a login; the intent must carry the doctor's uin, and the test
        // builds DoctorCommentActivity from it because Robolectric does not launch started
        // activities.
        profile.findViewById(R.id.text_doctor_comment).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(200001, next.getIntExtra("doctor_uin", 0));
        DoctorCommentActivity comments = Robolectric.buildActivity(DoctorCommentActivity.class, next).setup().get();
        until(() -> visibleTexts(comments).contains("小雨妈妈"));
        List<String> shown = visibleTexts(comments);
        assertTrue(shown.toString(), shown.contains("小雨妈妈"));
    }

    @Test
    public void evaluatingAFreeConsultThanksOnceAndRefusesTwice() throws Exception {
        String phone = login();
        long sheet = Long.parseLong(field(admin("/admin/consult/create?phone=" + phone + "&text=cough&doctor_uin=200002"), "sheet_id"));
        admin("/admin/consult/reply?sheet_id=" + sheet + "&text=rest");
        // The Consult is built by hand with the server's sheet id and the doctor's id and name;
        // evaluate_type 1 pairs with the consult extra, as type 2 pairs with a conversation below.
        Consult consult = new Consult();
        consult.setConsultId(sheet);
        consult.setDoctorId(200002);
        consult.setDoctorName("陈静");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorEvaluateActivity.class)
                .putExtra("evaluate_type", 1).putExtra("consult", consult);
        DoctorEvaluateActivity first = Robolectric.buildActivity(DoctorEvaluateActivity.class, intent).setup().get();
        first.findViewById(R.id.btn_submit).performClick();
        until(() -> dialogSays("陈静医生"));  // the doctor's thanks from the answer
        assertTrue(dialogSays("陈静医生"));

        // A second screen with the same intent submits again for the same sheet; it must show the
        // already-evaluated toast, enable the button again and stay open.
        DoctorEvaluateActivity second = Robolectric.buildActivity(DoctorEvaluateActivity.class, intent).setup().get();
        second.findViewById(R.id.btn_submit).performClick();
        // Waiting for the button to be enabled again is how the test knows the refusal has come
        // back.
        until(() -> second.findViewById(R.id.btn_submit).isEnabled());
        assertEquals("您已经评价过了", ShadowToast.getTextOfLatestToast());
        assertTrue(second.findViewById(R.id.btn_submit).isEnabled());
        assertFalse(second.isFinishing());
    }

    @Test
    public void evaluatingAnEndedEmergencyThanksTheDoctor() throws Exception {
        String phone = login();
        String created = admin("/admin/conversation/create?phone=" + phone + "&doctor_uin=200004");
        long id = Long.parseLong(field(created, "conversation_id"));
        // order_number is cut from the create reply with a regex; if the key is absent replaceAll
        // leaves the whole reply unchanged and that is passed on as the order.
        String order = created.replaceAll(".*\"order_number\":\"([^\"]+)\".*", "$1");
        // The order of these calls is fund, pay, accept, end, so the evaluation below is made on
        // an ended conversation paid from balance.
        admin("/admin/balance?phone=" + phone + "&add=100000");
        admin("/admin/order/pay_with_balance?order_number=" + order);
        admin("/admin/conversation/accept?conversation_id=" + id);
        admin("/admin/conversation/end?conversation_id=" + id);
        Conversation conversation = new Conversation();
        conversation.setConversationId(id);
        conversation.setDoctorUin(200004);
        conversation.setDoctorName("张晓燕");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorEvaluateActivity.class)
                .putExtra("evaluate_type", 2).putExtra("conversation", conversation);
        DoctorEvaluateActivity evaluate = Robolectric.buildActivity(DoctorEvaluateActivity.class, intent).setup().get();
        evaluate.findViewById(R.id.btn_submit).performClick();
        // evaluate_type 2 with the conversation extra must end in a dialog naming the doctor, 张晓燕.
        until(() -> dialogSays("张晓燕医生"));
        assertTrue(dialogSays("张晓燕医生"));
    }
}
