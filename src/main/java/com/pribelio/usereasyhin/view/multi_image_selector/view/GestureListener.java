/*
 * Gesture callbacks for GestureImageView. onDown returns true so the detector keeps tracking the
 * rest of the gesture, and a double tap applies a scale about the view's stored focus and
 * re-applies the matrix.
 */
package com.pribelio.usereasyhin.view.multi_image_selector.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {

    final GestureImageView view;

    GestureListener(GestureImageView view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        view.matrix.postScale(1f, 1f, view.focusX, view.focusY);
        view.setImageMatrix(view.matrix);
        return true;
    }
}
