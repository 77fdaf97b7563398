/*
 * Draws a vertical picker in which the adapter's rows sit around a middle slot, with the current
 * row's top at the centre minus half a row plus scrollingOffset. Drags call doScroll directly;
 * flings and taps start the Scroller, and computeScroll feeds its movement to doScroll one frame
 * at a time. doScroll keeps the offset within half a row by stepping currentItem. When a touch
 * ends or the Scroller stops, justify animates the remaining offset back to zero, and
 * finishScrolling then tells the listeners. Row views are cached per index in shownViews and
 * reused through recycledViews.
 */
package com.pribelio.usereasyhin.ui.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.pribelio.usereasyhin.view.spinnerwheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: the rows of a {@link WheelViewAdapter} scroll past a middle slot, and the
 * row resting in that slot is the current item. Dragging, flinging and tapping a row move the
 * wheel; it always settles exactly on a row, then tells its {@link OnWheelScrollListener}s.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * Length in milliseconds of both the settle animation and the tap-to-row animation.
     */
    private static final int JUSTIFY_DURATION = 300;
    private static final int LINE_COLOR = 0xFFDDDDDD;
    /**
     * Each edge fades from mostly opaque white to fully transparent.
     */
    private static final int[] SHADOW_COLORS = {0xDDFFFFFF, 0x00FFFFFF};

    private WheelViewAdapter adapter;
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean drawShadows = true;

    /** Pixels the rows are moved down from the rest position of the current item. */
    private int scrollingOffset;
    /**
     * Height of row 0, cached; 0 means not measured yet, and onDataChanged sets it back to 0.
     */
    private int itemHeight;
    /**
     * True between the started and finished listener calls, so each of the two calls is sent once
     * per movement.
     */
    private boolean scrolling;
    /**
     * Set while a fling or tap animation runs, so ACTION_UP doesn't settle early and computeScroll
     * settles once the Scroller stops.
     */
    private boolean flinging;
    /**
     * Scroller position already applied; computeScroll passes only the difference from it to
     * doScroll.
     */
    private int lastScrollY;

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint();
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    /** Off-screen parent the row views are measured and drawn in. */
    private final FrameLayout itemsParent;
    /**
     * Views currently on screen, keyed by adapter index.
     */
    private final SparseArray<View> shownViews = new SparseArray<>();
    /**
     * Views off screen, handed back to the adapter as convert views.
     */
    private final List<View> recycledViews = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    /**
     * Both a change and an invalidation reset the wheel in the same way.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The decelerating curve makes settle and tap animations slow down as the row arrives.
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new WheelGestureListener());
        // With long press on, GestureDetector stops reporting scrolls once a finger has been held
        // still, so it is turned off here.
        gestureDetector.setIsLongpressEnabled(false);
        itemsParent = new FrameLayout(context);
        linePaint.setColor(LINE_COLOR);
        // The line is at least 1 px wide, and one density unit on denser screens.
        linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // The old adapter is unregistered so its later changes no longer reset this wheel.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Runs even for a null adapter, so the caches and the current index are cleared.
        onDataChanged();
    }

    public void setVisibleItems(int count) {
        // At least one row, so the division by visibleItems in getItemHeight never divides by
        // zero.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    /**
     * Background of the whole wheel, as a drawable or colour resource.
     */
    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /**
     * Whether the rows fade out toward the top and bottom edge.
     */
    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Puts row index in the middle at once. An index outside the rows is ignored.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (index < 0 || index >= count) {
            return;
        }
        // Any running animation stops and the offset drops, so the row rests exactly in the middle
        // at once.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        currentItem = index;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void onDataChanged() {
        int count = getItemsCount();
        // With 3 rows and currentItem 5, the index drops to 2; with no rows it becomes 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        scrollingOffset = 0;
        // Both caches are dropped, so no view built for the old data is drawn or reused.
        shownViews.clear();
        recycledViews.clear();
        // Forces getItemHeight to measure row 0 again.
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    private int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        if (getItemsCount() > 0) {
            // Row 0's natural height is used as the height of every row.
            View view = adapter.getItemView(0, null, itemsParent);
            if (view != null) {
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = view.getMeasuredHeight();
                // Handed to obtainView later as a convert view.
                recycledViews.add(view);
            }
        }
        // With no rows, or a row 0 that measured 0 high, the content height is shared out instead
        // (250 px / 5 rows = 50 px), or 1 before layout; this value isn't cached.
        if (itemHeight <= 0) {
            int height = getHeight() - getPaddingTop() - getPaddingBottom();
            return height > 0 ? Math.max(1, height / visibleItems) : 1;
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // When the width isn't fixed, every row is measured unconstrained; the widest plus padding
        // is wanted, capped under AT_MOST.
        if (widthMode != MeasureSpec.EXACTLY) {
            int widest = 0;
            for (int i = 0, count = getItemsCount(); i < count; i++) {
                View view = obtainView(i);
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                widest = Math.max(widest, view.getMeasuredWidth());
                // Returned to the recycle list so onDraw can reuse it.
                recycledViews.add(view);
            }
            int wanted = Math.max(widest + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
            width = widthMode == MeasureSpec.AT_MOST ? Math.min(wanted, width) : wanted;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            // For example, 40 px rows × 5 visible + 10 px padding gives 210 px.
            int wanted = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
            wanted = Math.max(wanted, getSuggestedMinimumHeight());
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int rowHeight = getItemHeight();
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        // With height 200, no padding, rows of 40 and an offset of 10, centerY is 100 and the
        // current row spans 90 to 130.
        int currentTop = centerY - rowHeight / 2 + scrollingOffset;

        if (count > 0 && contentWidth > 0) {
            // Rows that fit above and below the current row, plus one so a partly shown edge row
            // is drawn; with currentTop 90 that is 90/40+1 = 3 above and (200-90)/40+1 = 3 below.
            int above = (currentTop - getPaddingTop()) / rowHeight + 1;
            int below = (getHeight() - getPaddingBottom() - currentTop) / rowHeight + 1;
            int first = Math.max(0, currentItem - above);
            int last = Math.min(count - 1, currentItem + below);
            // Rows that left the range go back to the recycle list before new rows are obtained,
            // so this same pass can reuse them.
            recycleOutside(first, last);
            for (int index = first; index <= last; index++) {
                View view = shownViews.get(index);
                if (view == null) {
                    view = obtainView(index);
                    shownViews.put(index, view);
                }
                // Each row is measured and laid out every frame at the content width and the
                // shared row height, then drawn at its own offset.
                view.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
                view.layout(0, 0, contentWidth, rowHeight);
                canvas.save();
                // Row index is drawn (index - currentItem) rows away from the current row's top.
                canvas.translate(getPaddingLeft(), currentTop + (index - currentItem) * rowHeight);
                view.draw(canvas);
                canvas.restore();
            }
        }

        if (drawShadows) {
            drawShadows(canvas, rowHeight);
        }
        // The two lines mark the slot at its rest position and don't move with scrollingOffset.
        int lineTop = centerY - rowHeight / 2;
        canvas.drawLine(getPaddingLeft(), lineTop, getWidth() - getPaddingRight(), lineTop, linePaint);
        canvas.drawLine(getPaddingLeft(), lineTop + rowHeight, getWidth() - getPaddingRight(), lineTop + rowHeight, linePaint);
    }

    private void drawShadows(Canvas canvas, int rowHeight) {
        if (topShadow == null) {
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOW_COLORS);
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOW_COLORS);
        }
        // Each gradient covers one and a half rows at its edge.
        int shadowHeight = (int) (1.5 * rowHeight);
        topShadow.setBounds(0, 0, getWidth(), shadowHeight);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    private View obtainView(int index) {
        // The last recycled view, if any, becomes the convert view.
        View convert = recycledViews.isEmpty() ? null : recycledViews.remove(recycledViews.size() - 1);
        View view = adapter.getItemView(index, convert, itemsParent);
        // A null row view is replaced by the adapter's empty item.
        if (view == null) {
            view = adapter.getEmptyItem(convert, itemsParent);
        }
        // Rows without layout params get match-parent width and wrap-content height.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    private void recycleOutside(int first, int last) {
        // Walks backward so removeAt doesn't shift entries that haven't been checked yet.
        for (int i = shownViews.size() - 1; i >= 0; i--) {
            int index = shownViews.keyAt(i);
            if (index < first || index > last) {
                recycledViews.add(shownViews.valueAt(i));
                shownViews.removeAt(i);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel still claims the touch but does nothing with it.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A finger down stops any fling or settle where it is, and the parent is asked not
                // to take over the gesture.
                flinging = false;
                scroller.forceFinished(true);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Settles only after a plain drag; a fling or tap animation leaves flinging set and is
        // settled from computeScroll.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging
                && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    /**
     * Moves the rows by delta pixels (positive moves them down, toward earlier rows), passing the
     * middle slot to the next row every whole row height. The wheel can't be pulled more than a
     * row past its first or last row.
     */
    private void doScroll(int delta) {
        int rowHeight = getItemHeight();
        int count = getItemsCount();
        scrollingOffset += delta;
        // With rows of 40 and an offset of 0, a drag of +50 makes 50 > 20, so currentItem drops by
        // one and the offset becomes 10.
        while (scrollingOffset > rowHeight / 2 && currentItem > 0) {
            currentItem--;
            scrollingOffset -= rowHeight;
        }
        while (scrollingOffset < -rowHeight / 2 && currentItem < count - 1) {
            currentItem++;
            scrollingOffset += rowHeight;
        }
        // At the first or last row the loops stop and the offset can grow; it is capped at one row
        // and any animation is halted, which ends a fling at the edge.
        if (scrollingOffset > rowHeight) {
            scrollingOffset = rowHeight;
            scroller.forceFinished(true);
        } else if (scrollingOffset < -rowHeight) {
            scrollingOffset = -rowHeight;
            scroller.forceFinished(true);
        }
        invalidate();
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            // Listeners are called over a copy, so one may add a listener while it is being
            // called.
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    /**
     * Brings the current row back to rest in the middle slot, then reports the end of scrolling.
     */
    private void justify() {
        flinging = false;
        if (scrollingOffset != 0) {
            startScrolling();
            lastScrollY = 0;
            // Animates from 0 to -scrollingOffset, and computeScroll passes the steps to doScroll;
            // an offset of 12 is undone by -12 in all over 300 ms.
            scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
            invalidate();
        } else {
            finishScrolling();
        }
    }

    @Override
    public void computeScroll() {
        // Each frame, the Scroller's position minus lastScrollY moves the rows. When the Scroller
        // stops, justify runs again and either settles any offset that is left or reports the end.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (scroller.isFinished()) {
                justify();
            } else {
                postInvalidateOnAnimation();
            }
        } else if (flinging) {
            justify();
        }
    }

    private class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is the old position minus the new one, so its negative moves the rows with
            // the finger.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            flinging = true;
            lastScrollY = 0;
            // The fling may travel up to the whole list's height either way; doScroll's cap stops
            // it sooner at the ends.
            int range = getItemHeight() * getItemsCount();
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -range, range);
            invalidate();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int rowHeight = getItemHeight();
            int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
            // Distance from the current row's centre, rounded to rows; a tap 85 px below with rows
            // of 40 and no offset gives round(2.125) = 2 rows down.
            float fromCenter = e.getY() - centerY - scrollingOffset;
            int rows = Math.round(fromCenter / rowHeight);
            int target = Math.max(0, Math.min(getItemsCount() - 1, currentItem + rows));
            if (target != currentItem) {
                startScrolling();
                // The ACTION_UP that triggered this tap is checked right after, and the flag keeps
                // it from settling over the animation.
                flinging = true;
                lastScrollY = 0;
                // Scrolls the row gap minus the current offset so the target lands exactly in the
                // slot; 2 rows down with no offset scrolls -80 px.
                scroller.startScroll(0, 0, 0, -(target - currentItem) * rowHeight - scrollingOffset, JUSTIFY_DURATION);
                invalidate();
            }
            return true;
        }
    }
}
