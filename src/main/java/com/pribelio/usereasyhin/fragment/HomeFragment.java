package com.pribelio.usereasyhin.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.entity.Doctor;
import com.pribelio.common.protocol.GetConsultDoctorListRequest;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.common.utils.SharePreferenceUtil;
import com.pribelio.common.view.StateLayout;
import com.pribelio.usereasyhin.activity.AddBabyActivity;
import com.pribelio.usereasyhin.activity.HomePageActivity;
import com.pribelio.usereasyhin.activity.PeriodTipsDetailsActivity;
import com.pribelio.usereasyhin.adapter.PeriodPagerAdapter;
import com.pribelio.usereasyhin.entity.HomeActivityWrap;
import com.pribelio.usereasyhin.entity.PatientPeriod;
import com.pribelio.usereasyhin.popup.HomeActivityPopup;
import com.pribelio.usereasyhin.request.DoctorListRequest;
import com.pribelio.usereasyhin.request.PatientPeriodRequest;
import com.pribelio.usereasyhin.ui.dialog.BaseDialog;
import com.pribelio.usereasyhin.utils.ConfigManager;
import com.pribelio.usereasyhin.utils.EventTracker;
import com.pribelio.usereasyhin.utils.SerializeUtil;
import com.pribelio.usereasyhin.utils.ToastUtil;
import com.pribelio.usereasyhin.utils.UserInfoCache;
import com.pribelio.usereasyhin.view.HomeGuideView;
import com.pribelio.usereasyhin.view.HomePeriodTipsView;
import com.pribelio.usereasyhin.view.PeriodDescriptionView;
import com.pribelio.usereasyhin.view.PeriodNavButton;
import com.pribelio.usereasyhin.view.PeriodPagerScript;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 首页: the periods of the current patient (the mother, or one of her babies) as pages, opened on
 * the patient's own period, with the patient's tips running above them and the doctors she
 * recently consulted (or, without any, her own doctors) on every page.
 *
 * The period info comes from the packet server (209) and is cached under PatientPeriod.TAG, so the
 * last known pages show at once on the next start.
 */
public class HomeFragment extends UserBaseFragment {

    /**
     * True when the doctors shown are the user's own doctors (413) because she has consulted none
     * yet; the pages then offer "我要问医生" instead of "最近咨询的医生".
     */
    boolean doctorsLoaded;
    PatientPeriod periodInfo;
    PatientPeriod.Patient currentPatient;
    List<PatientPeriod.Period> periodList;
    View btnBabyBirth;

    private List<Doctor> doctors;
    private TextView titleText;
    private TextView switchPatientText;
    private HomePeriodTipsView tipsView;
    private PeriodPagerScript periodTabs;
    private PeriodDescriptionView descriptionView;
    private ViewPager viewPager;
    private PeriodNavButton currentPeriodButton;
    private PeriodPagerAdapter pagerAdapter;
    /**
     * The server's latest answer; a cached one that comes later is not shown over it.
     */
    private PatientPeriod freshPeriod;
    /** Attached only while there is a patient: it reads the current patient's type. */
    private final HomePageChangeListener pageListener = new HomePageChangeListener(this);
    /**
     * Page of the current patient's own period in periodList.
     */
    private int currentPeriodIndex;
    /**
     * One line per tip symbol of the current patient, in the order of tipSymbols.
     */
    private final List<CharSequence> tipLines = new ArrayList<>();
    private final List<PatientPeriod.TipsSymbol> tipSymbols = new ArrayList<>();
    /** The activities popup shows once while this home page lives. */
    private boolean activityPopupShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (detachContentView() == null) {
            View rootView = inflater.inflate(R.layout.fragment_home, container, false);
            StateLayout stateLayout = (StateLayout) rootView.findViewById(R.id.state_layout);
            setViews(rootView, stateLayout);
            stateLayout.setOnTryConnectionListener(this);
            initViews(rootView);
            // Views built again (after the tab was left) start without pages, like the first time.
            pagerAdapter = null;
            periodInfo = null;
            freshPeriod = null;
            // The cached pages show first; the server's answer replaces them.
            showLoading();
            SerializeUtil.loadAsync(PatientPeriod.TAG, HomePeriodCallback.create(this));
            requestPeriod();
            requestConsultDoctors();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initViews(View rootView) {
        titleText = (TextView) rootView.findViewById(R.id.text_home_title);
        switchPatientText = (TextView) rootView.findViewById(R.id.text_switch_patient);
        switchPatientText.setOnClickListener(this);
        tipsView = (HomePeriodTipsView) rootView.findViewById(R.id.view_period_tips);
        tipsView.setOnTipClickListener(this::onTipClick);
        periodTabs = (PeriodPagerScript) rootView.findViewById(R.id.view_period_tabs);
        descriptionView = (PeriodDescriptionView) rootView.findViewById(R.id.view_period_description);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_period_pager);
        currentPeriodButton = (PeriodNavButton) rootView.findViewById(R.id.btn_current_period);
        currentPeriodButton.setOnClickListener(this);
        btnBabyBirth = rootView.findViewById(R.id.btn_baby_birth);
        btnBabyBirth.setOnClickListener(this);
        rootView.getViewTreeObserver().addOnScrollChangedListener(HomeScrollListener.create(this));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitleOnScroll();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        tipsView.setTips(tipLines);
        showGuide();
        getView().post(this::showActivityPopup);
    }

