/*
 * Auto-loading list that, while expanded (the default), grows to the full height of all its rows
 * instead of scrolling; when not expanded, it measures like its parent class.
 */
package com.pribelio.usereasyhin.view;

import android.content.Context;
import android.util.AttributeSet;

public class AutoLoadMoreExpandableListView extends AutoLoadMoreListView {

    boolean expanded = true;

    public AutoLoadMoreExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLoadMoreExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {

            // MEASURED_SIZE_MASK is the largest size a spec can hold, so AT_MOST with it lets
            // every row be measured; the result is then stored as the fixed layout height.
            int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            //重新设置高度
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
