package com.pribelio.usereasyhin.utils;

import com.pribelio.common.protocol.GetPersonalInfoRequest;
import com.pribelio.common.utils.SharePreferenceUtil;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.session.UserSession;

import de.greenrobot.event.EventBus;

/**
 * Whom the user asks for on the consult and doctor pages: 1 = the baby, 2 = the mother (the same
 * values as the doctor list's request_type and QuestionActivity's patient type). The choice is
 * kept under SharePreferenceUtil.KEY_PATIENT_TYPE.
 */
public class UserRoleUtil {

    /**
     * Until the user picks, a user whose baby is born (client type 2) asks for the baby and others
     * for themselves.
     */
    private static int getDefaultPatientType() {
        GetPersonalInfoRequest.PersonalInfoEntity info = UserSession.getPersonalInfo();
        return info != null && info.getClientType() == 2 ? 1 : 2;
    }

    public static int getPatientType() {
        int type = SharePreferenceUtil.getInt(UserPribeLioApp.getInstance(),
                SharePreferenceUtil.KEY_PATIENT_TYPE, 0);
        return type == 1 || type == 2 ? type : getDefaultPatientType();
    }

    public static int getRole() {
        return getPatientType();
    }

    /**
     * Turns baby into mother and back, and posts event 18 so that the department pages reload for
     * the new patient.
     */
    public static int switchPatientType() {
        int type = getPatientType() == 1 ? 2 : 1;
        SharePreferenceUtil.putInt(UserPribeLioApp.getInstance(), SharePreferenceUtil.KEY_PATIENT_TYPE, type);
        EventBus.getDefault().post(18);
        return type;
    }
}
