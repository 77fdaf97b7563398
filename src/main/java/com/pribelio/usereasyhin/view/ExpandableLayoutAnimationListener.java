/*
 * Brackets an ExpandableTextViewLayout animation. At start it applies the stored start value to
 * the text view. At end it clears the animation, drops the animating flag and notifies the
 * listener.
 */
package com.pribelio.usereasyhin.view;

import android.view.animation.Animation;

class ExpandableLayoutAnimationListener implements Animation.AnimationListener {

    final ExpandableTextViewLayout layout;

    ExpandableLayoutAnimationListener(ExpandableTextViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ExpandableTextViewLayout.applyAnimationStart(layout.textView, layout.animationStartValue);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.clearAnimation();
        layout.animating = false;
        if(layout.expandStateListener != null) {
            // Passes true when the layout is not collapsed.
            layout.expandStateListener.onExpandStateChanged(layout.textView, !layout.collapsed);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
