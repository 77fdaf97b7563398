/*
 * Recycler view that can add up the heights of its items and apply a height to itself. A
 * global-layout listener is attached in every constructor; getContentHeight measures children and
 * setHeight writes a height through the layout params.
 */
package com.pribelio.usereasyhin.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutoMeasureHeightRecyclerView extends RecyclerView {

    public AutoMeasureHeightRecyclerView(Context context) {
        super(context);
        initListener();
    }

    public AutoMeasureHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    public AutoMeasureHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListener();
    }

    private void initListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new AutoMeasureHeightListener(this));
    }

    /**
     * Returns 0 unless the layout manager is a LinearLayoutManager. Only children currently
     * attached are summed, so three children of 40, 60 and 50 px give 150.
     */
    final int getContentHeight() {
        int contentHeight = 0;
        if (!(getLayoutManager() instanceof LinearLayoutManager))
            return contentHeight;
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        // When the orientation is 0 (horizontal), only the first child is measured. Otherwise the
        // heights of all laid-out children are summed.
        if (layoutManager.getOrientation() == 0) {
            contentHeight = measureChildHeight(layoutManager.getChildAt(0));
            return contentHeight;
        }
        for (int index = 0, childCount = layoutManager.getChildCount(); index < childCount; index++) {
            contentHeight += measureChildHeight(layoutManager.getChildAt(index));
        }
        return contentHeight;
    }

    private int measureChildHeight(View child) {
        int measuredHeight = 0;
        if (child == null)
            return measuredHeight;
        // Zero specs mean UNSPECIFIED mode with no size, so each child reports the height it wants
        // rather than one limited by this view.
        measureChild(child, 0, 0);
        measuredHeight = child.getMeasuredHeight();
        return measuredHeight;
    }

    void setHeight(int h) {
        ViewGroup.LayoutParams lParams = getLayoutParams();
        // setLayoutParams is called again so the new height triggers a layout request.
        lParams.height = h;
        setLayoutParams(lParams);
    }
}
