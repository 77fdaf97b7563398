/*
 * Pages one PeriodPageFragment per patient period and passes every page the same doctor list. The
 * parent tracks the created fragments for getFragment.
 */
package com.pribelio.usereasyhin.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pribelio.common.entity.Doctor;
import com.pribelio.usereasyhin.entity.PatientPeriod;
import com.pribelio.usereasyhin.fragment.PeriodPageFragment;

import java.util.List;

public class PeriodPagerAdapter extends CacheFragmentStatePagerAdapter {

    private List<PatientPeriod.Period> periods;
    private List<Doctor> doctors;

    public PeriodPagerAdapter(FragmentManager fm, List<PatientPeriod.Period> periods, List<Doctor> doctors) {
        super(fm);
        this.periods = periods;
        this.doctors = doctors;
    }

    @Override
    public int getCount() {
        return periods == null ? 0 : periods.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null list, or a position at or past the end, yields an empty title rather than an
        // exception; getPeriodIcon follows the same rule.
        return periods == null || position >= periods.size() ?
                "" : periods.get(position).periodName;
    }

    public String getPeriodIcon(int position) {
        return periods == null || position >= periods.size() ?
                "" : periods.get(position).periodIcon;
    }

    @Override
    protected Fragment createFragment(int position) {
        return PeriodPageFragment.newInstance(periods.get(position), doctors);
    }

    @Override
    public Parcelable saveState() {
        // Returning null discards the parent's bundle, so neither the position-to-fragment map nor
        // the fragment states are saved.
        return null;
    }
}
