/*
 * Fixed two-tab pager for the doctor screens. Position 0 holds a LastAdvisoryDoctorFragment and
 * any other position a PrivateDoctorFragment, both built with the doctor type given at
 * construction. The tab titles come from a two-entry array, which also sets the page count.
 */
package com.pribelio.usereasyhin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.fragment.LastAdvisoryDoctorFragment;
import com.pribelio.usereasyhin.fragment.PrivateDoctorFragment;
import com.pribelio.usereasyhin.view.PagerTabScript;

public class MyDoctorAdapter extends FragmentPagerAdapter implements PagerTabScript.CustomViewProvider {

    private final String [] titles = new String [] {"最近咨询", "我关注的"};
    private int doctorType;

    public MyDoctorAdapter(FragmentManager fm, int type) {
        super(fm);
        doctorType = type;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? LastAdvisoryDoctorFragment.newInstance(doctorType) :
                PrivateDoctorFragment.newInstance(doctorType);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }


    @Override
    public View getCustomView(int position) {
        // Each tab view is inflated from the application context and shows getPageTitle for its
        // position; a position outside 0 to 1 throws ArrayIndexOutOfBoundsException.
        View view = View.inflate(UserPribeLioApp.getInstance(), R.layout.item_record_list_tab, null);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(getPageTitle(position));
        return view;
    }
}
