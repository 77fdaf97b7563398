/*
 * Pages one ArticleListFragment per classify entity and titles each tab with that entity's period
 * name.
 */
package com.pribelio.usereasyhin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pribelio.usereasyhin.entity.ClassifyEntity;
import com.pribelio.usereasyhin.fragment.ArticleListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :original article
 */
public class OriginalArticlePagerAdapter extends FragmentPagerAdapter {

    private List<ClassifyEntity> classifies;
    public OriginalArticlePagerAdapter(FragmentManager fm, List<ClassifyEntity> list) {
        super(fm);
        // A null list is replaced with an empty one, so getCount returns 0 instead of failing on
        // null and the pager shows no pages.
        classifies = list == null ? new ArrayList<ClassifyEntity>() : list;
    }

    @Override
    public Fragment getItem(int position) {
        ClassifyEntity entity = classifies.get(position);
        return ArticleListFragment.newInstance(entity);
    }

    @Override
    public int getCount() {
        return classifies.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return classifies.get(position).getPeriod_name();
    }
}
