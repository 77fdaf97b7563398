/*
 * Password field with a right-side icon that toggles whether the text is shown. Focus changes and
 * text changes both call setClearIconVisible, which shows the icon only while the field has focus
 * and holds text, picking the image from passwordVisible. A tap released over the icon flips
 * passwordVisible, swaps the image and switches the input type; the focused flag set in
 * onFocusChange gates the text-change handling.
 */
package com.pribelio.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pribelio.common.ResourceIds;

public class PasswdEditText extends EditText implements TextWatcher,View.OnFocusChangeListener {
    private boolean focused;
    private boolean passwordVisible = false;
    private Drawable visibleIcon;
    private Drawable invisibleIcon;

    public PasswdEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both icons are loaded before setup(), which sets their bounds and uses them.
        visibleIcon = context.getResources().getDrawable(
                ResourceIds.Drawable2.ic_visible);
        invisibleIcon = context.getResources().getDrawable(
                ResourceIds.Drawable2.ic_invisible);
        setup();
    }

    public PasswdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * setCompoundDrawables draws each drawable at its own bounds, so both icons get their
     * intrinsic size here before either is shown.
     */
    private void setup() {
        // 激活图标
        visibleIcon.setBounds(0, 0, visibleIcon.getIntrinsicWidth(),
                visibleIcon.getIntrinsicHeight());
        invisibleIcon.setBounds(0, 0, invisibleIcon.getIntrinsicWidth(),
                invisibleIcon.getIntrinsicHeight());

        setClearIconVisible(false); // 默认隐藏

        // 设置焦点变化监听
        setOnFocusChangeListener(this);

        // 设置输入文字变化监听
        addTextChangedListener(this);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release counts, and only while the right icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP
                && getCompoundDrawables()[2] != null) {

            // The hit area lies between the right padding and the right edge: width 400, total
            // right padding 60 and right padding 10 make x between 340 and 390 a hit.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && (event.getX() < ((getWidth() - getPaddingRight())));
            if (touchable) {
                Drawable nextDrawable;
                int inputType;
                // passwordVisible tracks whether the text is shown, and the icon shows the
                // opposite action: visibleIcon while hidden, invisibleIcon while shown.
                if (passwordVisible) {
                    passwordVisible = false;
                    nextDrawable = visibleIcon;
                    inputType = 129;
                } else {
                    passwordVisible = true;
                    nextDrawable = invisibleIcon;
                    inputType = 128;
                }

                setCompoundDrawables(getCompoundDrawables()[0],
                        getCompoundDrawables()[1], nextDrawable,
                        getCompoundDrawables()[3]);
                // The event still reaches super below, so a tap on the icon also gets the normal
                // EditText handling.
                setInputType(inputType);

            }
        }
        return super.onTouchEvent(event);
    }

    // -------------OnFocusChangeListener接口方法-------------
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        // The icon is shown only with focus and non-empty text, so losing focus always hides it.
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    protected void setClearIconVisible(boolean visible) {
        // With false the right drawable is cleared, which also makes onTouchEvent ignore taps
        // there.
        Drawable rightDrawable = null;
        if(visible) {
            rightDrawable = passwordVisible ? invisibleIcon : visibleIcon;
        }

        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], rightDrawable,
                getCompoundDrawables()[3]);
    }

    // -------------TextWatcher接口方法-------------
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes while unfocused leave the cursor and icon as they are.
        if (focused) {
            // The cursor moves to the end after every change, and the icon hides once the field
            // becomes empty.
            setSelection(s.length());
            setClearIconVisible(s.length() > 0);
        }

    }
}
