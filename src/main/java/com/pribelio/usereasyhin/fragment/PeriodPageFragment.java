/*
 * Shows one patient period's page: a header from the period, a strip of up to three recently
 * consulted doctors handed in at creation, and disease tabs, disease labels and recommended
 * doctors that come from a server response. After the views are bound, refreshData reads the
 * cached JSON for the period's cache key. handleResponse draws that cache at once, or shows
 * loading when there is none, and in both cases then starts CaseListLoadTask. A successful fetch
 * saves the response's "result" object under the same key and runs it through parseResponse, the
 * same path the cache takes. parseResponse fills three list fields that renderAll draws, and the
 * checked radio button decides which tab renderDiseaseDetail shows. Clicks are dispatched by view
 * id in onChildClick, which opens activities or posts EventBus events.
 */
package com.pribelio.usereasyhin.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.entity.Doctor;
import com.pribelio.common.utils.DensityUtil;
import com.pribelio.common.utils.HttpUtils;
import com.pribelio.common.utils.ImageLoaderOptionUtils;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.common.utils.UiUtils;
import com.pribelio.common.view.StateLayout;
import com.pribelio.usereasyhin.activity.DiseaseDetailsActivity;
import com.pribelio.usereasyhin.activity.DoctorProfileActivity;
import com.pribelio.usereasyhin.activity.ImageBrowseActivity;
import com.pribelio.usereasyhin.activity.MyDoctorActivity;
import com.pribelio.usereasyhin.entity.Disease;
import com.pribelio.usereasyhin.entity.PatientPeriod;
import com.pribelio.usereasyhin.event.IntPair;
import com.pribelio.usereasyhin.utils.EventTracker;
import com.pribelio.usereasyhin.utils.SerializeUtil;
import com.pribelio.usereasyhin.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class PeriodPageFragment extends UserBaseFragment {

    /**
     * Set only by newInstance, not saved in onSaveInstanceState, so after the system recreates the
     * fragment it is null and renderLatelyDoctors hides the strip.
     */
    private List<Doctor> doctors;
    /**
     * Filled by parseResponse from "recommend_doctor_list"; it stays null when that key is
     * missing.
     */
    private List<Doctor> recommendDoctors;

    /**
     * Supplies periodId for the cache key and the request, and the header text; bindViews
     * dereferences it, so it must be set before the view is built.
     */
    private PatientPeriod.Period period;
    /**
     * Tabs from "disease_case_tab_list"; indices 0, 1 and 2 map to the first, second and third
     * radio buttons, and it is null until the first parse.
     */
    private List<Disease.Tab> diseaseTabs;
    /**
     * Labels from "disease_case_list", drawn as buttons in diseaseLayout.
     */
    private List<Disease.Label> diseaseLabels;
    private RadioGroup diseaseGroup;
    private RadioButton disease1Radio;
    private RadioButton disease2Radio;
    private RadioButton disease3Radio;
    private TextView descriptionText;
    private TextView solutionText;
    private TextView doctorInfoText;
    private ImageView doctorAvatar;
    /**
     * Each of the four image views carries the Disease.SolutionImage it shows as its tag, which
     * onChildClick reads to open the full-size picture.
     */
    private ImageView diseaseImage1;
    private ImageView diseaseImage2;
    private ImageView diseaseImage3;
    private ImageView diseaseImage4;
    private FlowLayout diseaseLayout;

    /**
     * Its first three children are fixed slots that renderLatelyDoctors fills by index.
     */
    private ViewGroup latelyDoctorLayout;
    private ViewGroup latelyDoctorContainer;
    /**
     * Receives one inflated item per recommended doctor; it is emptied and rebuilt on every
     * render.
     */
    private ViewGroup recommendDoctorLayout;
    private ViewGroup recommendDoctorContainer;
    private TextView latelyDoctorTips;
    private StateLayout stateLayout2;

    /**
     * Kept as a field so renderDiseaseTabs can call the same listener directly after checking the
     * first button.
     */
    private RadioGroup.OnCheckedChangeListener checkedListener = this::onDiseaseTabChecked;

    /**
     * State is put straight into fields rather than arguments, so of the two only period survives
     * recreation, through onSaveInstanceState.
     */
    public static Fragment newInstance(PatientPeriod.Period period, List<Doctor> doctors) {
        PeriodPageFragment fragment = new PeriodPageFragment();
        fragment.period = period;
        fragment.doctors = doctors;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh start the period from newInstance stays; on recreation it comes back from the
        // bundle written in onSaveInstanceState.
        if (savedInstanceState != null) {
            period = savedInstanceState.getParcelable("period");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binding and loading run only when detachContentView() returns null; otherwise this setup
        // is skipped. The view returned is whatever super.onCreateView gives.
        if (detachContentView() == null) {
            View rootView = inflater.inflate(R.layout.fragment_period_page, container, false);
            stateLayout2 = (StateLayout) rootView.findViewById(R.id.layout_state);

            // The root and state layout go to the base class first; the state layout's reload
            // callback then goes to this fragment.
            setViews(rootView, stateLayout2);
            stateLayout2.setOnTryConnectionListener(this);

            // The views must be bound before refreshData, because the cached JSON comes back
            // through a callback that renders straight into them.
            bindViews(rootView);
            refreshData();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The period is written as a Parcelable, and onCreate reads it back under the same
        // "period" key.
        outState.putParcelable("period", period);
        super.onSaveInstanceState(outState);
    }

    /**
     * Logs the checked radio id, then redraws the detail for that tab. renderDiseaseTabs also
     * calls this directly through checkedListener.
     */
    void onDiseaseTabChecked(RadioGroup group, int checkedId) {
        EventTracker.getInstance().trackId(PeriodPageFragment.class.getSimpleName(), checkedId);

        renderDiseaseDetail();
    }

    /**
     * Finds every view, hooks clicks to this fragment, where onChildClick handles them, and fills
     * what needs no network: the period header and the recent doctors.
     */
    private void bindViews(View view) {
        diseaseGroup = (RadioGroup) view.findViewById(R.id.group_disease);
        diseaseGroup.setOnCheckedChangeListener(checkedListener);

        disease1Radio = (RadioButton) view.findViewById(R.id.rb_disease_1);
        disease2Radio = (RadioButton) view.findViewById(R.id.rb_disease_2);
        disease3Radio = (RadioButton) view.findViewById(R.id.rb_disease_3);
        descriptionText = (TextView) view.findViewById(R.id.text_description);
        solutionText = (TextView) view.findViewById(R.id.text_solution);
        doctorInfoText = (TextView) view.findViewById(R.id.text_doctor_info);

        diseaseImage1 = (ImageView) view.findViewById(R.id.img_1);
        diseaseImage1.setOnClickListener(this);
        diseaseImage2 = (ImageView) view.findViewById(R.id.img_2);
        diseaseImage2.setOnClickListener(this);
        diseaseImage3 = (ImageView) view.findViewById(R.id.img_3);
        diseaseImage3.setOnClickListener(this);
        diseaseImage4 = (ImageView) view.findViewById(R.id.img_4);
        diseaseImage4.setOnClickListener(this);

        diseaseLayout = (FlowLayout) view.findViewById(R.id.layout_disease);
        view.findViewById(R.id.btn_more_disease).setOnClickListener(this);

        doctorAvatar = (ImageView) view.findViewById(R.id.img_doctor_avatar);
        view.findViewById(R.id.layout_doctor_name).setOnClickListener(this);
        view.findViewById(R.id.layout_current_disease).setOnClickListener(this);

        TextView periodDescriptionText = (TextView) view.findViewById(R.id.text_period_description);
        // The header is the period name and description joined by one space.
        periodDescriptionText.setText(period.periodName + " " + period.periodDescription);

        latelyDoctorLayout = (ViewGroup) view.findViewById(R.id.layout_lately_doctor);
        latelyDoctorContainer = (ViewGroup) view.findViewById(R.id.layout_lately_doctor_container);
        latelyDoctorTips = (TextView) view.findViewById(R.id.text_lately_doctor_tips);
        latelyDoctorTips.setOnClickListener(this);

        recommendDoctorLayout = (ViewGroup) view.findViewById(R.id.layout_recommend_doctor);
        recommendDoctorContainer = (ViewGroup) view.findViewById(R.id.layout_recommend_doctor_container);
        view.findViewById(R.id.btn_more_doctor).setOnClickListener(this);

        renderLatelyDoctors();
    }

    private void refreshData() {
        loadCachedData();
    }

    /**
     * The callback gets the cached string, or null when nothing is stored under the key.
     */
    private void loadCachedData() {
        SerializeUtil.loadAsync(getCacheKey(), this::handleResponse);
    }

    /**
     * The cache works as a first paint. Cached JSON is drawn at once; with none, loading is shown.
     * A network fetch follows either way, and a cache that fails to parse is only logged.
     */
    void handleResponse(String json) {
        if (json != null) {
            try {
                parseResponse(new JSONObject(json));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showLoading();
        }

        fetchRemoteData();
    }

    private void fetchRemoteData() {
        // The id is passed as a parameter, but fetchCaseList reads period.periodId itself.
        new CaseListLoadTask().execute(period.periodId);
    }

    /**
     * renderDiseaseTabs checks the first tab and so draws the detail too; each step returns early
     * or hides its section when its list is missing.
     */
    private void renderAll() {
        renderDiseaseLabels();
        renderDiseaseTabs();
        renderRecommendDoctors();
    }

    /**
     * Fills at most three slots, in list order; with five doctors only indices 0 to 2 are shown.
     * Slots past the count are left as they are, and with no doctors the container is hidden.
     */
    private void renderLatelyDoctors() {
        if (doctors == null || doctors.isEmpty()) {
            latelyDoctorContainer.setVisibility(View.GONE);
            return;
        }

        latelyDoctorContainer.setVisibility(View.VISIBLE);

        // The parent must be a HomeFragment, or the cast throws; its doctorsLoaded flag picks the
        // tip text here and the tip's click action in onChildClick.
        HomeFragment fragment = (HomeFragment) getParentFragment();
        if (fragment.doctorsLoaded) {
            latelyDoctorTips.setText("我要问医生");
        } else {
            latelyDoctorTips.setText("最近咨询的医生");
        }

        int doctorCount = doctors.size();
        // Caps the loop at the three child slots in latelyDoctorLayout, so getChildAt never goes
        // past them.
        if (doctorCount >= 3) {
            doctorCount = 3;
        }

        for (int i = 0; i < doctorCount; i++) {
            Doctor doctor = doctors.get(i);
            View view = latelyDoctorLayout.getChildAt(i);
            // Each lambda captures its own doctor, so a slot always opens the profile it shows.
            view.setOnClickListener(v -> onDoctorClicked(doctor, v));
            view.setVisibility(View.VISIBLE);
            TextView name = (TextView) view.findViewById(R.id.text_doctor_name);
            TextView graded = (TextView) view.findViewById(R.id.text_graded);
            TextView department = (TextView) view.findViewById(R.id.text_department);
            ImageView avatar = (ImageView) view.findViewById(R.id.img_lately_doctor_avatar);
            name.setText(doctor.getName());
            // The score view is hidden when the score is empty and filled in otherwise.
            if (TextUtils.isEmpty(doctor.getScore())) {
                graded.setVisibility(View.GONE);
            } else {
                graded.setText(doctor.getScore());
            }
            department.setText(doctor.getDep());
            ImageLoaderUtils.loaderImage(doctor.getHeadImg(), avatar, R.drawable.ic_default_doctor_small);
        }
    }

    void onDoctorClicked(Doctor doctor, View view) {
        // Taps that isFastClick reports as too quick are dropped, with no tracking and no
        // navigation.
        if (!UiUtils.isFastClick()) {
            EventTracker.getInstance().trackId(PeriodPageFragment.class.getSimpleName(), view.getId());
            DoctorProfileActivity.start(getActivity(), doctor.getUin());
        }
    }

    /**
     * Shows one radio per tab for up to three tabs and makes the unused ones INVISIBLE, so the row
     * keeps its spacing. With zero tabs all three are invisible, and renderDiseaseDetail then
     * returns at once.
     */
    private void renderDiseaseTabs() {
        if (diseaseTabs == null) {
            return;
        }

        int tabSize = diseaseTabs.size();
        if (tabSize >= 3) {
            Disease.Tab tab = diseaseTabs.get(0);
            disease1Radio.setVisibility(View.VISIBLE);
            disease1Radio.setText(tab.name);
            tab = diseaseTabs.get(1);
            disease2Radio.setVisibility(View.VISIBLE);
            disease2Radio.setText(tab.name);
            tab = diseaseTabs.get(2);
            disease3Radio.setVisibility(View.VISIBLE);
            disease3Radio.setText(tab.name);
        } else if (tabSize == 2) {
            Disease.Tab tab = diseaseTabs.get(0);
            disease1Radio.setVisibility(View.VISIBLE);
            disease1Radio.setText(tab.name);
            tab = diseaseTabs.get(1);
            disease2Radio.setVisibility(View.VISIBLE);
            disease2Radio.setText(tab.name);
            disease3Radio.setVisibility(View.INVISIBLE);
        } else if (tabSize == 1) {
            Disease.Tab tab = diseaseTabs.get(0);
            disease1Radio.setVisibility(View.VISIBLE);
            disease1Radio.setText(tab.name);
            disease2Radio.setVisibility(View.INVISIBLE);
            disease3Radio.setVisibility(View.INVISIBLE);
        } else {
            disease1Radio.setVisibility(View.INVISIBLE);
            disease2Radio.setVisibility(View.INVISIBLE);
            disease3Radio.setVisibility(View.INVISIBLE);
        }

        // RadioGroup.check does not notify when the id is already checked, so the listener is also
        // called directly. A redraw from network data after a cached one still refreshes the
        // detail; on the first draw the listener runs twice.
        diseaseGroup.check(disease1Radio.getId());
        checkedListener.onCheckedChanged(diseaseGroup, diseaseGroup.getCheckedRadioButtonId());
    }

    /**
     * Picks the tab for the checked radio: first and second map to indices 0 and 1, and any other
     * id to index 2. It then fills text, the doctor line, the avatar and up to four thumbnails.
     */
    private void renderDiseaseDetail() {
        if (diseaseTabs == null || diseaseTabs.isEmpty()) {
            return;
        }

        Disease.Tab tab;
        int checkedId = diseaseGroup.getCheckedRadioButtonId();
        if (checkedId == disease1Radio.getId()) {
            tab = diseaseTabs.get(0);
        } else if (checkedId == disease2Radio.getId()) {
            tab = diseaseTabs.get(1);
        } else {
            tab = diseaseTabs.get(2);
        }

        descriptionText.setText(tab.description);
        solutionText.setText(tab.solution);

        // For example, name "A", title "B" and department "C" give "A  B • C": two spaces, then a
        // bullet with spaces on both sides.
        String doctorInfo = tab.doctorName + "  " + tab.doctorTitle + " • " + tab.doctorDepartment;
        doctorInfoText.setText(doctorInfo);
        // The uin tag is read back by the layout_doctor_name click, which parses its string form
        // to an int.
        doctorAvatar.setTag(tab.doctorUin);
        ImageLoaderUtils.loaderAvatar(tab.doctorAvatar, doctorAvatar, R.drawable.mine_doctor);

        // With n images the first min(n, 4) slots are filled and tagged, and the rest are hidden:
        // 0 hides all, 1 and 2 use GONE for the rest, and 3 leaves the fourth INVISIBLE.
        // Thumbnails load smallUrl; clicks open sourceUrl.
        if (tab.imageList == null || tab.imageList.isEmpty()) {
            diseaseImage1.setVisibility(View.GONE);
            diseaseImage2.setVisibility(View.GONE);
            diseaseImage3.setVisibility(View.GONE);
            diseaseImage4.setVisibility(View.GONE);
        } else if (tab.imageList.size() == 1) {
            Disease.SolutionImage image = tab.imageList.get(0);
            diseaseImage1.setTag(image);
            diseaseImage1.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loaderImage(image.smallUrl, diseaseImage1,
                    R.drawable.img_airticle_list);
            diseaseImage2.setVisibility(View.GONE);
            diseaseImage3.setVisibility(View.GONE);
            diseaseImage4.setVisibility(View.GONE);

        } else if (tab.imageList.size() == 2) {
            Disease.SolutionImage image = tab.imageList.get(0);
            diseaseImage1.setTag(image);
            diseaseImage1.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loaderImage(image.smallUrl, diseaseImage1,
                    R.drawable.img_airticle_list);

            image = tab.imageList.get(1);
            diseaseImage2.setTag(image);
            diseaseImage2.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loaderImage(image.smallUrl, diseaseImage2,
                    R.drawable.img_airticle_list);
            diseaseImage3.setVisibility(View.GONE);
            diseaseImage4.setVisibility(View.GONE);

        } else if (tab.imageList.size() == 3) {
            Disease.SolutionImage image = tab.imageList.get(0);
            diseaseImage1.setTag(image);
            diseaseImage1.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loaderImage(image.smallUrl, diseaseImage1,
                    R.drawable.img_airticle_list);

            image = tab.imageList.get(1);
            diseaseImage2.setTag(image);
            diseaseImage2.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loaderImage(image.smallUrl, diseaseImage2,
                    R.drawable.img_airticle_list);

            image = tab.imageList.get(2);
            diseaseImage3.setTag(image);
            diseaseImage3.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loaderImage(image.smallUrl, diseaseImage3,
                    R.drawable.img_airticle_list);
            // INVISIBLE rather than GONE keeps the fourth slot's space in the row.
            diseaseImage4.setVisibility(View.INVISIBLE);
        } else if (tab.imageList.size() >= 4) {
            Disease.SolutionImage image = tab.imageList.get(0);
            diseaseImage1.setTag(image);
            diseaseImage1.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loaderImage(image.smallUrl, diseaseImage1,
                    R.drawable.img_airticle_list);

            image = tab.imageList.get(1);
            diseaseImage2.setTag(image);
            diseaseImage2.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loaderImage(image.smallUrl, diseaseImage2,
                    R.drawable.img_airticle_list);

            image = tab.imageList.get(2);
            diseaseImage3.setTag(image);
            diseaseImage3.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loaderImage(image.smallUrl, diseaseImage3,
                    R.drawable.img_airticle_list);
            image = tab.imageList.get(3);
            diseaseImage4.setTag(image);
            diseaseImage4.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loaderImage(image.smallUrl, diseaseImage4,
                    R.drawable.img_airticle_list);
        }
    }

    /**
     * A null or empty list returns before removeAllViews, so any buttons already shown stay.
     * Otherwise all buttons are rebuilt, one per label, in list order.
     */
    private void renderDiseaseLabels() {
        if (diseaseLabels == null || diseaseLabels.isEmpty()) {
            return;
        }

        diseaseLayout.removeAllViews();

        Button button;
        FlowLayout.LayoutParams params;
        for (Disease.Label label : diseaseLabels) {
            button = new Button(app);
            button.setBackgroundResource(R.drawable.selector_disease_button);
            // Padding, the 30dp height and the 10dp top and 15dp left margins are in dp and turned
            // into pixels with dip2px.
            button.setPadding(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
            button.setSingleLine();
            button.setText(label.name);
            button.setTextSize(14);
            // type 2 marks a highlighted label
            if (label.type == 2) {
                button.setSelected(true);
                button.setTextColor(ContextCompat.getColor(app, R.color.eh_red));
            } else {
                button.setSelected(false);
                button.setTextColor(ContextCompat.getColor(app, R.color.eh_dark_gray));
            }
            // Each button's lambda captures its own label, so a tap opens that label's url.
            button.setOnClickListener(v -> onDiseaseLabelClicked(label, v));
            params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtil.dip2px(30));
            params.topMargin = DensityUtil.dip2px(10);
            params.leftMargin = DensityUtil.dip2px(15);
            diseaseLayout.addView(button, params);
        }
    }

    /**
     * The event name follows the same type-2 test that colours the button, then the label's url
     * and doctorAvatar open the details screen.
     */
    void onDiseaseLabelClicked(Disease.Label label, View view) {
        String eventStr;
        if (label.type == 2) {
            eventStr = "highlight_label";
        } else {
            eventStr = "normal_label";
        }

        EventTracker.getInstance().trackEvent(PeriodPageFragment.class.getSimpleName(), eventStr);

        DiseaseDetailsActivity.start(getActivity(), label.url, label.doctorAvatar);

    }

    /**
     * Always clears the old items first, so an empty or missing list leaves nothing behind before
     * the container is hidden.
     */
    private void renderRecommendDoctors() {
        //清空
        if (recommendDoctorLayout.getChildCount() > 0) {
            recommendDoctorLayout.removeAllViews();
        }

        if (recommendDoctors == null || recommendDoctors.isEmpty()) {
            recommendDoctorContainer.setVisibility(View.GONE);
            return;
        }

        recommendDoctorContainer.setVisibility(View.VISIBLE);

        for (Doctor doctor : recommendDoctors) {
            View view = View.inflate(app, R.layout.item_period_recommend_doctor, null);
            View layout = view.findViewById(R.id.layout_period_recommend_doctor);
            // The uin is the tag that the layout_period_recommend_doctor case in onChildClick
            // casts back to Integer to open the profile.
            layout.setTag(doctor.getUin());
            layout.setOnClickListener(this);
            TextView nameText = (TextView) view.findViewById(R.id.text_name);
            nameText.setText(doctor.getName());
            TextView platformTitleTv = (TextView) view.findViewById(R.id.text_platform_title);
            String platformTitlelTmp = doctor.getPlatformTitle();

            // The platform title and the title are shown only when non-blank after trim. The
            // specialty uses isEmpty, so whitespace still shows, and when it is missing the view
            // goes INVISIBLE, keeping the item's height.
            if (platformTitlelTmp != null && platformTitlelTmp.trim().length() > 0) {
                platformTitleTv.setText(doctor.getPlatformTitle());
                platformTitleTv.setVisibility(View.VISIBLE);
            } else {
                platformTitleTv.setVisibility(View.GONE);
            }

            TextView titleTv = (TextView) view.findViewById(R.id.text_title);
            String titleTmp = doctor.getTitle();
            if (titleTmp != null && titleTmp.trim().length() > 0) {
                titleTv.setText(doctor.getTitle());
                titleTv.setVisibility(View.VISIBLE);
            } else {
                titleTv.setVisibility(View.GONE);
            }

            TextView descTv = (TextView) view.findViewById(R.id.text_desc);

            if (!TextUtils.isEmpty(doctor.getSpecialty())) {
                // The prefix "擅长：" reads "specialises in:".
                descTv.setText("擅长：" + doctor.getSpecialty());
                descTv.setVisibility(View.VISIBLE);
            } else {
                descTv.setVisibility(View.INVISIBLE);
            }

            ImageView imgAvatar = (ImageView) view.findViewById(R.id.img_avatar);

            // Loads the avatar with a circular display option and the big default doctor image as
            // placeholder.
            ImageLoaderUtils.loaderImage(doctor.getHeadImg(), imgAvatar,
                    ImageLoaderOptionUtils.buildCircleOption(R.drawable.ic_default_doctor_big), null);

            TextView gradedTv = (TextView) view.findViewById(R.id.text_graded);
            if (!TextUtils.isEmpty(doctor.getScore())) {
                gradedTv.setText(doctor.getScore());
                gradedTv.setVisibility(View.VISIBLE);
            } else {
                gradedTv.setVisibility(View.GONE);
            }

            TextView addressTv = (TextView) view.findViewById(R.id.text_address);
            addressTv.setText(doctor.getAddr());

            recommendDoctorLayout.addView(view);
        }
    }

    /**
     * Shared by the cache and the network result, so each call overwrites all three lists. A
     * missing key gives "" from optString, and Gson returns null for empty input, so that section
     * is treated as absent.
     */
    private void parseResponse(JSONObject json) {
        String tabs = json.optString("disease_case_tab_list");
        String labels = json.optString("disease_case_list");
        String recommendDoctors = json.optString("recommend_doctor_list");

        Gson gson = new Gson();
        this.diseaseTabs = gson.fromJson(tabs, new TypeToken<List<Disease.Tab>>() {
        }.getType());
        this.diseaseLabels = gson.fromJson(labels, new TypeToken<List<Disease.Label>>() {
        }.getType());
        this.recommendDoctors = gson.fromJson(recommendDoctors, new TypeToken<List<Doctor>>() {
        }.getType());

        renderAll();
        showEmpty();
    }

    /**
     * Dispatches by view id; every branch either navigates, posts an EventBus event or does
     * nothing.
     */
    @Override
    protected void onChildClick(View view) {
        super.onChildClick(view);
        switch (view.getId()) {
            case R.id.text_lately_doctor_tips:
                HomeFragment fragment = (HomeFragment) getParentFragment();
                // Same flag as in renderLatelyDoctors: when it is set, the tip posts the same
                // IntPair(3) event as the more-doctors button; otherwise MyDoctorActivity opens.
                if (fragment.doctorsLoaded) {
                    EventBus.getDefault().post(new IntPair(3));
                } else {
                    MyDoctorActivity.launch(getActivity());       //点开页面
                }
                break;
            case R.id.layout_current_disease:
                // Uses the same radio-to-index mapping as renderDiseaseDetail, except that an
                // unmatched id opens nothing.
                if (diseaseTabs == null || diseaseTabs.isEmpty()) {
                    return;
                }
                Disease.Tab tab;
                int checkedId = diseaseGroup.getCheckedRadioButtonId();
                if (checkedId == disease1Radio.getId()) {
                    tab = diseaseTabs.get(0);
                } else if (checkedId == disease2Radio.getId()) {
                    tab = diseaseTabs.get(1);
                } else if (checkedId == disease3Radio.getId()) {
                    tab = diseaseTabs.get(2);
                } else {
                    break;
                }

                DiseaseDetailsActivity.start(getActivity(), tab.url, tab.doctorAvatar);
                break;

            case R.id.layout_doctor_name:
                // The tag is null until renderDiseaseDetail has run; a tag that does not parse
                // gives -1 and is ignored.
                if (doctorAvatar.getTag() != null) {
                    int doctorUin = StringUtil.parseIntOrDefault(doctorAvatar.getTag().toString(), -1);
                    if (doctorUin != -1) {
                        DoctorProfileActivity.start(getActivity(), doctorUin);
                    }
                }

                break;
            // The four image cases match: the tag set in renderDiseaseDetail gives the full-size
            // sourceUrl, and a slot never tagged has a null tag and does nothing.
            case R.id.img_1: {
                Disease.SolutionImage image = (Disease.SolutionImage) view.getTag();//获取图片地址
                if (image != null) {
                    openImage(image.sourceUrl);
                }
            }
            break;
            case R.id.img_2: {
                Disease.SolutionImage image = (Disease.SolutionImage) view.getTag();//获取图片地址
                if (image != null) {
                    openImage(image.sourceUrl);
                }
            }
            break;
            case R.id.img_3: {
                Disease.SolutionImage image = (Disease.SolutionImage) view.getTag();//获取图片地址
                if (image != null) {
                    openImage(image.sourceUrl);
                }
            }
            break;

            case R.id.img_4: {
            Disease.SolutionImage image = (Disease.SolutionImage) view.getTag();//获取图片地址
            if (image != null) {
                openImage(image.sourceUrl);
            }
        }
        break;

            case R.id.btn_more_disease:
                // EventBus sends by event type, so subscribers to IntPair and to Integer each
                // receive their own event, in this order.
                EventBus.getDefault().post(new IntPair(1));
                EventBus.getDefault().post(23);

                break;
            case R.id.btn_more_doctor:
                EventBus.getDefault().post(new IntPair(3));
                break;
            case R.id.layout_period_recommend_doctor:
                Object uinObj = view.getTag();
                // Unboxes the tag set in renderRecommendDoctors.
                int uin = (Integer) uinObj;
                DoctorProfileActivity.start(getActivity(), uin);

                break;
        }
    }

    /**
     * Full-screen view of one picture: the image browser shows the pages of its "image_list".
     */
    private void openImage(String url) {
        Intent intent = new Intent(getActivity(), ImageBrowseActivity.class);
        // putStringArrayListExtra needs an ArrayList, and Collections.singletonList is neither an
        // ArrayList nor mutable, so it is copied into one.
        intent.putStringArrayListExtra("image_list", new ArrayList<>(Collections.singletonList(url)));
        startActivity(intent);
    }

    @Override
    public void showNoNetwork() {
        // Moves the no-network state view down by 167dp when the recent-doctor list has entries,
        // and by 30dp when it does not.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) stateLayout2.getLayoutParams();
        if (doctors != null && !doctors.isEmpty()) {
            params.topMargin = DensityUtil.dip2px(167);
        } else {
            params.topMargin = DensityUtil.dip2px(30);
        }
        stateLayout2.setLayoutParams(params);
        super.showNoNetwork();
    }

    @Override
    public void onReloadClick(View v) {
        // A reload skips the cache and goes straight to the network, showing loading in the
        // meantime.
        super.onReloadClick(v);

        showLoading();

        fetchRemoteData();
    }

    /**
     * For example, periodId 7 gives "PatientPeriod.Period.7"; loading and saving use the same key,
     * so each period caches on its own.
     */
    public String getCacheKey() {
        return "PatientPeriod.Period." + period.periodId;
    }

    /**
     * The request runs in doInBackground; onPostExecute hands the response string to
     * handleCaseList on the main thread.
     */
    private class CaseListLoadTask extends AsyncTask<Integer, Void, String> {

        @Override
        protected String doInBackground(Integer... params) {
            return fetchCaseList(params);
        }

        @Override
        protected void onPostExecute(String s) {
            handleCaseList(s);
        }

        /**
         * The params are ignored; period_id comes from the fragment's period, and whatever doGet
         * returns is passed on.
         */
        protected String fetchCaseList(Integer... params) {
            Map<String, String> map = new HashMap<>();
            map.put("period_id", period.periodId + "");
            String res = HttpUtils.doGet("https://api.clinic.example/p/app_client/disease_case/get_disease_case_list_info", map);

            return res;
        }

        /**
         * All failures go through one catch: detached fragment, empty body, invalid JSON, missing
         * "result" (optJSONObject then gives null and optInt throws), or a non-zero err_code.
         */
        protected void handleCaseList(String res) {
            try {
                // The check runs before any view or cache work, since the response can arrive
                // after the fragment has left its activity.
                if (getActivity() == null) {
                    throw new IllegalStateException("Fragment not attached to Activity");
                }

                if (!TextUtils.isEmpty(res)) {
                    JSONObject json = new JSONObject(res);
                    json = json.optJSONObject("result");
                    // optInt gives 0 when err_code is missing, so a result without the field
                    // counts as success.
                    int errCode = json.optInt("err_code");
                    if (errCode != 0) {
                        throw new Exception("error_code:" + errCode);
                    }
                    // The cache holds the "result" object itself, the same shape that
                    // parseResponse gets here and that handleResponse reads back next time.
                    SerializeUtil.saveAsync(getCacheKey(), json.toString(), null);

                    parseResponse(json);
                } else {
                    throw new NullPointerException("result is empty");
                }

            } catch (Exception e) {
                e.printStackTrace();

                // When cached or earlier data is on screen, failures are only logged. With nothing
                // loaded, the no-network state offers a reload (also run on reconnect).
                if (diseaseLabels == null && diseaseTabs == null) {
                    showNoNetwork();
                }
            }
        }
    }
}
