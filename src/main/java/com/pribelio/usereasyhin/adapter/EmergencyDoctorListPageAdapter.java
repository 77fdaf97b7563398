/*
 * Pages one EmergencyDoctorListFragment per department and uses the department name as the tab
 * title; a null list gives zero pages.
 */
package com.pribelio.usereasyhin.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pribelio.usereasyhin.entity.Department;
import com.pribelio.usereasyhin.fragment.EmergencyDoctorListFragment;

import java.util.List;

public class EmergencyDoctorListPageAdapter extends FragmentStatePagerAdapter {

    private List<Department> departments;
    public EmergencyDoctorListPageAdapter(FragmentManager fm, List<Department> deps) {
        super(fm);
        departments  = deps;
    }

    public List<Department> getDepartments() {
        return departments;
    }

    @Override
    public Fragment getItem(int position) {
        Department dep = departments.get(position);
        return EmergencyDoctorListFragment.newInstance(dep);
    }

    @Override
    public int getCount() {
        return departments == null ? 0 : departments.size();
    }


    @Override
    public Parcelable saveState() {
        // Returning null replaces the parent's saved fragment states, so pages are rebuilt from
        // their departments instead of being restored.
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged recreate every page, so a changed department
        // list also reaches pages that already exist.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Department department = departments.get(position);
        return department.getName();
    }
}
