/*
 * Success callback that hands the returned Conversation and the status to
 * EmergencyDoctorListFragment.openChat.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.database.Conversation;

final class EmergencyDoctorListConversationListener implements Request.SuccessResponseListener {
    private final EmergencyDoctorListFragment fragment;

    private EmergencyDoctorListConversationListener(EmergencyDoctorListFragment fragment) {
        this.fragment = fragment;
    }

    public static Request.SuccessResponseListener create(EmergencyDoctorListFragment fragment) {
        return new EmergencyDoctorListConversationListener(fragment);
    }

    @Override
    public void onSuccess(int status, Object result) {
        // The cast requires the request to deliver a Conversation; null passes through unchanged,
        // and any other type throws ClassCastException.
        fragment.openChat(status, (Conversation) result);
    }
}
