/*
 * Keeps a horizontally scrolling row of tab views in step with a ViewPager. setViewPager attaches
 * one shared page listener and calls notifyDataSetChanged, which rebuilds the tabs from the
 * adapter and styles them. The listener then writes the pager's scroll position and fraction into
 * currentPosition and currentPositionOffset, which onDraw uses to slide the indicator between
 * neighbouring tabs. It also writes the selected page into selectedPosition, which updateTabStyles
 * uses for colours and the selected state. Each styling setter stores its value and restyles the
 * existing tabs, except setShouldExpand, which rebuilds them.
 */
package com.pribelio.usereasyhin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bbmm.share.R;

/**
 * Row of tabs for a ViewPager, one per page, with a line under the current tab that follows the
 * pager's scroll. A tab is the page title in a TextView, or the adapter's own view when the
 * adapter is a {@link CustomViewProvider} (its text sits in the child with id "text"). Tapping a
 * tab shows its page; the row scrolls so that the current tab stays in sight.
 */
public class PagerTabScript extends HorizontalScrollView {

    /**
     * Implemented by a pager adapter that draws its own tabs.
     */
    public interface CustomViewProvider {
        View getCustomView(int position);
    }

    /**
     * Told when another page becomes the selected one.
     */
    public interface TabChangeListener {
        void onTabSelected(int oldIndex, int newIndex);
    }

    /**
     * Null until setViewPager; notifyDataSetChanged, the layout callback and the scroll-state
     * callback check it before use.
     */
    ViewPager viewPager;

    /**
     * The only child of this scroll view, holding the tabs in page order, so child i is page i's
     * tab; onDraw, scrollToChild and updateTabStyles all rely on that.
     */
    private final LinearLayout tabsContainer;
    /**
     * One object shared by every tab added while shouldExpand is false, so a change to it reaches
     * all of them.
     */
    private final LinearLayout.LayoutParams defaultTabLayoutParams;
    /**
     * Width 0 with weight 1, so the tabs split the container's width equally.
     */
    private final LinearLayout.LayoutParams expandedTabLayoutParams;
    /**
     * A single instance, so setViewPager can take it off the previous pager.
     */
    private final PageListener pageListener = new PageListener();
    private final Paint indicatorPaint = new Paint();
    private final Paint underlinePaint = new Paint();

    private TabChangeListener tabChangeListener;
    /**
     * Adapter count at the last rebuild; the loops use it rather than the container's child count.
     */
    private int tabCount;
    /**
     * Page at the left of the pager's current scroll; onPageScrolled moves it, so during a swipe
     * it can differ from selectedPosition.
     */
    private int currentPosition;
    /**
     * Fraction from 0 to 1 of the way from currentPosition to the next page.
     */
    private float currentPositionOffset;
    /**
     * Changes only in onPageSelected or a rebuild, and decides which tab gets the selected colour.
     */
    private int selectedPosition;
    /**
     * Last value given to scrollTo, so repeated scroll callbacks with the same target do nothing.
     */
    private int lastScrollX;

    private boolean shouldExpand;
    private int indicatorHeight;
    private int underlineHeight;
    /**
     * Gap kept to the left of the current tab when the row scrolls to it.
     */
    private int scrollOffset;
    private int tabPadding;
    private int textSize;
    private int textColor = 0xFF666666;
    /**
     * Same grey as textColor, so the selected tab has no colour of its own until
     * setSelectedTextColor is called.
     */
    private int selectedTextColor = 0xFF666666;
    private Typeface typeface;
    private int typefaceStyle = Typeface.NORMAL;
    /**
     * 0 leaves each tab's own background in place.
     */
    private int tabBackgroundResId;

    public PagerTabScript(Context context) {
        this(context, null);
    }

