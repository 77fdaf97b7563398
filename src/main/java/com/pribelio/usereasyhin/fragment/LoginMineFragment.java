/*
 * Renders the logged-in user's profile page: the avatar and name, the pregnancy day count for
 * clientType 1, and badge icons for inquiries, balance, cash coupons, feedback and system
 * messages. initViews binds the click targets and badges and sets their first state from the
 * session, preferences and NotificationHelper. onChildClick routes each tap to its screen. The
 * onEventMainThread overloads update single badges or the profile when integer codes or a
 * ConsultCache arrive. refreshUserInfo also reruns when the login screen returns RESULT_OK for
 * request code 3000.
 */
package com.pribelio.usereasyhin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.protocol.GetPersonalInfoRequest;
import com.pribelio.common.utils.DateUtil;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.common.utils.SharePreferenceUtil;
import com.pribelio.usereasyhin.activity.AddBabyActivity;
import com.pribelio.usereasyhin.activity.BabyInfoActivity;
import com.pribelio.usereasyhin.activity.CashCouponActivity;
import com.pribelio.usereasyhin.activity.ConsumeActivity;
import com.pribelio.usereasyhin.activity.HomePageActivity;
import com.pribelio.usereasyhin.activity.MyBalanceActivity;
import com.pribelio.usereasyhin.activity.MyDoctorActivity;
import com.pribelio.usereasyhin.activity.MyWarrantyActivity;
import com.pribelio.usereasyhin.activity.RecordListActivity;
import com.pribelio.usereasyhin.activity.SettingActivity;
import com.pribelio.usereasyhin.activity.SystemMsgActivity;
import com.pribelio.usereasyhin.activity.UserInfoActivity;
import com.pribelio.usereasyhin.database.Baby;
import com.pribelio.usereasyhin.database.ConsultHelper;
import com.pribelio.usereasyhin.database.ConversationHelper;
import com.pribelio.usereasyhin.event.ConsultCache;
import com.pribelio.usereasyhin.hx.activity.HXFeedbackActivity;
import com.pribelio.usereasyhin.session.BabyCache;
import com.pribelio.usereasyhin.session.NotificationHelper;
import com.pribelio.usereasyhin.session.UserSession;

import java.util.List;

/**
 * 登录后的Fragment
 *
 */
public class LoginMineFragment extends UserBaseFragment {
    public static final String TAG = LoginMineFragment.class.getSimpleName();
    private ImageView inquiryRecordNotice;
    private ImageView balanceNotice;
    private ImageView cashCouponNotice;
    private ImageView mineNotice;
    private ImageView systemMsgNotice;
    private ImageView avatarView;
    private TextView nameView;
    private TextView dueDateView;
    /**
     * When true, the next onResume reloads the profile once and then clears the flag.
     */
    private boolean needsRefresh;

