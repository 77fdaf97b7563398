/*
 * A ViewPager subclass that adds only the XML-inflation constructor and no behaviour of its own.
 */
package com.pribelio.usereasyhin.view.multi_image_selector.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SuperViewPager extends ViewPager {

    public SuperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
