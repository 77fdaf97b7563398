/*
 * Helps start a consultation with a doctor. The doctor's department id is looked up in the parsed
 * symptom_dep configuration from ConfigManager, and the match decides which kind of question
 * screen opens. It also styles a doctor's consult button for one of three service states.
 */
package com.pribelio.usereasyhin.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.entity.Doctor;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.activity.QuestionActivity;
import com.pribelio.usereasyhin.entity.Department;
import com.pribelio.usereasyhin.entity.PatientWrap;
import com.pribelio.usereasyhin.entity.SubDepartment;

public class ConsultUtils {
    /**
     * Pairs the sub-department that was found with the group it came from: 1 for the baby list, 2
     * for the mom list.
     */
    private static class DepartmentMatch {
        int type;
        SubDepartment subDepartment;

        public DepartmentMatch(int type, SubDepartment subDepartment) {
            this.type = type;
            this.subDepartment = subDepartment;
        }
    }

    /**
     * Searches the baby departments first, then the mom departments, and returns the first
     * sub-department with that id, so an id found in both lists is reported as type 1. Returns
     * null before symptom_dep.json has been parsed or when the id is absent.
     */
    public static DepartmentMatch findSubDepartment(int depId) {
        PatientWrap patientWrap = ConfigManager.getInstance().getPatientWrap();
        if (patientWrap != null) {
            for (Department department : patientWrap.getBaby().getDepartmentList()) {
                for (SubDepartment sub: department.getSubDepartmentList()) {
                    if (sub.getId() == depId) {
                        return new DepartmentMatch(1, sub);
                    }
                }
            }
            for (Department department : patientWrap.getMom().getDepartmentList()) {
                for (SubDepartment sub : department.getSubDepartmentList()) {
                    if (sub.getId() == depId) {
                        return new DepartmentMatch(2, sub);
                    }
                }
            }
        }
        return null;
    }

    public static boolean hasSubDepartment(DepartmentMatch match) {
        return match != null && match.subDepartment != null;
    }

    /**
     * Returns true only when a screen was started. A null activity or doctor returns false with no
     * toast, while a doctor whose department is not found shows a toast asking the user to choose
     * another doctor.
     */
    public static boolean startConsultation(Activity activity, Doctor doctor) {
        if (activity != null && doctor != null) {
            DepartmentMatch match = findSubDepartment(doctor.getDepId());
            if (hasSubDepartment(match)) {
                QuestionActivity.start(activity, match.type, doctor, match.subDepartment);
                return true;
            } else {
                ToastUtil.showShort("该医生暂时不能提供服务，请重新选择其他医生");
            }
        }
        return false;
    }

    public static void updateConsultButton(View voice, TextView state, View line, int doctorStatus) {
        // Status 1 enables the view, with blue text and the free consultation label; status 2
        // shows busy and any other value shows unavailable, both disabled and gray.
        if (doctorStatus == 1) { // 可接单
            voice.setEnabled(true);
            state.setTextColor(ContextCompat.getColor(UserPribeLioApp.getInstance(), R.color.eh_blue));
            line.setBackgroundColor(ContextCompat.getColor(UserPribeLioApp.getInstance(), R.color.eh_blue));
            state.setText("免费问诊");
            Drawable rightDrawable = ContextCompat.getDrawable(UserPribeLioApp.getInstance(), R.drawable.icon_yz);
            // setCompoundDrawables uses the drawable's bounds as they stand, so they are set to
            // its minimum size first; the drawable goes in the left slot.
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            state.setCompoundDrawables(rightDrawable, null, null, null);
        } else if (doctorStatus == 2) { // 接单繁忙
            voice.setEnabled(false);
            state.setTextColor(ContextCompat.getColor(UserPribeLioApp.getInstance(), R.color.eh_dark_gray));
            line.setBackgroundColor(ContextCompat.getColor(UserPribeLioApp.getInstance(), R.color.eh_dark_gray));
            state.setText("医生忙碌");
            Drawable rightDrawable = ContextCompat.getDrawable(UserPribeLioApp.getInstance(), R.drawable.icon_yz_gray);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            state.setCompoundDrawables(rightDrawable, null, null, null);
        } else {
            voice.setEnabled(false);
            state.setTextColor(ContextCompat.getColor(UserPribeLioApp.getInstance(), R.color.eh_dark_gray));
            line.setBackgroundColor(ContextCompat.getColor(UserPribeLioApp.getInstance(), R.color.eh_dark_gray));
            state.setText("医生不可服务");
            Drawable rightDrawable = ContextCompat.getDrawable(UserPribeLioApp.getInstance(), R.drawable.icon_yz_gray);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            state.setCompoundDrawables(rightDrawable, null, null, null);
        }
    }
}