    @Override
    protected boolean isArgsEnabled() {
        return true;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //保存当前Fragment的View实例
        if (detachContentView() == null) {
            View fragView = inflater.inflate(R.layout.fragment_login_mine, container, false);
            // Binding and filling happen only when detachContentView() returns null. Here
            // initViews runs before initContentLayout.
            this.initViews(fragView);
            initContentLayout(fragView);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
	}

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            this.refreshUserInfo();
            needsRefresh = false;
        }
    }

    private void initViews(View fragView) {
        // Each of these eleven targets gets this fragment as its listener, and onChildClick has a
        // case for every one of their ids, so an id added here needs a case there.
        fragView.findViewById(R.id.layout_inquiry_record).setOnClickListener(this);
        fragView.findViewById(R.id.text_setting).setOnClickListener(this);
        fragView.findViewById(R.id.layout_cash_coupon).setOnClickListener(this);
        fragView.findViewById(R.id.text_consumption_record).setOnClickListener(this);
        fragView.findViewById(R.id.rl_feedback).setOnClickListener(this);
        fragView.findViewById(R.id.layout_login).setOnClickListener(this);
        fragView.findViewById(R.id.my_baby).setOnClickListener(this);
        fragView.findViewById(R.id.my_doctor).setOnClickListener(this);
        fragView.findViewById(R.id.layout_balance).setOnClickListener(this);
        fragView.findViewById(R.id.text_my_warranty).setOnClickListener(this);
        fragView.findViewById(R.id.layout_system_message).setOnClickListener(this);
        inquiryRecordNotice = (ImageView) fragView.findViewById(R.id.iv_inquiry_record_notification);
        systemMsgNotice = (ImageView) fragView.findViewById(R.id.iv_system_msg_notification);
        avatarView = (ImageView) fragView.findViewById(R.id.img_mom_avatar);
        nameView = (TextView) fragView.findViewById(R.id.text_mom_name);
        dueDateView = (TextView) fragView.findViewById(R.id.text_due_date);
        mineNotice = (ImageView) fragView.findViewById(R.id.iv_notification);
        balanceNotice = (ImageView) fragView.findViewById(R.id.iv_balance_notification);
        cashCouponNotice = (ImageView) fragView.findViewById(R.id.iv_cash_coupon_notification);
        // Both refresh calls write to the fields assigned just above, so they must come after the
        // findViewById calls.
        this.refreshUserInfo();
        this.refreshInquiryBadge();
        // The system-message badge follows isConsulting() only under HomePageActivity. Under any
        // other host it keeps the visibility set in the layout.
        if (getActivity() instanceof HomePageActivity) {
            HomePageActivity pageActivity = (HomePageActivity) getActivity();
            systemMsgNotice.setVisibility(pageActivity.isConsulting() ? View.VISIBLE : View.GONE);
        }
        if (NotificationHelper.isCashCouponNotificationEnabled(getActivity())) {
            cashCouponNotice.setVisibility(View.VISIBLE);
        }else {
            cashCouponNotice.setVisibility(View.GONE);
        }
        if (NotificationHelper.hasFeedbackMessage(getActivity())) {
            mineNotice.setVisibility(View.VISIBLE);
        }else {
            mineNotice.setVisibility(View.GONE);
        }
        // The balance badge reads the "myBalanceNotification" preference directly, the same key
        // that event code 24 rereads later.
        boolean hasNewBalance = SharePreferenceUtil.getBoolean(getActivity(), "myBalanceNotification");
        balanceNotice.setVisibility(hasNewBalance ? View.VISIBLE : View.GONE);
    }

    private void refreshUserInfo() {
        GetPersonalInfoRequest.PersonalInfoEntity info = UserSession.getPersonalInfo();
        // With no cached personal info, nothing is changed and the views keep their inflated
        // content.
        if (info != null) {
            ImageLoaderUtils.loaderAvatar(info.getHeadUrl(), avatarView, R.mipmap.ic_mom_default);
            String name = UserSession.getPersonalInfo().getClientName();
            if (info.getClientType() == 1) {//准妈妈
                dueDateView.setVisibility(View.VISIBLE);
                int day = DateUtil.getPregnantDay(UserSession.getPersonalInfo().getExpectedDay(),false);
                // A result of -1 shows the due_date_invalid string. Any other value is split into
                // weeks and days: 45 gives 45 / 7 = 6 and 45 % 7 = 3, so "孕6周+3天". A value of 5
                // gives 0 weeks, so only "孕5天" is shown.
                if (day == -1) {
                    dueDateView.setText(R.string.due_date_invalid);
                }else {
                    int dayB = day % 7;
                    int weeks = day / 7;
                    if (weeks == 0) {
                        dueDateView.setText("孕" + dayB + "天");
                    }else {
                        dueDateView.setText("孕" + day / 7 + "周+" + dayB + "天");
                    }
                }
            }else {
                // Client types other than 1 hide the due-date line completely.
                dueDateView.setVisibility(View.GONE);
            }
            nameView.setText(name);
        }
    }

    @Override
    public void onChildClick(View v) {
        // super runs first. Ids without a case below fall through with no action.
        super.onChildClick(v);
        switch (v.getId()) {
            case R.id.layout_login:
                openLogin();
                break;
            case R.id.layout_inquiry_record:
                openInquiryRecord();
                break;
            case R.id.my_doctor:
                MyDoctorActivity.launch(getActivity());
                break;
            case R.id.my_baby:
                openMyBaby();
                break;
            case R.id.layout_cash_coupon:
                openCashCoupon();
                break;
            case R.id.text_consumption_record:
                ConsumeActivity.start(getActivity());
                break;
            case R.id.layout_balance:
                openBalance();
                break;
            case R.id.text_my_warranty:
                MyWarrantyActivity.launch(getActivity());
                break;
            case R.id.layout_system_message:
                SystemMsgActivity.start(getActivity());
                break;
            case R.id.rl_feedback:
                openFeedback();
                break;
            case R.id.text_setting:
                openSetting();
                break;
        }
    }

    private void openBalance() {
        MyBalanceActivity.start(getActivity());
        // The balance screen opens first. Then, only if the balance notification flag is on,
        // requestFeedbackCount is called with 1; openCashCoupon uses 2 for its own flag.
        if (NotificationHelper.isBalanceNotificationEnabled(getActivity())) {
            NotificationHelper.requestFeedbackCount(getActivity(), 1);
        }
    }

    private void openMyBaby() {
        List<Baby> babyList = BabyCache.getBabies();
        // A null or empty cached baby list opens AddBabyActivity with 0 instead of the baby info
        // screen.
        if(babyList != null && babyList.size() > 0){
            BabyInfoActivity.start(getActivity());
        }else {
            AddBabyActivity.launch(getActivity(), 0);
        }
    }

    private void openFeedback() {
        HXFeedbackActivity.startChat(getActivity());
    }

    public void openCashCoupon() {
        CashCouponActivity.start(getActivity());
        if (NotificationHelper.isCashCouponNotificationEnabled(getActivity())) {
            NotificationHelper.requestFeedbackCount(getActivity(), 2);
        }
    }

    private void openLogin() {
        // Request code 3000 must match the check in onActivityResult, which reloads the profile on
        // RESULT_OK.
        UserInfoActivity.startUserInfo(getActivity(), 3000);
    }

    private void openInquiryRecord() {
        RecordListActivity.start(getActivity());
    }

    private void openSetting() {
        SettingActivity.start(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result code is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 3000) {
            this.refreshUserInfo();
        }
    }

    public void onEventMainThread(Integer brocast){
        // The Integer is unboxed for each comparison. Code 10 reloads the profile. Codes 4, 17 and
        // 11 recount the inquiry badge. Codes 24 and 25 reread the balance and cash-coupon
        // preferences. Codes 26 and 27 show and hide the system-message badge. Code 28 rechecks
        // feedback. Any other code is ignored.
        if(brocast == 10){
            refreshUserInfo();
        }else if(brocast == 4
                || brocast == 17
                || brocast == 11) {
            this.refreshInquiryBadge();
        } else if (brocast == 24) {
            boolean hasNewNoticed = SharePreferenceUtil.getBoolean(getActivity(), "myBalanceNotification");
            balanceNotice.setVisibility(hasNewNoticed ? View.VISIBLE : View.GONE);
        } else if (brocast == 25) {
            // This branch reads the "cashCouponNotification" preference, whereas initViews asks
            // NotificationHelper for the same badge.
            boolean hasNewCashCoupon = SharePreferenceUtil.getBoolean(getActivity(), "cashCouponNotification");
            cashCouponNotice.setVisibility(hasNewCashCoupon ? View.VISIBLE : View.GONE);
        }else if(brocast == 26){
            systemMsgNotice.setVisibility(View.VISIBLE);
        }else if(brocast == 27){
            systemMsgNotice.setVisibility(View.GONE);
        }else if(brocast == 28){
            mineNotice.setVisibility(NotificationHelper.hasFeedbackMessage(getActivity()) ? View.VISIBLE : View.GONE);
        }
    }

    public void onEventMainThread(ConsultCache cache) {
        // Any non-null cache triggers a recount, and its contents are not read.
        if (cache != null) {
            this.refreshInquiryBadge();
        }
    }

    private void refreshInquiryBadge() {
        // The view is null until initViews binds it, so events that arrive earlier are skipped.
        if (inquiryRecordNotice != null) {
            int inquiryCount = ConsultHelper.getTotalCount();
            int msgCount = ConversationHelper.getUnreadTotal();
            // The badge shows when consults plus unread messages exceed zero, for example 0 + 2.
            // INVISIBLE, rather than GONE, keeps the icon's layout space when it is hidden.
            int visibility = (inquiryCount + msgCount) > 0 ? View.VISIBLE : View.INVISIBLE;
            inquiryRecordNotice.setVisibility(visibility);
        }
    }
}
