/*
 * Shows a long text clipped to maxCollapsedLines and opens or closes it with a height animation. A
 * call to setText sets relayout, so the next onMeasure measures the text twice, at full length and
 * clipped, and keeps both heights. onClick then animates the layout's height between those two
 * heights. The state of a list row lives both in collapsed and, when given, in the caller's
 * SparseBooleanArray under the row's position.
 */
package com.pribelio.usereasyhin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bbmm.share.R;

/**
 * Text block that shows at most maxCollapsedLines lines of a long text, with a button under it
 * that opens the whole text and closes it again (animated height change, the text fading in from
 * animAlphaStart). Short texts show whole, without the button. In a list, setText with the
 * row's position keeps each row's open/closed state in the given SparseBooleanArray.
 * Children: the TextView with id expandable_text and the ImageButton with id expand_collapse,
 * made here when the layout does not give them.
 */
public class ExpandableTextViewLayout extends LinearLayout implements View.OnClickListener {

    private static final int DEFAULT_MAX_COLLAPSED_LINES = 8;
    private static final int DEFAULT_ANIM_DURATION = 300;
    private static final float DEFAULT_ANIM_ALPHA_START = 0.7f;

    /**
     * Told when the text has finished opening or closing.
     */
    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    TextView textView;
    private ImageButton toggleButton;

    /**
     * The opacity of the text at the start of the animation; at 1.0 the fade is skipped.
     */
    float animationStartValue;
    /**
     * Set when an animation starts; while it is true, onInterceptTouchEvent keeps all taps from
     * the children.
     */
    boolean animating;
    boolean collapsed = true;
    /** Space between the bottom of the text and the bottom of this layout when collapsed. */
    int textBottomMargin;
    OnExpandStateChangeListener expandStateListener;

    private final int maxCollapsedLines;
    private final int animationDuration;
    private Drawable expandDrawable;
    private Drawable collapseDrawable;

    /**
     * True from setText until the next measurement, which then recomputes fullTextHeight and
     * collapsedHeight.
     */
    private boolean relayout;
    /**
     * Pixel height of the text with no line limit, padding included, taken from textHeight.
     */
    private int fullTextHeight;
    /**
     * Measured height of this whole layout with the text clipped and the button shown; it is the
     * target height when closing.
     */
    private int collapsedHeight;

    private SparseBooleanArray collapsedStates;
    private int position;

    public ExpandableTextViewLayout(Context context) {
        this(context, null);
    }

    public ExpandableTextViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each attribute falls back to the default constant when the layout does not set it. The
        // TypedArray must be recycled once it has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextViewLayout, defStyle, 0);
        maxCollapsedLines = a.getInt(R.styleable.ExpandableTextViewLayout_maxCollapsedLines, DEFAULT_MAX_COLLAPSED_LINES);
        animationDuration = a.getInt(R.styleable.ExpandableTextViewLayout_animDuration, DEFAULT_ANIM_DURATION);
        animationStartValue = a.getFloat(R.styleable.ExpandableTextViewLayout_animAlphaStart, DEFAULT_ANIM_ALPHA_START);
        expandDrawable = a.getDrawable(R.styleable.ExpandableTextViewLayout_expandDrawable);
        collapseDrawable = a.getDrawable(R.styleable.ExpandableTextViewLayout_collapseDrawable);
        a.recycle();
        if (expandDrawable == null) {
            expandDrawable = getResources().getDrawable(android.R.drawable.arrow_down_float);
        }
        if (collapseDrawable == null) {
            collapseDrawable = getResources().getDrawable(android.R.drawable.arrow_up_float);
        }
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    private void findChildren() {
        // Runs at most once. It is called from onFinishInflate and also from both setText methods,
        // so a view built in code without inflation still gets its children before first use.
        if (textView != null) {
            return;
        }
        textView = (TextView) findViewById(R.id.expandable_text);
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setId(R.id.expandable_text);
            addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Taps on the text toggle the state as well, through the same onClick as the button.
        textView.setOnClickListener(this);
        toggleButton = (ImageButton) findViewById(R.id.expand_collapse);
        if (toggleButton == null) {
            toggleButton = new ImageButton(getContext());
            toggleButton.setId(R.id.expand_collapse);
            toggleButton.setBackgroundColor(0);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.END;
            addView(toggleButton, params);
        }
        toggleButton.setImageDrawable(collapsed ? expandDrawable : collapseDrawable);
        toggleButton.setOnClickListener(this);
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        expandStateListener = listener;
    }

