/*
 * Holds the list of departments for one patient half, filled by Gson through the department_list
 * key and carried by Parcel. EmergencyPatient extends it and reuses the Parcel constructor through
 * super(in), so both share one parcel layout.
 */
package com.pribelio.usereasyhin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The mom or baby half of config/symptom_dep.json (PatientWrap): its departments.
 */
public class Patient implements Parcelable {
    @SerializedName("department_list")
    private List<Department> departmentList;

    public List<Department> getDepartmentList() {
        return departmentList;
    }

    public Patient() {
    }

    /**
     * Protected so subclasses can read the shared layout; each Department is rebuilt with
     * Department.CREATOR.
     */
    protected Patient(Parcel in) {
        departmentList = in.createTypedArrayList(Department.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A subclass adding fields must write them after this list and read them after super(in).
        dest.writeTypedList(departmentList);
    }

    public static final Creator<Patient> CREATOR = new Creator<Patient>() {
        @Override
        public Patient createFromParcel(Parcel source) {
            return new Patient(source);
        }

        @Override
        public Patient[] newArray(int size) {
            return new Patient[size];
        }
    };
}
