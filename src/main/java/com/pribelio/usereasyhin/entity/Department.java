/*
 * Holds a department that Gson fills through the SerializedName keys and that Parcel carries
 * between components. The parcel carries the id, name, both icons and the typed sub-department
 * list, in one fixed order shared by the constructor and writeToParcel. The class offers no
 * setters for the icons and the list.
 */
package com.pribelio.usereasyhin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A department of config/symptom_dep.json or config/emergency_department.json: id, name, the two
 * menu icon URLs and its sub-departments (none in the emergency file).
 */
public class Department implements Parcelable {
    @SerializedName("department_id")
    private int id;
    @SerializedName("department_name")
    private String name;
    @SerializedName("select_icon")
    private String selectIcon;
    @SerializedName("unselect_icon")
    private String unselectIcon;
    @SerializedName("sub_department_list")
    private List<SubDepartment> subDepartmentList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSelectIcon() {
        return selectIcon;
    }

    public String getUnselectIcon() {
        return unselectIcon;
    }

    public List<SubDepartment> getSubDepartmentList() {
        return subDepartmentList;
    }

    public Department() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one side alone
     * misreads all later fields.
     */
    protected Department(Parcel in) {
        id = in.readInt();
        name = in.readString();
        selectIcon = in.readString();
        unselectIcon = in.readString();
        // Each element is rebuilt with SubDepartment.CREATOR; a list written as null comes back as
        // null, not as an empty list.
        subDepartmentList = in.createTypedArrayList(SubDepartment.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(selectIcon);
        dest.writeString(unselectIcon);
        // writeTypedList writes each sub-department without its class name, which is why reading
        // needs the SubDepartment creator explicitly.
        dest.writeTypedList(subDepartmentList);
    }

    public static final Creator<Department> CREATOR = new Creator<Department>() {
        @Override
        public Department createFromParcel(Parcel source) {
            return new Department(source);
        }

        @Override
        public Department[] newArray(int size) {
            return new Department[size];
        }
    };
}