    public void setText(CharSequence text) {
        findChildren();
        relayout = true;
        textView.setText(text);
        // Empty or null text hides the whole block, and onMeasure then skips the two-pass
        // measurement.
        setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    /**
     * Shows text for list row position; the row opens or closes as states says (closed when
     * absent), and a tap on the button records the new state there.
     */
    public void setText(CharSequence text, SparseBooleanArray states, int position) {
        collapsedStates = states;
        this.position = position;
        // A position with no saved state opens closed, so a new row starts short.
        collapsed = states.get(position, true);
        // Stops an animation left on a recycled row before its state is reset.
        clearAnimation();
        findChildren();
        toggleButton.setImageDrawable(collapsed ? expandDrawable : collapseDrawable);
        if (getLayoutParams() != null) {
            // An earlier animation leaves a fixed pixel height in the layout params; resetting to
            // WRAP_CONTENT lets the new text decide the height.
            getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        requestLayout();
        setText(text);
    }

    @Override
    public void onClick(View v) {
        // The button is visible only when the text is longer than maxCollapsedLines, so taps on a
        // short text do nothing.
        if (toggleButton.getVisibility() != VISIBLE) {
            return;
        }
        collapsed = !collapsed;
        toggleButton.setImageDrawable(collapsed ? expandDrawable : collapseDrawable);
        // The new state is saved before the animation starts, so a row recycled mid-animation
        // still reopens in the state the user chose.
        if (collapsedStates != null) {
            collapsedStates.put(position, collapsed);
        }
        animating = true;
        final int startHeight = getHeight();
        // Opening adds the hidden part of the text to the current height. For example, with a
        // layout of 200 px, a text view of 160 px and fullTextHeight 400, the end height is 200 +
        // 400 - 160 = 440.
        final int endHeight = collapsed ? collapsedHeight
                : getHeight() + fullTextHeight - textView.getHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Linear between the two heights: halfway through the 200-to-440 example, 200 +
                // 0.5 * 240 = 320.
                int height = (int) ((endHeight - startHeight) * interpolatedTime + startHeight);
                // The text gets the layout's height minus the space kept below it, so the text
                // grows or shrinks together with the layout.
                textView.setMaxHeight(height - textBottomMargin);
                if (Float.compare(animationStartValue, 1.0f) != 0) {
                    // Opacity runs from animationStartValue up to 1.0 as interpolatedTime goes
                    // from 0 to 1; for example, 0.7 at the start is 0.85 halfway.
                    applyAnimationStart(textView, animationStartValue + interpolatedTime * (1.0f - animationStartValue));
                }
                getLayoutParams().height = height;
                requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the animation framework that each step changes this view's bounds.
                return true;
            }
        };
        animation.setDuration(animationDuration);
        animation.setAnimationListener(new ExpandableLayoutAnimationListener(this));
        // Cancels any animation still running, so only one drives the height at a time.
        clearAnimation();
        startAnimation(animation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No taps reach the children while the height is changing.
        return animating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!relayout || getVisibility() == GONE || textView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        // The first pass measures with the button hidden and no line limit, so getLineCount
        // reports how many lines the whole text takes.
        toggleButton.setVisibility(GONE);
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A text that fits in maxCollapsedLines keeps this measurement, with the button left
        // hidden.
        if (textView.getLineCount() <= maxCollapsedLines) {
            return;
        }
        fullTextHeight = textHeight(textView);
        textView.setMaxLines(maxCollapsedLines);
        toggleButton.setVisibility(VISIBLE);
        // The second pass measures with the text clipped and the button shown; the result is the
        // collapsed height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        collapsedHeight = getMeasuredHeight();
        if (collapsed) {
            // The follow-up is posted so that it runs after this measurement pass has finished.
            post(new ExpandableLayoutHeightRunnable(this));
        } else {
            textView.setMaxLines(Integer.MAX_VALUE);
            // An open row is measured a third time with no line limit, so it is laid out at full
            // length.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private static int textHeight(TextView view) {
        int height = view.getLayout() == null ? view.getMeasuredHeight()
                : view.getLayout().getLineTop(view.getLineCount());
        return height + view.getCompoundPaddingTop() + view.getCompoundPaddingBottom();
    }

    /**
     * Sets the view's opacity for the current step of the open/close animation.
     */
    static void applyAnimationStart(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
