package com.pribelio.usereasyhin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Strip of equally wide period tabs over a ViewPager (VISIBLE_TABS of them fit the width). A line
 * under the tabs follows the pager as it scrolls and the strip scrolls along to keep the current
 * tab in the middle; tapping a tab shows its page. The strip does not scroll by hand.
 */
public class PeriodPagerScript extends HorizontalScrollView {

    private static final int VISIBLE_TABS = 5;

    private final LinearLayout tabsLayout;
    private final Paint indicatorPaint = new Paint();
    private ViewPager viewPager;
    private int indicatorLeft;

    /** Width of one tab in pixels. */
    int tabWidth;

    public PeriodPagerScript(Context context) {
        this(context, null);
    }

    public PeriodPagerScript(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(0xFFFF6C6C);
        setOnTouchListener(PeriodTouchListener.getInstance());
    }

    /**
     * One tab per page of pager, titled with the adapter's page titles.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new PeriodPageListener(this));
        tabsLayout.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTag(i);
            tab.setOnClickListener(PeriodClickListener.create(this));
            tabsLayout.addView(tab, new LinearLayout.LayoutParams(tabWidth > 0 ? tabWidth : LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT));
        }
        scrollIndicator(pager.getCurrentItem(), 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        tabWidth = w / VISIBLE_TABS;
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            tabsLayout.getChildAt(i).getLayoutParams().width = tabWidth;
        }
        tabsLayout.requestLayout();
        if (viewPager != null) {
            scrollIndicator(viewPager.getCurrentItem(), 0);
        }
    }

    void onTabClick(View tab) {
        if (viewPager != null) {
            viewPager.setCurrentItem((Integer) tab.getTag());
        }
    }

    /**
     * Puts the line offset pixels past the start of tab position, and scrolls so that it sits
     * in the middle of the strip.
     */
    void scrollIndicator(int position, int offset) {
        indicatorLeft = position * tabWidth + offset;
        scrollTo(indicatorLeft - (getWidth() - tabWidth) / 2, 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabWidth > 0 && tabsLayout.getChildCount() > 0) {
            int lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                    getResources().getDisplayMetrics());
            canvas.drawRect(indicatorLeft, getHeight() - lineHeight, indicatorLeft + tabWidth, getHeight(), indicatorPaint);
        }
    }

    /**
     * The strip follows the pager only: touches on it (not on a tab) are used up here.
     */
    static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }
}
