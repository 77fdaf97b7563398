/*
 * Pages star doctors as plain views. Each page is a new StarDoctorLayout filled from its list item
 * and added to the container, and it is removed from the container when destroyed.
 */
package com.pribelio.usereasyhin.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pribelio.common.entity.BaseEntity;
import com.pribelio.common.entity.Doctor;
import com.pribelio.usereasyhin.view.StarDoctorLayout;

import java.util.List;

public class StarDoctorPageAdapter extends PagerAdapter   {

    private List<BaseEntity> doctors;

    public StarDoctorPageAdapter(List<BaseEntity> list) {
        doctors = list;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        StarDoctorLayout page = new StarDoctorLayout(container.getContext());
        // Every list element must be a Doctor, or this cast throws ClassCastException.
        page.setData((Doctor)doctors.get(position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so an identity check is
        // enough to match them.
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public int getCount() {
        return doctors == null ? 0 : doctors.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // With POSITION_NONE, notifyDataSetChanged rebuilds every page; no page state is saved or
        // restored.
        return POSITION_NONE;
    }
}
