/*
 * Fixed two-tab pager for consultation records. Position 0 holds a FreeRecordFragment and any
 * other position an EmergencyRecordFragment. The two-entry title array sets both the page count
 * and the text of each tab view.
 */
package com.pribelio.usereasyhin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.fragment.EmergencyRecordFragment;
import com.pribelio.usereasyhin.fragment.FreeRecordFragment;
import com.pribelio.usereasyhin.view.PagerTabScript;

public class RecordListAdapter extends FragmentPagerAdapter implements PagerTabScript.CustomViewProvider {

    private final String [] titles = new String [] {"免费问诊", "快速问诊"};

    public RecordListAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? FreeRecordFragment.newInstance() :
                EmergencyRecordFragment.newInstance();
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
        // Tab views are inflated from the application context with the page title set; a position
        // beyond 1 throws ArrayIndexOutOfBoundsException from the title lookup.
        View view = View.inflate(UserPribeLioApp.getInstance(), R.layout.item_record_list_tab, null);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(getPageTitle(position));
        return view;
    }
}
