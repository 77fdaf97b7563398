/*
 * Builds the encyclopedia tabs: each entity's extend type decides which kind of fragment a page
 * holds, and getCustomView supplies each tab's title and icon. setEntities swaps the list.
 * Together with getItemId and POSITION_NONE, this makes the pager drop old pages and create new
 * fragments rather than reuse the ones cached for the same position.
 */
package com.pribelio.usereasyhin.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.usereasyhin.entity.EncyclopediaExtendEntity;
import com.pribelio.usereasyhin.fragment.EncyclopediaGridViewFragment;
import com.pribelio.usereasyhin.fragment.EncyclopediaH5Fragment;
import com.pribelio.usereasyhin.fragment.EncyclopediaMenuFragment;
import com.pribelio.usereasyhin.fragment.EncyclopediaNutritionFragment;
import com.pribelio.usereasyhin.fragment.OriginalArticleFragment;
import com.pribelio.usereasyhin.view.PagerTabScript;

import java.util.List;

/**
 * manage encyclopedia fragment
 */
public class EncyclopediaAdapter extends FragmentPagerAdapter implements PagerTabScript.CustomViewProvider {

    private List<EncyclopediaExtendEntity> entities;
    private Context context;

    private SparseArray<Fragment> fragments;
    /**
     * An offset added to every item id; it only grows, so ids from an older entity list are never
     * handed out again.
     */
    private long baseId = 0;
    public EncyclopediaAdapter(Context context, FragmentManager fm,  List<EncyclopediaExtendEntity> entities) {
        super(fm);
        this.entities = entities;
        this.context = context;
        fragments = new SparseArray<>();
    }

    public void setEntities(List<EncyclopediaExtendEntity> entities) {
        // Adding the old count moves the ids past those in use: with 4 old tabs, position 0 gets
        // id 4 instead of 0.
        baseId += getCount();
        this.entities = entities;
        notifyDataSetChanged();
    }

    public List<EncyclopediaExtendEntity> getEntities() {
        return entities;
    }

    public EncyclopediaExtendEntity getEntity(int position) {
        // Returns null instead of throwing for a null or empty list, or for a position at or past
        // the end.
        return entities == null || entities.isEmpty() ? null : position >= entities.size() ? null : entities.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        EncyclopediaExtendEntity entity = entities.get(position);
        Fragment fragment = null;
        // The type is parsed from a string, so a non-numeric or null value throws
        // NumberFormatException. Types 1, 2, 3 and 5 use the extend id; every other number, 4
        // included, opens an H5 page from the extend URL.
        int type = Integer.parseInt(entity.getExtendType());
        switch (type) {
            case 1:
                fragment = EncyclopediaMenuFragment.newInstance(entity.getExtendId());
                break;
            case 2:
                fragment = EncyclopediaGridViewFragment.newInstance(entity.getExtendId());
                break;
            case 3:
                fragment = OriginalArticleFragment.newInstance(entity.getExtendId());
                break;
            case 5:
                fragment = EncyclopediaNutritionFragment.newInstance(entity.getExtendId());
                break;
            default:
               fragment = EncyclopediaH5Fragment.newInstance(entity.getExtendUrl());
                break;
        }
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter finds cached fragments by this id, so the shifted id forces new
        // fragments after setEntities.
        return baseId + position;
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public View getCustomView(int position) {
        EncyclopediaExtendEntity entity = entities.get(position);
        View view = View.inflate(context, R.layout.item_tab_encyclopedia, null);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(entity.getExtendTitle());
        ImageView icon = (ImageView) view.findViewById(R.id.img_icon);
        ImageLoaderUtils.loaderImage(entity.getTipsIconOff(), icon, R.color.transparent);
        return view;
    }
}
