/*
 * Shows an emergency-consult screen where each ViewPager page is one department, with a drop-down
 * grid popup as a second way to pick the page. The department list comes from the emergency
 * patient wrap held by ConfigManager. loadDepartments picks the baby or mom patient by role,
 * builds the page adapter, styles the tab strip and creates the popup, whose selection moves the
 * pager. The fragment is the popup's state listener, so opening and closing the popup swap the tab
 * strip for a tips line and turn the arrow. Event 18 rebuilds all of this from a fresh wrap.
 */
package com.pribelio.usereasyhin.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.utils.DensityUtil;
import com.pribelio.usereasyhin.adapter.EmergencyDoctorListPageAdapter;
import com.pribelio.usereasyhin.entity.Department;
import com.pribelio.usereasyhin.entity.EmergencyPatient;
import com.pribelio.usereasyhin.entity.EmergencyPatientWrap;
import com.pribelio.usereasyhin.popup.BasePopupWindow;
import com.pribelio.usereasyhin.popup.DepartmentGridWindow;
import com.pribelio.usereasyhin.utils.ConfigManager;
import com.pribelio.usereasyhin.utils.UserRoleUtil;
import com.pribelio.usereasyhin.view.PagerTabScript;

import java.util.List;

/**
 * 急救咨询
 *
 */
public class EmergencyConsultFragment extends UserBaseFragment implements BasePopupWindow.OnPopupStateListener {

    private EmergencyPatientWrap patientWrap;
    private ViewPager viewPager;
    private PagerTabScript tabIndicator;
    private DepartmentGridWindow departmentPopup;
    private TextView tipsText;
    private View arrowView;
    /**
     * Created in loadDepartments. Each time the popup opens, it takes its department list from
     * here, so the grid shows the same departments as the pages.
     */
    private EmergencyDoctorListPageAdapter adapter;

    public static EmergencyConsultFragment newInstance() {
        return new EmergencyConsultFragment();
    }

    public EmergencyConsultFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When detachContentView returns a view, inflation and initViews are both skipped, so the
        // fields set there are not assigned again.
        if (detachContentView() == null) {
            View rootView = inflater.inflate(R.layout.fragment_emergency_consult, container, false);
            initContentLayout(rootView);
            initViews(rootView);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initViews(View view) {
        // The patient wrap is read here and again on event 18. If it is null, loadDepartments does nothing and
        // departmentPopup stays null, so arrow taps are ignored.
        patientWrap = ConfigManager.getInstance().getEmergencyPatientWrap();
        arrowView = view.findViewById(R.id.img_arrow);
        // The fragment itself is the click listener, and onChildClick below handles this view's
        // id.
        arrowView.setOnClickListener(this);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        tabIndicator = (PagerTabScript) view.findViewById(R.id.view_indicator);
        tipsText = (TextView) view.findViewById(R.id.text_tips);
        loadDepartments();
    }

    @Override
    protected void onChildClick(View childView) {
        super.onChildClick(childView);
        switch (childView.getId()) {
            case R.id.img_arrow:
                if (departmentPopup != null) {
                    if (departmentPopup.isShowing()) {
                        departmentPopup.dismiss();
                    } else {
                        // The popup gets the adapter's current departments and the current page
                        // just before it shows. A rebuild on event 18 or a swipe to another page
                        // is therefore reflected in the highlighted cell.
                        departmentPopup.setDepartments(adapter.getDepartments());
                        departmentPopup.setSelectedDepartment(viewPager.getCurrentItem());
                        // Anchored under the tab strip and moved up by 1 dp, converted to pixels
                        // for the screen density, so its top edge overlaps the strip's bottom by
                        // that amount.
                        departmentPopup.showAsDropDown(tabIndicator, 0, -DensityUtil.dip2px(1.0f));
                    }
                }
                break;
        }
    }

    private void loadDepartments() {
        if (patientWrap != null) {
            EmergencyPatient patient;
            // Role 1 selects the baby patient, and every other role value selects the mom patient.
            if (UserRoleUtil.getRole() == 1) {
                patient = patientWrap.getBaby();
            } else {
                patient = patientWrap.getMom();
            }
            android.support.v4.app.FragmentManager manager = getChildFragmentManager();
            List<Department> departmentList = patient.getDepartmentList();
            adapter = new EmergencyDoctorListPageAdapter(manager, departmentList);
            viewPager.setAdapter(adapter);

            tabIndicator.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tabIndicator.setTabBackground(R.drawable.selector_menu_item);
            tabIndicator.setSelectedTextColor(getResources().getColor(R.color.eh_light_black));
            tabIndicator.setTextColor(getResources().getColor(R.color.eh_dark_gray));
            tabIndicator.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_small));
            tabIndicator.setViewPager(viewPager);

            FragmentActivity activity = getActivity();
            List<Department> departments = adapter.getDepartments();
            // Copied into a local so the method reference binds to this pager instance. A popup
            // selection of index i then calls setCurrentItem(i) on it, even if the field is
            // reassigned later.
            ViewPager pager = viewPager;
            DepartmentGridWindow.OnDepartmentSelectedListener listener = pager::setCurrentItem;
            // Each call creates a new popup and replaces the field, so after event 18 only the
            // newest popup is reachable from this fragment.
            departmentPopup = new DepartmentGridWindow(activity, departments, listener);
            // Registering this fragment makes onShow and onDismiss below run as the popup opens
            // and closes.
            departmentPopup.setPopupStateListener(this);
        }
    }

    /**
     * Event 18 re-reads the patientWrap from the config, rebuilds the adapter and popup from it,
     * then redraws the tab titles.
     */
    public void onEventMainThread(Integer requestCode) {
        // The Integer is unboxed for the comparison, and any other request code is ignored.
        if (requestCode == 18) {
            patientWrap = ConfigManager.getInstance().getEmergencyPatientWrap();
            loadDepartments();
            tabIndicator.notifyDataSetChanged();
        }
    }

    @Override
    public void onDismiss(String key) {
        // The indicator is shown while the popup is closed and hidden while it is open, the
        // reverse of onShow.
        tabIndicator.setVisibility(View.VISIBLE);
        // The arrow turns to 90 degrees over 200 ms, while onShow turns it to -90, so the open and
        // closed positions are 180 degrees apart.
        arrowView.animate().rotation(90).setDuration(200).start();
        // The tips text shows only while the popup is open and is cleared when it closes.
        tipsText.setText("");
    }

    @Override
    public void onShow(String key) {
        tabIndicator.setVisibility(View.GONE);
        arrowView.animate().rotation(-90).setDuration(200).start();
        // Sets a fixed prompt string while the department grid is open.
        tipsText.setText("\u8bf7\u9009\u62e9\u79d1\u5ba4");
    }
}
