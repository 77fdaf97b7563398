/*
 * Multiplies GestureImageView's matrix by each pinch step's scale factor around the view's stored
 * focus, not the fingers. Returning true makes the detector measure the next factor from this
 * step.
 */
package com.pribelio.usereasyhin.view.multi_image_selector.view;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final GestureImageView view;

    ScaleListener(GestureImageView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = detector.getScaleFactor();
        view.matrix.postScale(scale, scale, view.focusX, view.focusY);
        view.setImageMatrix(view.matrix);
        return true;
    }
}