    /**
     * The server's activities (the config file operating_activities.json) over the home page, when
     * it is in front.
     */
    private void showActivityPopup() {
        HomeActivityWrap activities = ConfigManager.getInstance().getHomeActivityWrap();
        if (activityPopupShown || !isResumed() || activities == null || activities.activityList == null
                || activities.activityList.isEmpty()) {
            return;
        }
        HomeActivityPopup popup = new HomeActivityPopup(getActivity());
        popup.bindData(activities);
        popup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        activityPopupShown = popup.isShowing();
    }

    public void onEventMainThread(String configName) {
        if ("operating_activities".equals(configName)) {
            showActivityPopup();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        tipsView.stopScroll();
    }

    private void requestPeriod() {
        PatientPeriodRequest request = new PatientPeriodRequest();
        request.registerListener(0, HomePeriodSuccessListener.create(this), HomePeriodErrorListener.create(this));
        request.submit();
    }

    private void requestConsultDoctors() {
        GetConsultDoctorListRequest request = new GetConsultDoctorListRequest(getActivity());
        request.setUserId(app.getSessionUserId());
        request.registerListener(0, HomeListListener.create(this), HomeErrorListener.create(this));
        request.submit();
    }

    void onPeriodLoaded(int requestId, PatientPeriod result) {
        SerializeUtil.saveAsync(PatientPeriod.TAG, result, null);
        freshPeriod = result;
        applyPeriodInfo(result);
    }

    void onPeriodError(int requestId, int errorCode, int subCode, String message) {
        // Codes above -4 are local (network) failures; lower ones carry the server's message.
        if (errorCode > -4) {
            ToastUtil.showShortResource(R.string.network_exception);
        } else {
            ToastUtil.showShort(message);
        }
        // Pages already shown (from the cache) stay; with none, the reload state shows.
        if (periodInfo == null) {
            showNoNetwork();
        }
    }

    /**
     * Recently consulted doctors (361). Without any, the user's own doctors (413) are asked for.
     */
    void onConsultDoctorsLoaded(int requestId, List result) {
        if (result != null && !result.isEmpty()) {
            setDoctors(result, false);
        } else {
            DoctorListRequest request = new DoctorListRequest(app.getSessionUserId());
            request.registerListener(0, HomeListSuccessListener.create(this), HomeErrorDelegate.create(this));
            request.submit();
        }
    }

    void onConsultDoctorsError(int requestId, int errorCode, int subCode, String message) {
        // The pages show no doctor row then; a reload asks again.
    }

    void onDoctorsLoaded(int requestId, List result) {
        setDoctors(result, true);
    }

    void onDoctorsError(int requestId, int errorCode, int subCode, String message) {
    }

    @SuppressWarnings("unchecked")
    private void setDoctors(List result, boolean ownDoctors) {
        doctors = result;
        doctorsLoaded = ownDoctors;
        // The pages take the doctors when they are built, so built pages are built again.
        if (pagerAdapter != null) {
            buildPages();
        }
    }

    /**
     * Shows info (cached or fresh): keeps the patient shown before when it is still listed, else
     * takes the first one, and opens the pages on its period.
     */
    void applyPeriodInfo(PatientPeriod info) {
        if (info == null || getActivity() == null || (freshPeriod != null && info != freshPeriod)) {
            return;
        }
        periodInfo = info;
        List<PatientPeriod.Patient> patients = info.getPatientList();
        PatientPeriod.Patient patient = null;
        if (patients != null && !patients.isEmpty()) {
            patient = patients.get(0);
            if (currentPatient != null) {
                for (PatientPeriod.Patient p : patients) {
                    if (p.type == currentPatient.type && p.id == currentPatient.id) {
                        patient = p;
                        break;
                    }
                }
            }
        }
        switchPatientText.setVisibility(patients != null && patients.size() > 1 ? View.VISIBLE : View.GONE);
        showPatient(patient);
        showEmpty();
        showGuide();
    }

    private void showPatient(PatientPeriod.Patient patient) {
        currentPatient = patient;
        List<PatientPeriod.Period> momPeriods = periodInfo.getMomPeriodList();
        List<PatientPeriod.Period> babyPeriods = periodInfo.getBabyPeriodList();
        // The patient's pages are the list that holds its period.
        if (patient != null && indexOfPeriod(babyPeriods, patient.periodId) >= 0
                && indexOfPeriod(momPeriods, patient.periodId) < 0) {
            periodList = babyPeriods;
        } else if (momPeriods != null && !momPeriods.isEmpty()) {
            periodList = momPeriods;
        } else {
            periodList = babyPeriods != null ? babyPeriods : Collections.<PatientPeriod.Period>emptyList();
        }
        currentPeriodIndex = patient == null ? 0 : Math.max(0, indexOfPeriod(periodList, patient.periodId));

        viewPager.removeOnPageChangeListener(pageListener);
        if (patient != null) {
            // The encyclopedia pages open on this period (event 31).
            UserInfoCache cache = UserInfoCache.getInstance();
            cache.counter = patient.periodId;
            UserInfoCache.save(cache);
            EventBus.getDefault().post(31);
            viewPager.addOnPageChangeListener(pageListener);
        }
        buildTips(patient);
        buildPages();
    }

    private static int indexOfPeriod(List<PatientPeriod.Period> periods, int periodId) {
        if (periods != null) {
            for (int i = 0; i < periods.size(); i++) {
                if (periods.get(i).periodId == periodId) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void buildPages() {
        int page = pagerAdapter == null ? currentPeriodIndex : viewPager.getCurrentItem();
        pagerAdapter = new PeriodPagerAdapter(getChildFragmentManager(), periodList, doctors);
        viewPager.setAdapter(pagerAdapter);
        periodTabs.setViewPager(viewPager);
        descriptionView.setViewPager(viewPager, this::getPeriodDescription);
        currentPeriodButton.setViewPager(viewPager, currentPeriodIndex);
        if (page < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(page, false);
        }
        updatePageExtras(viewPager.getCurrentItem());
        updateTitleOnScroll();
    }

    private CharSequence getPeriodDescription(int position) {
        if (periodList == null || position >= periodList.size()) {
            return "";
        }
        PatientPeriod.Period period = periodList.get(position);
        ImageLoaderUtils.loaderImage(period.periodIcon, descriptionView.getIconView(), R.color.transparent);
        return period.periodDescription;
    }

    /**
     * The "back to the current period" button gives way on the current period's page, and the baby
     * button follows the page as HomePageChangeListener does on a change.
     */
    private void updatePageExtras(int position) {
        currentPeriodButton.post(() -> currentPeriodButton.setTranslationX(
                viewPager.getCurrentItem() == currentPeriodIndex ? currentPeriodButton.getWidth() : 0));
        btnBabyBirth.setVisibility(View.GONE);
        if (currentPatient != null && position < periodList.size()) {
            pageListener.onPageSelected(position);
        }
    }

    private void buildTips(PatientPeriod.Patient patient) {
        tipLines.clear();
        tipSymbols.clear();
        if (patient != null && patient.tipsList != null) {
            for (PatientPeriod.Tips tips : patient.tipsList) {
                if (tips.symbolList == null) {
                    continue;
                }
                for (PatientPeriod.TipsSymbol symbol : tips.symbolList) {
                    tipLines.add((tips.prefix == null ? "" : tips.prefix) + symbol.name);
                    tipSymbols.add(symbol);
                }
            }
        }
        tipsView.setTips(tipLines);
        tipsView.setVisibility(tipLines.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void onTipClick(int index, CharSequence tip) {
        EventTracker.getInstance().trackEvent(getClass().getSimpleName(), "period_tips");
        PeriodTipsDetailsActivity.launch(getActivity(), tipSymbols.get(index));
    }

    /**
     * The title names the period shown once its own heading has scrolled out of sight, and the
     * patient's period otherwise.
     */
    void updateTitleOnScroll() {
        if (titleText == null) {
            return;
        }
        CharSequence title = currentPatient != null ? currentPatient.periodName : "首页";
        if (pagerAdapter != null && periodList != null && viewPager.getCurrentItem() < periodList.size()) {
            Fragment page = pagerAdapter.getFragment(viewPager.getCurrentItem());
            View heading = page == null || page.getView() == null ? null
                    : page.getView().findViewById(R.id.text_period_description);
            if (heading != null && heading.isShown() && !heading.getGlobalVisibleRect(new Rect())) {
                title = periodList.get(viewPager.getCurrentItem()).periodName;
            }
        }
        titleText.setText(title);
    }

    /**
     * The mother's pregnancy is over: the add-baby screen, opened from home, records the baby and
     * makes the user a mother of a born baby.
     */
    void openAddBaby() {
        AddBabyActivity.launch(getActivity(), 0, true);
    }

    private void showGuide() {
        // Shown once, over the whole screen, when the home tab is in front with its pages.
        if (periodInfo == null || HomePageActivity.currentTabIndex != 0 || getActivity() == null
                || !isResumed()
                || !SharePreferenceUtil.getBoolean(getActivity(), SharePreferenceUtil.KEY_HOME_GUIDE, true)) {
            return;
        }
        ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        decorView.addView(new HomeGuideView(getActivity()), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        SharePreferenceUtil.putBoolean(getActivity(), SharePreferenceUtil.KEY_HOME_GUIDE, false);
    }

    @Override
    protected void onChildClick(View v) {
        super.onChildClick(v);
        switch (v.getId()) {
            case R.id.text_switch_patient:
                List<PatientPeriod.Patient> patients = periodInfo == null ? null : periodInfo.getPatientList();
                if (patients != null && patients.size() > 1) {
                    int next = (patients.indexOf(currentPatient) + 1) % patients.size();
                    pagerAdapter = null;
                    showPatient(patients.get(next));
                }
                break;
            case R.id.btn_current_period:
                viewPager.setCurrentItem(currentPeriodIndex);
                break;
            case R.id.btn_baby_birth:
                BaseDialog dialog = new BaseDialog(getActivity());
                dialog.setIconResource(R.mipmap.ic_add_baby_dialog);
                dialog.setContent("宝宝出生了？\n添加宝宝后，首页将陪伴宝宝成长。");
                dialog.setPositiveButton("添加宝宝", HomeRefreshCallback.create(this));
                dialog.setNegativeButton("取消", null);
                dialog.show();
                break;
        }
    }

    @Override
    public void onReloadClick(View v) {
        super.onReloadClick(v);
        showLoading();
        requestPeriod();
        requestConsultDoctors();
    }

    /**
     * 10: the profile changed (e.g. the baby was born), 30: the babies changed. Both change the
     * patients, so the period info is asked for again.
     */
    public void onEventMainThread(Integer code) {
        if (code == 10 || code == 30) {
            requestPeriod();
        }
    }
}
