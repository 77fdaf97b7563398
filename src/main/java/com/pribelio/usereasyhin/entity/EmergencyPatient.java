package com.pribelio.usereasyhin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The mom or baby half of config/emergency_department.json (EmergencyPatientWrap): its departments.
 */
public class EmergencyPatient implements Parcelable {
    @SerializedName("department_list")
    private List<Department> departmentList;

    public List<Department> getDepartmentList() {
        return departmentList;
    }

    public EmergencyPatient() {
    }

    protected EmergencyPatient(Parcel in) {
        departmentList = in.createTypedArrayList(Department.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(departmentList);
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
