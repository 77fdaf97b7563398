/*
 * Feeds city names to a wheel picker and pads each item view vertically. Items are CityEntity
 * objects, and getCity returns the entity behind a wheel index.
 */
package com.pribelio.usereasyhin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribelio.common.utils.DensityUtil;
import com.pribelio.usereasyhin.entity.CityEntity;
import com.pribelio.usereasyhin.ui.wheel.adapter.WheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择类
 *
 */
public class CityWheelAdapter extends WheelTextAdapter {

    List<CityEntity> cities;

    private int padding;
    public CityWheelAdapter(Context context, List<CityEntity> cities) {
        super(context);
        // The constructor copies the list, so passing null throws here.
        this.cities = new ArrayList<>(cities);
        padding = DensityUtil.dip2px(5f);
    }

    public void setCities(List<CityEntity> cities){
        // Keeps the caller's list itself rather than a copy, so later changes to it show up. It
        // then tells the wheel to redraw.
        this.cities = cities;
        notifyDataChanged();
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        // An out-of-range index yields null text, while getCity throws for the same index.
        return index >= 0 && index<getItemCount() ? cities.get(index).cityName : null;
    }

    public CityEntity getCity(int index){
        return cities.get(index);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // The cast requires the base class to return a TextView.
        TextView view = (TextView) super.getItem(index, convertView, parent);
        view.setPadding(0, padding, 0, padding);
        return view;
    }
}
