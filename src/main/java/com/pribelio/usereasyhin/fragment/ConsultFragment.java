/*
 * Hosts the consult screen, where a radio group switches a child container between an emergency
 * consult page, a page shown when emergency consult is switched off, and a free consult page. The
 * emergency switch in the EmergencyConfig from ConfigManager decides the mode.
 * syncEmergencyState() checks the matching button, and the group callback that follows swaps the
 * child fragment and rewrites the tip line, whose first words are bold. Each tip update also tries
 * to show an emergency guide popup. That popup is deferred through guidePending when tab index 2
 * of HomePageActivity is not current or the fragment pauses, and onResume() retries it. The
 * onEventMainThread handlers reload the config or queue a tab choice for onResume().
 */
package com.pribelio.usereasyhin.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.activity.HomePageActivity;
import com.pribelio.usereasyhin.activity.MyDoctorActivity;
import com.pribelio.usereasyhin.entity.EmergencyConfig;
import com.pribelio.usereasyhin.popup.GuidePopup;
import com.pribelio.usereasyhin.utils.ConfigManager;
import com.pribelio.usereasyhin.utils.EventTracker;
import com.pribelio.usereasyhin.utils.UserRoleUtil;

/**
 * Name: ConsultFragment
 * Description: 问诊Fragment
 *
 * 包含两种问诊类型:急诊和免费
 * @see EmergencyConsultFragment
 * @see SelectedDepartmentFragment
 */
public class ConsultFragment extends UserBaseFragment {
    private RadioGroup consultGroup;
    private RadioButton emergencyButton;
    private RadioButton freeButton;
    private TextView tipsText;
    /**
     * Read in onCreate() and again on the "emergency_config" event. It may be null: then emergency
     * mode counts as on and updateTips() does nothing.
     */
    private EmergencyConfig emergencyConfig;
    private TextView patientText;

    /**
     * Each child fragment is cached while its type is shown. Switching type nulls the other
     * references, so those fragments are rebuilt on the next switch.
     */
    private EmergencyConsultFragment emergencyFragment;
    private EmergencyClosedFragment closedFragment;
    private SelectedDepartmentFragment selectedDepartmentFragment;
    private GuidePopup guidePopup;

    /**
     * Set when the guide could not be shown or was hidden on pause. While it is set and tab index
     * 2 is current, onResume() retries the guide.
     */
    private boolean guidePending;
    /**
     * Last mode applied by syncEmergencyState(). It stays -1 until the first call, so that first
     * call always checks a button.
     */
    private int checkedMode;
    /**
     * A tab choice that has been received but not applied: 1 means emergency, 2 means free, -1
     * means none. It is applied in onResume().
     */
    private int pendingCheck;

    private RadioGroup.OnCheckedChangeListener checkedListener;

