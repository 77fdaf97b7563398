/*
 * A RelativeLayout that hides the soft keyboard when the user touches down outside the currently
 * focused EditText. On each ACTION_DOWN it checks the hosting Activity's focused view against the
 * touch's screen coordinates. Touches inside that EditText, or inside any view registered through
 * addIgnoreView, leave the keyboard open. The event always continues to normal dispatch, so
 * children still receive it.
 */
package com.pribelio.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class HideKeyboardLayout extends RelativeLayout {
    private List<View> mIgnoreViewList = new ArrayList<>();

    public HideKeyboardLayout(Context context) {
        super(context);
    }

    public HideKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HideKeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The context must be an Activity, otherwise this cast throws on the first touch.
            Activity activity = (Activity) this.getContext();
            View view = activity.getCurrentFocus();
            if (view != null) {
                // isShouldHideInput is true when the touch lands inside a focused EditText, so the
                // keyboard is hidden only for touches outside it. A focused view that is not an
                // EditText always counts as outside.
                if (!isShouldHideInput(view, ev) && !isTouchIgnoreView(ev)) {
                    InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    IBinder token = view.getWindowToken();
                    // The keyboard is only hidden while the input method is serving this view and
                    // the view is attached to a window.
                    if (imm != null && imm.isActive(view) && token != null) {
                        imm.hideSoftInputFromWindow(token, 0);
                    }
                }
            }
        }

        boolean ret = super.dispatchTouchEvent(ev);
        return ret;
    }

    private boolean isTouchIgnoreView(MotionEvent event) {
        boolean result = false;
        for (View item : mIgnoreViewList) {
            if (checkTouchViewInside(item, event)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        boolean result = false;
        if (v != null && (v instanceof EditText)) {
            result = checkTouchViewInside(v, event);
        }
        return result;
    }

    /**
     * Compares raw screen coordinates with the view's on-screen bounds using strict inequalities,
     * so edges count as outside. For example, a view at left 100 with width 200 accepts x from 101
     * to 299.
     */
    private boolean checkTouchViewInside(View v, MotionEvent event) {
        int[] location = {0, 0};
        v.getLocationOnScreen(location);
        int left = location[0],
                top = location[1],
                bottom = top + v.getHeight(),
                right = left + v.getWidth();
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        return x > left && x < right && y > top && y < bottom;
    }

    /**
     * Views stay in the list for the layout's lifetime; adding the same view twice just checks it
     * twice.
     */
    public void addIgnoreView(View view) {
        mIgnoreViewList.add(view);
    }
}
