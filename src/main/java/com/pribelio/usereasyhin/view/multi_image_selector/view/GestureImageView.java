/*
 * An ImageView that draws its picture through a shared Matrix and passes touches to a scale
 * detector and a gesture detector. ScaleListener and GestureListener keep a reference to this
 * view, change its matrix directly around focusX/focusY, and then re-apply it. onSizeChanged
 * resets the matrix so the drawable is centred and moves the focus to the view centre, which makes
 * zooming pivot around the middle.
 */
package com.pribelio.usereasyhin.view.multi_image_selector.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

    private ScaleGestureDetector scaleDetector;

    private GestureDetectorCompat gestureDetector;

    private int touchSlop;
    private float scale = 1.0f;

    int focusX;
    int focusY;

    Matrix matrix;

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // The MATRIX scale type is what makes ImageView use the matrix passed to setImageMatrix
        // instead of computing its own.
        setScaleType(ScaleType.MATRIX);
        matrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        gestureDetector = new GestureDetectorCompat(context, new GestureListener(this));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            Drawable drawable = getDrawable();
            // Centring uses the drawable's intrinsic size; for example, a view width of 1080 and a
            // drawable width of 800 give dx = 140.
            int dx = drawable == null ? 0 : (w - drawable.getIntrinsicWidth()) / 2;
            int dy = drawable == null ? 0 : (h - drawable.getIntrinsicHeight()) / 2;
            matrix.setTranslate(dx, dy);
            setImageMatrix(matrix);
            focusX = w / 2;
            focusY = h / 2;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = scaleDetector.onTouchEvent(event);
        boolean gesture = gestureDetector.onTouchEvent(event);
        // Both detectors are called before their results are combined, so each one sees every
        // event even when the other has already consumed it.
        if (gesture || result) {
            return true;
        }
        return super.onTouchEvent(event);
    }

}