    public ConsultFragment() {
        super();
        checkedMode = -1;
        this.pendingCheck = -1;
        this.checkedListener = (group, checkedId) -> onConsultTypeChanged(group, checkedId);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        emergencyConfig = ConfigManager.getInstance().getEmergencyConfig();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and wiring run only when detachContentView() returns null. Otherwise both are
        // skipped.
        if (detachContentView() == null) {
            View rootView = inflater.inflate(R.layout.fragment_consult, container, false);
            initContentLayout(rootView);
            initViews(rootView);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guide is shown while guidePending is still true, so showEmergencyGuide() can reuse a
        // dismissed popup. The flag is cleared only afterwards.
        if (guidePending && HomePageActivity.currentTabIndex == 2) {
            showEmergencyGuide();
            guidePending = false;
        }

        // setChecked() fires the group listener, so applying the pending choice swaps the child
        // fragment just as a tap would.
        if (pendingCheck == 1) {
            emergencyButton.setChecked(true);
            pendingCheck = -1;
        } else if (pendingCheck == 2) {
            freeButton.setChecked(true);
            pendingCheck = -1;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A guide popup hidden here is marked pending, so onResume() shows it again.
        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismissWindow();
            guidePending = true;
        }
    }

    private void initViews(View rootView) {
        patientText = (TextView) rootView.findViewById(R.id.text_patient);
        patientText.setOnClickListener(this);
        tipsText = (TextView) rootView.findViewById(R.id.text_consult_tips);
        rootView.findViewById(R.id.text_consult_mydoctor).setOnClickListener(this);
        setPatientLabel(UserRoleUtil.getPatientType());
        consultGroup = (RadioGroup) rootView.findViewById(R.id.rg_consult);
        emergencyButton = (RadioButton) rootView.findViewById(R.id.rb_emergency);
        freeButton = (RadioButton) rootView.findViewById(R.id.rb_free);
        // The listener is attached before syncEmergencyState(), so the check made there already
        // runs onConsultTypeChanged().
        consultGroup.setOnCheckedChangeListener(this.checkedListener);
        syncEmergencyState();
        // updateTips() is also called directly, because the group listener fires only when
        // syncEmergencyState() actually changes the checked button.
        updateTips();
    }

    private void syncEmergencyState() {
        int mode = getEmergencyMode();
        if (this.checkedMode != mode) {
            // Mode 1 selects emergency. Mode 0 selects free and greys the emergency label. It also
            // adds a button listener that turns the label red while checked, so the closed page
            // can still be opened.
            if (mode == 1) {
                emergencyButton.setChecked(true);
            } else {
                freeButton.setChecked(true);
                emergencyButton.setTextColor(Color.parseColor("#d1cccc"));
                emergencyButton.setOnCheckedChangeListener((button, isChecked) -> onEmergencyCheckedChanged(button, isChecked));
            }
            this.checkedMode = mode;
        }
    }

    // 急诊未开启时，按选中状态切换急诊按钮的文字颜色
    void onEmergencyCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            emergencyButton.setTextColor(getResources().getColor(R.color.eh_red));
        } else {
            emergencyButton.setTextColor(Color.parseColor("#d1cccc"));
        }
    }

    private int getEmergencyMode() {
        // Returns 0 only when a config is loaded and its switch is not 1. A missing config counts
        // as switched on (1).
        if (emergencyConfig != null && emergencyConfig.getEmergencySwitch() != 1) {
            return 0;
        }
        return 1;
    }

    void onConsultTypeChanged(RadioGroup group, int checkedId) {
        // Logs the checked id under this class's simple name before switching.
        EventTracker.getInstance().onEvent(getClass().getSimpleName(), checkedId);
        if (checkedId == R.id.rb_emergency) {
            if (getEmergencyMode() == 1) {
                // 急诊
                if (emergencyFragment == null) {
                    emergencyFragment = EmergencyConsultFragment.newInstance();
                }
                replaceFragment(R.id.fragment_container, emergencyFragment, EmergencyConsultFragment.class.getSimpleName());
                closedFragment = null;
            } else {
                // 急诊未开启
                if (closedFragment == null) {
                    closedFragment = new EmergencyClosedFragment();
                }
                replaceFragment(R.id.fragment_container, closedFragment, EmergencyClosedFragment.class.getSimpleName());
                emergencyFragment = null;
            }
            selectedDepartmentFragment = null;
        } else {
            // 免费问诊
            if (selectedDepartmentFragment == null) {
                selectedDepartmentFragment = SelectedDepartmentFragment.newInstance();
            }
            emergencyFragment = null;
            closedFragment = null;
            replaceFragment(R.id.fragment_container, selectedDepartmentFragment, SelectedDepartmentFragment.class.getSimpleName());
        }
        updateTips();
    }

    private void updateTips() {
        // Before initViews() or before any config is loaded, nothing is written and the guide
        // check below is skipped too.
        if (consultGroup == null || emergencyConfig == null) {
            return;
        }

        String s = null;
        if (consultGroup.getCheckedRadioButtonId() == R.id.rb_emergency) {
            // 急诊
            s = "快速问诊：医生实时在线；" + emergencyConfig.getEmergencyConsumeDescription() + "；" + emergencyConfig.getEmergencyReplyTimeDescription();
        } else {
            // 免费
            s = "免费问诊：医生离线留言；免费；" + emergencyConfig.getEmergencyFreeDescription();
        }

        SpannableString spannableString = new SpannableString(s);
        // Bolds the first four characters, which are the label before the colon in both tip texts.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsText.setText(spannableString);
        // Every tip refresh, including each tab switch, checks the guide popup again.
        showEmergencyGuide();
    }

    @Override
    protected void onChildClick(View v) {
        super.onChildClick(v);
        switch (v.getId()) {
            case R.id.text_patient:
                // switchPatientType() returns the new type, and the label follows it: type 1 gets
                // one text, any other type the other.
                setPatientLabel(UserRoleUtil.switchPatientType());
                break;
            case R.id.text_consult_mydoctor:
                MyDoctorActivity.launchWithType(getActivity(), 2);
                break;
        }
    }

    private void setPatientLabel(int patientType) {
        if (patientType == 1) {
            patientText.setText("宝宝问");
        } else {
            patientText.setText("妈妈问");
        }
    }

    public void onEventMainThread(String s) {
        // Only the "emergency_config" message is handled. It reloads the config and re-syncs the
        // checked button and the tips, so a change of mode also moves the selection.
        if (s.equals("emergency_config")) {
            this.emergencyConfig = ConfigManager.getInstance().getEmergencyConfig();
            syncEmergencyState();
            updateTips();
        }
    }

    private void showEmergencyGuide() {
        // No guide is shown when emergency mode is off or the free tab is checked.
        if (getEmergencyMode() == 0
                || consultGroup.getCheckedRadioButtonId() == R.id.rb_free) {
            return;
        }

        // While tab index 2 is not current, the guide is deferred through guidePending and onResume()
        // retries it.
        if (HomePageActivity.currentTabIndex != 2) {
            guidePending = true;
            return;
        }

        // A popup that was dismissed earlier is shown again instead of being recreated.
        // guidePending is cleared by onResume(), not here.
        if (guidePopup != null && !guidePopup.isShowing() && guidePending) {
            guidePopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
            return;
        }

        // 显示【快速问诊】新手引导
        guidePopup = GuidePopup.show(
                getActivity(),
                "home_emergency_guide",
                new int[]{R.drawable.ic_emergency_guide_step_1, R.drawable.ic_emergency_guide_step_2}
        );
    }

    @Override
    public void onDestroy() {
        // Any visible guide popup is dismissed before super.onDestroy().
        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismissWindow();
        }
        super.onDestroy();
    }

    public void onEventMainThread(Integer event) {
        // Events 21 and 22 are recorded only once the buttons exist. The check itself waits for
        // onResume().
        if (event.intValue() == 21) {
            if (this.emergencyButton != null) {
                this.pendingCheck = 1;
            }
        } else if (event.intValue() == 22 && this.freeButton != null) {
            this.pendingCheck = 2;
        }
    }
}
