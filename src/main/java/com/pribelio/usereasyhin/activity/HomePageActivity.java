/*
 * Hosts the main screen's five tabs and keeps their badges and the floating consult button in step
 * with session state. onCreate sends a user with no cached personal info to login. Otherwise it
 * takes the starting tab and sub-tab from saved state or the launch intent, builds the tabs, and
 * requests system messages and notification settings. After that, EventBus integer codes,
 * ConsultCache and IntPair events drive updateRedPoint, refreshNotification, tab switches and
 * updateConsultState, and onResume also runs updateConsultState. The consulting and notice flags
 * are shared state that updateRedPoint folds into one red point on tab 4.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.bbmm.share.R;
import com.pribelio.common.utils.ActivityManager;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.common.utils.SharePreferenceUtil;
import com.pribelio.usereasyhin.callback.BackHandledListener;
import com.pribelio.usereasyhin.database.ConsultHelper;
import com.pribelio.usereasyhin.database.Conversation;
import com.pribelio.usereasyhin.database.ConversationHelper;
import com.pribelio.usereasyhin.event.ConsultCache;
import com.pribelio.usereasyhin.event.IntPair;
import com.pribelio.usereasyhin.fragment.BackHandledFragment;
import com.pribelio.usereasyhin.fragment.ConsultFragment;
import com.pribelio.usereasyhin.fragment.DoctorListFragment;
import com.pribelio.usereasyhin.fragment.EncyclopediaFragment;
import com.pribelio.usereasyhin.fragment.HomeFragment;
import com.pribelio.usereasyhin.fragment.LoginMineFragment;
import com.pribelio.usereasyhin.session.CurrentChatState;
import com.pribelio.usereasyhin.session.NotificationHelper;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.utils.EventTracker;
import com.pribelio.usereasyhin.utils.HomeTabTips;
import com.pribelio.usereasyhin.utils.ToastUtil;
import com.pribelio.usereasyhin.view.ConsultView;
import com.pribelio.usereasyhin.view.EHFragmentTabHost;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class HomePageActivity extends BaseActivity implements BackHandledListener {

    /**
     * 当前显示的页面
     */
    public static int currentTabIndex = 0;
    /**
     * Time in ms of the last back press that showed the exit toast; it starts at zero, so the
     * first press always shows the toast.
     */
    private long lastBackPressTime;
    /**
     * tabIconIds, tabTitles and tabFragmentClasses are parallel arrays indexed by tab position;
     * index 2 has icon 0 because that tab gets a blank indicator.
     */
    private int[] tabIconIds;
    private String[] tabTitles;
    private Class<?>[] tabFragmentClasses;
    private int initialTab;
    private EHFragmentTabHost tabHost;
    private ConsultView consultView;
    /**
     * The four flags are each OR-ed into the single red point by updateRedPoint; consultingFlag
     * follows codes 26 and 27.
     */
    private boolean consultingFlag, hasAppointmentNotice, hasPrescriptionNotice, hasConsultNotice;
    /**
     * Set through onBackHandled; null until a fragment registers.
     */
    private BackHandledFragment backHandledFragment;
    /**
     * -1 means no sub-tab was requested, and then no fragment gets arguments.
     */
    private int initialSubTab = -1;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, HomePageActivity.class);
        activity.startActivity(intent);
    }

    /**
     * onCreate reads both extras back; subTab reaches only the fragment at index tab, and -1 means
     * none.
     */
    public static void startWithTabs(Activity activity,int tab,int subTab){
        Intent intent = new Intent(activity, HomePageActivity.class);
        intent.putExtra("key_tab", tab);
        intent.putExtra("key_sub_tab", subTab);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page, false);
        setBackEnabled(false);
        // The login check runs before any extra is read, so a launch without personal info ignores
        // key_tab and key_sub_tab.
        if(com.pribelio.usereasyhin.session.UserSession.getPersonalInfo() == null) {
            LoginActivity.start(this);
            finish();
        } else {
            // Saved state takes priority over the intent, so a recreated screen reopens the tab
            // the user was on rather than the one it was launched with.
            if(savedInstanceState != null){
                initialTab = savedInstanceState.getInt("key_tab", 0);
                initialSubTab = savedInstanceState.getInt("key_sub_tab", -1);

            }else{
                initialTab = getIntent().getIntExtra("key_tab", 0);
                initialSubTab = getIntent().getIntExtra("key_sub_tab", -1);
            }
            initTabs();
            reportHomeUv();
            NotificationHelper.requestSystemMessage(this);
            NotificationHelper.requestNotificationSettings(this);
            // A login guide still open under this page (a login went on from it) closes on 100.
            EventBus.getDefault().post(100);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back by onCreate on recreation. No tab host exists when login was started instead.
        if (tabHost != null) {
            outState.putInt("key_tab", tabHost.getCurrentTab());
            outState.putInt("key_sub_tab", initialSubTab);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // chatState can change while another screen is on top, so the consult button is redrawn on
        // every return.
        updateConsultState(UserSession.chatState);
    }

    /**
     * Sends the Umeng home_uv event at most once per day key by comparing against the key stored
     * in preferences.
     */
    private void reportHomeUv() {
        Calendar cal = Calendar.getInstance();
        String date1 = cal.get(Calendar.YEAR) + "";
        // The key joins the year, Calendar's zero-based month and the day of month with no
        // separators; any difference from the stored key counts as a new day.
        String date2 = date1 + cal.get(Calendar.MONTH);
        String date3 = date2 + cal.get(Calendar.DATE);
        String lastReportDate = SharePreferenceUtil.getString(this, keyPrefix + "report_home_uv_time");
        if (!lastReportDate.equals(date3)) {
            com.umeng.analytics.MobclickAgent.onEvent(this, "home_uv");
            SharePreferenceUtil.putString(this, keyPrefix + "report_home_uv_time", date3);
        }
    }

    /**
     * 主页TAB选项卡
     */
    private void initTabs() {
        // The tab loop takes its length from tabFragmentClasses, so all three arrays must keep the
        // same length and order.
        tabTitles = new String[]{"首页", "百科", "问诊", "名医馆", "我"};
        tabFragmentClasses = new Class<?>[]{HomeFragment.class, EncyclopediaFragment.class, ConsultFragment.class, DoctorListFragment.class, LoginMineFragment.class};
        tabIconIds = new int[]{R.drawable.selector_menu_home, R.drawable.selector_menu_cyclopedia, 0,R.drawable.selector_menu_hospital, R.drawable.selector_menu_mine};
        tabHost = (EHFragmentTabHost) this.findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        tabHost.setOnTabChangedListener(this::trackPage);
        for (int i = 0; i < tabFragmentClasses.length; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i));
            Bundle args = null;
            // Only the tab named by initialTab gets the sub-tab, passed to its fragment as the
            // key_sub_tab argument; every other tab gets null arguments.
            if(initialSubTab != -1 && i == initialTab){
                args = new Bundle();
                args.putInt("key_sub_tab", initialSubTab);
            }
            tabHost.addTab(tabSpec, tabFragmentClasses[i], args);
            tabHost.setTag(i);
        }
        tabHost.getTabWidget().setDividerDrawable(android.R.color.white);
        consultView = (ConsultView) this.findViewById(R.id.view_consult);
        consultView.setConsultClickListener(this);
        // Tab 0 needs no call here; any other starting tab is selected explicitly.
        if (initialTab != 0) {
            tabHost.setCurrentTab(initialTab);
        }
        // The feedback flag is read once here, while the appointment and prescription flags stay
        // false until their codes arrive.
        hasConsultNotice = NotificationHelper.hasFeedbackMessage(this);
        updateRedPoint();
        refreshNotification();
    }

    /**
     * Runs on every tab change. It stores the new index in the static currentTabIndex, which
     * refreshNotification reads, and reports the page with the tab tag as its state.
     */
    void trackPage(String state) {
        currentTabIndex = tabHost.getCurrentTab();
        EventTracker.getInstance().trackPage(getClass().getSimpleName(), state);
    }

    /**
     * 创建选项卡
     *
     * @param position 位置
     */
    private View createTabView(int position) {
        // Position 2, the consult tab, gets an empty View as its indicator; the ConsultView button
        // switches to that tab instead.
        switch (position) {
            case 0:
                return createNormalTabView(position);
            case 1:
                return createNormalTabView(position);
            case 3:
                return createNormalTabView(position);
            case 4:
                return createNormalTabView(position);
            default:
                return new View(this);

        }
    }

    /**
     * 创建普通的TabView
     */
    private View createNormalTabView(int position) {
        // Inflated without a parent; the layout must contain img_tab, text_tab and the
        // img_notification badge that updateTabBadge and loadTabBadgeImage look up.
        View view = View.inflate(this, R.layout.view_normal_tab, null);
        ((ImageView) view.findViewById(R.id.img_tab)).setImageResource(tabIconIds[position]);
        ((TextView) view.findViewById(R.id.text_tab)).setText(tabTitles[position]);
        return view;
    }


    @Override
    public void onBackHandled(BackHandledFragment fragment) {
        // Stores the fragment that gets the first chance at back presses; a later call replaces
        // it.
        backHandledFragment = fragment;
    }

    /**
     * EventBus delivers posted Integer codes here on the main thread. Codes 26 and 27 set and
     * clear the consulting flag, 24 (balance), 25 (cash coupon) and 28 re-read notice flags, and
     * 33 reloads the tab 1 badge. Codes 4, 11 and 17 also recompute the red point.
     */
    public void onEventMainThread(Integer code) {
        // These codes refresh the consult button only while this activity is the current one;
        // otherwise onResume catches up when the user returns.
        if (code == 12 || code == 17 || code == 11) {
            if (ActivityManager.getInstance().isCurrentActivity(this.getClass())) {
                updateConsultState(UserSession.chatState);
            }
        } else if (code == 26) {
            consultingFlag = true;
            updateRedPoint();
        } else if (code == 27) {
            consultingFlag = false;
            updateRedPoint();
        } else if (code == 24) {
            hasAppointmentNotice = NotificationHelper.isBalanceNotificationEnabled(this);
            updateRedPoint();
        }  else if (code == 25) {
            hasPrescriptionNotice = NotificationHelper.isCashCouponNotificationEnabled(this);
            updateRedPoint();
        }  else if (code == 28) {
            hasConsultNotice = NotificationHelper.hasFeedbackMessage(this);
            updateRedPoint();
        }  else if (code == 33) {
            refreshNotification();
        }
        // This check runs after the chain above, so codes 11 and 17 both refresh the consult
        // button and recompute the red point.
        if ( code == 4 || code == 17 || code == 11 ){
            updateRedPoint();
        }
    }

    /**
     * A null cache is ignored; any other posted ConsultCache recomputes the red point, whose count
     * includes ConsultHelper totals.
     */
    public void onEventMainThread(ConsultCache consultCache) {
        if (consultCache != null) {
            updateRedPoint();
        }
    }

    /**
     * first selects the tab and second picks a follow-up: 2 opens cash coupons, 1 reposts code 21,
     * 3 opens the warranty page, and any other value does nothing more.
     */
    public void onEventMainThread(IntPair intPair) {
        tabHost.setCurrentTab(intPair.first);
        if (intPair.second == 2) {
            CashCouponActivity.start(this);
        } else if (intPair.second == 1) {
            EventBus.getDefault().post(21);
        } else if(intPair.second == 3){
            MyWarrantyActivity.launch(this);
        }
    }

    /**
     * Holds whichever of codes 26 or 27 arrived last; false before either arrives.
     */
    public boolean isConsulting() {
        return consultingFlag;
    }

    @Override
    public void onBackPressed() {
        // The registered fragment handles back first; the activity acts only when no fragment is
        // set or the fragment returns false.
        if (null == backHandledFragment || !backHandledFragment.onBackPressed()) {
            // Fragments on the back stack are popped one at a time before the exit logic applies.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                //如果第一次点击或者超过两秒后点击返回键,显示提示语
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    // Example: presses at 0 ms and 1500 ms close every activity, because the gap
                    // is within 2000 ms; a second press at 2500 ms instead shows this toast again
                    // and restarts the window.
                    ToastUtil.showShort("再按一次退出程序");
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    //结束应用
                    ActivityManager.getInstance().popAllActivity();
                }
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    protected void handleClick(View v) {
        super.handleClick(v);
        switch (v.getId()) {
            case R.id.btn_consult:
                goToConsult();
                break;
        }
    }

    private void goToConsult() {
        // States 4 and 6 open the chat for the current conversation; every other state switches to
        // the consult tab at index 2.
        int contro控制状态 = UserSession.chatState;
        if (contro控制状态 == 4 || contro控制状态 == 6) {
            EmergencyChatActivity.start(this, CurrentChatState.getCurrentConversation());
        } else {
            tabHost.setCurrentTab(2);
        }
    }

    /**
     * 更新Tab 红点状态
     *
     * @param tabIndex          tab位置
     * @param visibility        是否显示
     * @param imageRes          显示的资源
     * @param reqestWidthInDp   图片要求宽度(DP)
     * @param reqestHeightInDp  图片要求高度(DP)
     */
    private void updateTabBadge(int tabIndex, int visibility, int imageRes, int reqestWidthInDp, int reqestHeightInDp) {
        // Sizes the badge image on one tab view from the dp arguments, then shows it and sets its
        // image; updateRedPoint uses it for an 8 by 8 dp dot on tab 4.
        TabWidget tabWidget = tabHost.getTabWidget();
        View tabView = tabWidget.getChildTabViewAt(tabIndex);
        ImageView imageView = (ImageView) tabView.findViewById(R.id.img_notification);
        imageView.getLayoutParams().width = m.framework.utils.R.dipToPx(this, reqestWidthInDp);
        imageView.getLayoutParams().height = m.framework.utils.R.dipToPx(this, reqestHeightInDp);
        imageView.setVisibility(visibility);
        imageView.setImageResource(imageRes);
    }

    /**
     * 刷新通知
     */
    private void refreshNotification() {
        // A pending tip puts its icon as a badge on tab 1 until a refresh finds the user on that
        // tab; then the badge is hidden and the tip is marked shown, so later refreshes hide it.
        HomeTabTips.TabTips tabTips = HomeTabTips.getTabTips();
        if (tabTips != null && !tabTips.shown) {
            //当前是百科页
            if (currentTabIndex == 1) {
                loadTabBadgeImage(1, View.INVISIBLE, "");
                HomeTabTips.markTipsShown();
            } else {
                loadTabBadgeImage(1, View.VISIBLE, tabTips.tipsIcon);
            }
        } else {
            loadTabBadgeImage(1, View.INVISIBLE, "");
        }

    }

    /**
     * 加载TAB  图标
     * @param tabIndex   需要显示的tab
     * @param visibility 是否显示
     * @param url        图片url
     */
    private void loadTabBadgeImage(int tabIndex, int visibility, String url) {
        // A hidden badge still goes through the loader, with an empty url and a transparent
        // placeholder. The top margin of 8 is in raw pixels, and the cast requires the badge's
        // layout params to support margins.
        TabWidget tabWidget = tabHost.getTabWidget();
        View tabView = tabWidget.getChildTabViewAt(tabIndex);
        ImageView image = (ImageView) tabView.findViewById(R.id.img_notification);
        image.setVisibility(visibility);
        ImageLoaderUtils.loaderImage(url, image, R.color.transparent);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)image.getLayoutParams();
        layoutParams.topMargin = 8;
        image.setLayoutParams(layoutParams);
    }

    /**
     *更新 我 TAB 小红点
     */
    private void updateRedPoint() {
        // Example: no unread items and all flags false hides the dot; one unread conversation, or
        // consultingFlag alone, shows it.
        int unreadCount = ConsultHelper.getTotalCount() + ConversationHelper.getUnreadTotal();
        int visibility = (unreadCount > 0 || consultingFlag || hasAppointmentNotice || hasPrescriptionNotice || hasConsultNotice) ? View.VISIBLE : View.INVISIBLE;
        updateTabBadge(4, visibility, R.drawable.ic_red_point, 8, 8);
    }

    private void updateConsultState(int controlState) {
        Conversation currentConversation;
        // Maps chatState onto ConsultView states; any state not listed here leaves the button as
        // it was.
        switch (controlState) {
            case 0:
            case 1:
                consultView.setState(1);
                break;
            case 4:
                currentConversation = CurrentChatState.getCurrentConversation();
                // Only conversation state 1 shows the waiting countdown, with the sync time as its
                // maximum and the normal remaining time as progress; any other conversation state
                // falls back to view state 1.
                int consultState = currentConversation.getState();
                if (consultState == 1) {
                    consultView.cancelCountdown();
                    consultView.setMaxTime(currentConversation.getSyncTime());
                    long leftTime = CurrentChatState.getNormalRemaining();
                    consultView.setProgressTime(leftTime);
                    consultView.setState(4);
                    consultView.setWaitingTag(currentConversation.getConversationId());
                } else {
                    consultView.setState(1);
                }
                break;
            case 6:
                // The guide is offered on every state 6 refresh, but showConsultGuide shows it
                // only once.
                showConsultGuide();
                currentConversation = CurrentChatState.getCurrentConversation();
                int unreadCount = currentConversation.getUnreadMessageCount();
                // With no unread messages the button shows the emergency countdown against the
                // service time; otherwise it shows the unread count in view state 3.
                if (unreadCount == 0) {
                    long remaining = CurrentChatState.getEmergencyRemaining();
                    // Logs the remaining milliseconds as minutes; for example, 90000 ms prints
                    // 1.5.
                    LogUtils.d("剩余时间:" + ((float)remaining * 1F / 1000F / 60F));
                    consultView.cancelCountdown();
                    consultView.setMaxTime(currentConversation.getServiceTime());
                    consultView.setProgressTime(remaining);
                    consultView.setState(2);
                    consultView.setIngTag(currentConversation.getConversationId());
                } else {
                    consultView.setMessageCount(unreadCount);
                    // setState(3) is skipped when the view is already in state 3, so repeated
                    // refreshes only update the count.
                    if (consultView.getState() != 3) {
                        consultView.setState(3);
                    }
                }
                break;
        }
    }

    private void showConsultGuide() {
        // The flag defaults to true, so the first call covers the window with the guide image and
        // then stores false; tapping the image removes it.
        boolean showEmergencyConsultGuide = com.pribelio.common.utils.SharePreferenceUtil.getBoolean(this, "home_consult_guide", true);
        if (showEmergencyConsultGuide) {
            ImageView guideImage = new ImageView(this);
            guideImage.setOnClickListener(HomePageActivity::removeFromParent);
            guideImage.setBackgroundResource(R.drawable.ic_home_guide_step_4);
            ((ViewGroup) getWindow().getDecorView()).addView(guideImage, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            com.pribelio.common.utils.SharePreferenceUtil.putBoolean(this, "home_consult_guide", false);
        }
    }

    /**
     * Detaches a view from its parent; it is the guide image's click handler.
     */
    static void removeFromParent(View view) {
        ((ViewGroup) view.getParent()).removeView(view);
    }

}
