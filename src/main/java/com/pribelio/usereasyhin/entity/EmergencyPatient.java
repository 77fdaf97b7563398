package com.pribelio.usereasyhin.entity;

import android.os.Parcel;

/**
 * The mom or baby half of config/emergency_department.json (EmergencyPatientWrap): a Patient under
 * its own name. It has its own CREATOR because a Parcel looks the creator up by the runtime class.
 */
public class EmergencyPatient extends Patient {
    public EmergencyPatient() {
    }

    protected EmergencyPatient(Parcel in) {
        super(in);
    }

    public static final Creator<EmergencyPatient> CREATOR = new Creator<EmergencyPatient>() {
        @Override
        public EmergencyPatient createFromParcel(Parcel source) {
            return new EmergencyPatient(source);
        }

        @Override
        public EmergencyPatient[] newArray(int size) {
            return new EmergencyPatient[size];
        }
    };
}
