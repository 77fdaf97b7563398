/*
 * Supplies a fixed String array to a wheel picker, adding vertical padding from
 * DensityUtil.dip2px(5f) to each item view.
 */
package com.pribelio.usereasyhin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribelio.common.utils.DensityUtil;
import com.pribelio.usereasyhin.ui.wheel.adapter.WheelTextAdapter;

/**
 * 字符串滚轮适配器
 *
 */
public class StringWheelAdapter extends WheelTextAdapter {

    private String[] items;
    private int padding;

    public StringWheelAdapter(Context context, String[] items) {
        super(context);
        // The array is kept as given rather than copied. It must not be null, since getItemCount
        // reads its length.
        this.items = items;
        this.padding = DensityUtil.dip2px(5f);
    }


    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int i) {
        // An index outside the array gives null text.
        return i>=0 && i<getItemCount() ? items[i] : null;
    }

    @Override
    public View getItem(int i, View view, ViewGroup viewGroup) {
        // The cast requires the base class to return a TextView.
        TextView textView = (TextView) super.getItem(i, view, viewGroup);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }
}
