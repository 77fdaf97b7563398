/*
 * When an animator ends, starts a scale animation on scaleView, but only if the view is still in
 * state 3 at that moment.
 */
package com.pribelio.usereasyhin.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.AnimationUtils;

import com.bbmm.share.R;

class ConsultTabAnimationListener extends AnimatorListenerAdapter {

    final ConsultView view;

    ConsultTabAnimationListener(ConsultView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if(view.state == 3) {
            // Loaded from resources once, then cached on the view and reused.
            if(view.scaleAnimation == null) {
                view.scaleAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.animation_tab_consult);
            }
            view.scaleView.startAnimation(view.scaleAnimation);
        }
    }
}
