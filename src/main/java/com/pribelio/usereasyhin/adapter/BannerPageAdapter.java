/*
 * Pages banner fragments, one per banner entity; a null list gives zero pages.
 */
package com.pribelio.usereasyhin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.pribelio.usereasyhin.entity.EncyclopediaBannerEntity;
import com.pribelio.usereasyhin.fragment.EncyclopediaBannerFragment;

import java.util.List;

public class BannerPageAdapter extends FragmentPagerAdapter {

    private List<EncyclopediaBannerEntity> banners;
    public BannerPageAdapter(FragmentManager fm, List<EncyclopediaBannerEntity> entities) {
        super(fm);
        banners = entities;
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public Fragment getItem(int position) {
        return EncyclopediaBannerFragment.newInstance(banners.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The parent may hand back a fragment kept from earlier, so the current banner is set on
        // it every time rather than only at creation in getItem.
        EncyclopediaBannerFragment fragment = (EncyclopediaBannerFragment) super.instantiateItem(container, position);
        fragment.setBanner(banners.get(position));
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged and
        // run instantiateItem for it again.
        return POSITION_NONE;
    }
}
