/*
 * Draws optional horizontal lines along the bottom and top edges of a linear layout.
 * initAttributes reads colours, visibility and stroke width from XML attributes into fields, and
 * onDraw reads those fields each time it draws. One Paint serves both lines, so its colour is set
 * again before each line and its stroke width applies to both. Because a view group's onDraw runs
 * before its children are drawn, the lines sit beneath any child that overlaps the edges.
 */
package com.pribelio.usereasyhin.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.R2;

/**
 * 带线的线性自定义线性布局
 *
 */
public class DrawLineLinearLayout extends LinearLayout {
    private final String TAG = "DrawLineLinearLayout";
    private boolean visibleUnderLine;//是否绘制下划线
    private int underLineColor = Color.BLACK;//下划线颜色 默认黑色
    private int topLineColor = Color.BLACK;//上划线颜色 默认黑色
    private float underLineHeight = 1;//下划线高度 默认1px
    private Paint paint;
    private boolean visibleTopLine;//是否绘制上划线

    public DrawLineLinearLayout(Context context) {
        super(context);
        // No attributes are read here, so every field keeps its declared default.
        paint = new Paint();
    }

    public DrawLineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initAttributes(context, attrs, 0);
    }

    public DrawLineLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);

    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        paint = new Paint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R2.Styleable.DrawLineLinearLayout,
                defStyleAttr, 0);
        // Values are read by position in the styleable array, so indexes 0 to 4 must match the
        // order of the attributes declared for DrawLineLinearLayout.
        underLineColor = typedArray.getColor(0,
                getResources().getColor(R.color.black_opacity_30));
        topLineColor = typedArray.getColor(1, Color.RED);
        visibleUnderLine = typedArray.getBoolean(2, true);
        // The default of 1 is in pixels, and the value becomes the stroke width of the shared
        // paint, so the top line uses it as well.
        underLineHeight = typedArray.getDimension(4, 1);
        visibleTopLine = typedArray.getBoolean(3, false);
        paint.setStrokeWidth(underLineHeight);
        typedArray.recycle();
        // A layout draws itself (onDraw) only when told to, with or without a background.
        setWillNotDraw(false);
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setVisibleUnderLine(boolean visibleUnderLine) {
        this.visibleUnderLine = visibleUnderLine;
    }

    public int getUnderLineColor() {
        return underLineColor;
    }

    public void setUnderLineColor(int underLineColor) {
        this.underLineColor = underLineColor;
    }

    public float getUnderLineHeight() {
        return underLineHeight;
    }

    public void setUnderLineHeight(float underLineHeight) {
        this.underLineHeight = underLineHeight;
    }

    /**
     * Implement this to do your drawing.
     *
     * @param canvas the canvas on which the background will be drawn
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (visibleUnderLine) {
            paint.setColor(underLineColor);
            // A y of height minus 1 puts the line on the last pixel row, with the stroke centred
            // on that row; a 4-pixel stroke on a 100-pixel-tall layout therefore spans y 97 to
            // 101, and the part below 100 is clipped.
            canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, paint);
        }

        if (visibleTopLine) {
            paint.setColor(topLineColor);
            // The top line is centred on y 0, so about half of a wide stroke falls above the view;
            // a 4-pixel stroke shows about 2 pixels.
            canvas.drawLine(0, 0, getWidth(), 0, paint);
        }
    }

}
