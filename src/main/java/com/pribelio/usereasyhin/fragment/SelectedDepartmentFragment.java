package com.pribelio.usereasyhin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bbmm.share.R;
import com.pribelio.common.utils.UiUtils;
import com.pribelio.usereasyhin.activity.QuestionActivity;
import com.pribelio.usereasyhin.entity.MultiTabMenu;
import com.pribelio.usereasyhin.entity.Patient;
import com.pribelio.usereasyhin.entity.PatientWrap;
import com.pribelio.usereasyhin.entity.SubDepartment;
import com.pribelio.usereasyhin.utils.ConfigManager;
import com.pribelio.usereasyhin.utils.UserRoleUtil;
import com.pribelio.usereasyhin.view.multi_tab_view.MenuConverter;
import com.pribelio.usereasyhin.view.multi_tab_view.MenuView;

import java.util.List;

/**
 * Shows department menus for the current patient and opens QuestionActivity when a child menu is
 * picked. The patient wrap is read from ConfigManager once the activity is created, and again
 * whenever event 18 arrives through the EventBus registration in UserBaseFragment. UserRoleUtil's
 * role decides whether the baby's or the mom's department list fills the MenuView.
 */
public class SelectedDepartmentFragment extends UserBaseFragment implements MenuView.MenuChangeListener {

    private MenuView menuView;
    /**
     * Package-private and replaced on each loadPatientData call, so it may be null when
     * ConfigManager has no wrap.
     */
    PatientWrap patientWrap;

    public static SelectedDepartmentFragment newInstance() {
        return new SelectedDepartmentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and menuView is bound only when no content view exists yet; later
        // calls reuse the earlier one.
        if (detachContentView() == null) {
            View contentView = inflater.inflate(R.layout.fragment_selected_department, container, false);
            initContentLayout(contentView);
            initView(contentView);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so menuView is already bound when refreshMenus uses it.
        loadPatientData();
    }

    private void initView(View parent) {
        menuView = (MenuView) parent.findViewById(R.id.menu_department);
        menuView.setOnMenuChangeListener(this);
    }

    private void loadPatientData() {
        patientWrap = ConfigManager.getInstance().getPatientWrap();
        // When the wrap is null, the menu view keeps its previous or empty contents.
        if (patientWrap != null) {
            refreshMenus();
        }
    }

    private void showBabyMenus() {
        Patient selectPatient = patientWrap.getBaby();
        // When there is no baby patient, setMenuList is skipped and the menus shown before stay on
        // screen.
        if (selectPatient != null) {
            List<MultiTabMenu.Menu> menus = MenuConverter.toMenus(selectPatient.getDepartmentList());
            menuView.setMenuList(menus);
        }
    }

    private void showMomMenus() {
        Patient selectPatient = patientWrap.getMom();
        // As with the baby case, a missing mom leaves the current menus unchanged.
        if (selectPatient != null) {
            List<MultiTabMenu.Menu> menus = MenuConverter.toMenus(selectPatient.getDepartmentList());
            menuView.setMenuList(menus);
        }
    }

    public void onEventMainThread(Integer what) {
        // 18: event code that asks for the menus to be refreshed (the patient was switched); the
        // wrap is read again, so a config that arrived since is used too
        if (what.intValue() == 18) {
            loadPatientData();
        }
    }

    private void refreshMenus() {
        int role = UserRoleUtil.getRole();
        // Only role 1 chooses the baby's departments; every other role value falls through to the
        // mom's.
        if (role == 1) {
            showBabyMenus();
        } else {
            showMomMenus();
        }
    }


    @Override
    public void onMenuChanged(MultiTabMenu.Menu group, MultiTabMenu.ChildMenu child) {
        // A click that comes too quickly after the previous one is dropped, so repeated taps
        // cannot start QuestionActivity twice.
        if (UiUtils.isFastClick()) return;
        // Each child menu's tag must be a SubDepartment, otherwise the cast throws
        // ClassCastException.
        SubDepartment subDepartment = (SubDepartment) child.tag;
        QuestionActivity.start(getActivity(), UserRoleUtil.getRole(), null, subDepartment);
    }
}