    public PagerTabScript(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerTabScript(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the container to at least the visible width, which the weighted expanded tabs
        // need to fill it.
        setFillViewport(true);
        // Without this the view group skips onDraw and neither line is drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        indicatorHeight = dp(2);
        underlineHeight = dp(1);
        scrollOffset = dp(52);
        tabPadding = dp(12);
        // Converted from 14sp so it follows the user's font scale; kept in pixels because
        // updateTabStyles applies it as COMPLEX_UNIT_PX.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());

        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(0xFF666666);
        underlinePaint.setStyle(Paint.Style.FILL);
        underlinePaint.setColor(0x1A000000);

        defaultTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
    }

    /**
     * The cast truncates, so at density 1.5, dp(1) is 1 pixel and dp(52) is 78.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Shows one tab per page of pager, which must have its adapter already.
     */
    public void setViewPager(ViewPager pager) {
        // Throws before any state changes, so the previous pager stays attached.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Without this removal, the old pager would keep moving this row too.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager's adapter; call it after the pages or the tab layout
     * parameters change.
     */
    public void notifyDataSetChanged() {
        // Cleared first, so with no pager or adapter the row is left empty and tabCount is 0.
        tabsContainer.removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null) {
            tabCount = 0;
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            if (adapter instanceof CustomViewProvider) {
                addTab(i, ((CustomViewProvider) adapter).getCustomView(i));
            } else {
                addTextTab(i, adapter.getPageTitle(i));
            }
        }
        // Both positions restart from the pager's item, with no fraction, so the line sits under
        // whole tabs.
        currentPosition = viewPager.getCurrentItem();
        selectedPosition = currentPosition;
        currentPositionOffset = 0f;
        updateTabStyles();
        // Tab edges are 0 until layout, so the scroll waits for it; the listener removes itself
        // and runs once per rebuild.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (viewPager != null) {
                    currentPosition = viewPager.getCurrentItem();
                    scrollToChild(currentPosition, 0);
                }
            }
        });
    }

    private void addTextTab(int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        addTab(position, tab);
    }

    private void addTab(int position, View tab) {
        tab.setFocusable(true);
        tab.setOnClickListener(new PagerTabClickListener(this, position));
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        // Inserted at index position; tabs come in order 0 to n-1, so the index matches the page.
        tabsContainer.addView(tab, position, shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View tab = tabsContainer.getChildAt(i);
            if (tabBackgroundResId != 0) {
                tab.setBackgroundResource(tabBackgroundResId);
            }
            // A custom view without a child of id text keeps its own text style but still gets the
            // background and selected state.
            TextView text = tab instanceof TextView ? (TextView) tab : (TextView) tab.findViewById(R.id.text);
            if (text != null) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                text.setTypeface(typeface, typefaceStyle);
                text.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
            }
            tab.setSelected(i == selectedPosition);
        }
    }

    private void scrollToChild(int position, int offset) {
        // The pager can report a page the row has no tab for.
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // Only the first tab at rest scrolls flush left; e.g. a tab whose left edge is 300, at
        // offset 0 with scrollOffset 78, gives 222, leaving the tab 78 pixels from the left edge.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Guards against currentPosition pointing past the tabs after a rebuild with fewer pages.
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        int height = getHeight();
        // Drawn in content coordinates across the full container width, so the line scrolls with
        // the tabs.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, underlinePaint);

        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Blends toward the next tab; e.g. offset 0.25, current tab 0–100 and next tab 100–250
        // give a line from 25 to 137.5.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, indicatorPaint);
    }

    /**
     * The container returns null for a position without a tab.
     */
    public View getTabView(int position) {
        return tabsContainer.getChildAt(position);
    }

    public LinearLayout.LayoutParams getDefaultTabLayoutParams() {
        return defaultTabLayoutParams;
    }

    public void setOnTabChangeListener(TabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    /**
     * Whether the tabs share the whole width equally (true) or each takes its own width.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Rebuilds because the layout parameters are chosen only when a tab is added.
        notifyDataSetChanged();
    }

    /**
     * Text size of the tabs in pixels.
     */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    /**
     * Text size in pixels, and bold text when bold is true.
     */
    public void setTextStyle(int textSizePx, boolean bold) {
        this.textSize = textSizePx;
        // Resets the style to normal when bold is false, overriding any style set through
        // setTypeface.
        this.typefaceStyle = bold ? Typeface.BOLD : Typeface.NORMAL;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        updateTabStyles();
    }

    /**
     * Text colour of the tabs that are not selected.
     */
    public void setTextColor(int color) {
        this.textColor = color;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        setTextColor(getResources().getColor(resId));
    }

    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
        updateTabStyles();
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores pages the row has no tab for yet.
            if (position >= tabsContainer.getChildCount()) {
                return;
            }
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // The offset is the fraction of the tab's width; e.g. halfway across a 200-pixel tab
            // scrolls 100 pixels past its left edge.
            scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Kept before the update so the listener gets both indices.
            int oldPosition = selectedPosition;
            selectedPosition = position;
            updateTabStyles();
            // Rebuilds set selectedPosition directly, so they never call this listener.
            if (tabChangeListener != null && oldPosition != position) {
                tabChangeListener.onTabSelected(oldPosition, position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once the pager settles, snaps to the tab's left edge with no fraction, so the row
            // doesn't stop at a rounded mid-swipe position.
            if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
                scrollToChild(viewPager.getCurrentItem(), 0);
            }
        }
    }
}
