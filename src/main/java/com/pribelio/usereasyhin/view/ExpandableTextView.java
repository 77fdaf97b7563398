/*
 * Collapses a long text into a short view with a link that opens it, and back. The cut point is
 * worked out by laying the text out again at the view's own text width, with the same paint and
 * line spacing, so the lines match what the TextView shows. Each state change, new text or new
 * width runs render once more.
 */
package com.pribelio.usereasyhin.view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * TextView for a long text: closed, it shows the first lines ending in "…全文"; open, the whole
 * text ending in "收起". The two trailing words are links that switch between the states.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 3;
    private static final String MORE = "全文";
    private static final String LESS = "收起";
    private static final String ELLIPSIS = "…";

    /**
     * Never null: setFullText turns null into an empty string, so render can always measure and
     * cut it.
     */
    private CharSequence fullText = "";
    private boolean collapsed = true;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinkMovementMethod is what passes taps on the trailing link span to that span; without
        // it the link would be plain text.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows text closed.
     */
    public void setFullText(CharSequence text) {
        fullText = text == null ? "" : text;
        collapsed = true;
        render();
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        render();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            // Before the first layout the width is 0, so render shows the whole text. Posting the
            // render here runs it again with the real width after the current layout pass, instead
            // of calling setText in the middle of that pass.
            post(this::render);
        }
    }

    private void render() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // With no usable width there is nothing to measure lines against, so the text is shown
        // whole, without a link.
        if (width <= 0) {
            setText(fullText);
            return;
        }
        StaticLayout layout = new StaticLayout(fullText, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        // Texts of three lines or fewer never get a link, whatever collapsed says.
        if (layout.getLineCount() <= COLLAPSED_LINES) {
            setText(fullText);
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        String link;
        if (collapsed) {
            // getLineEnd(2) is the offset just past the third line. Four characters are then given
            // up for the ellipsis, the two-character link and one spare. For example, an end of
            // 120 keeps characters 0 to 115 and appends "…全文". Math.max keeps the end at 0 or
            // more.
            int end = layout.getLineEnd(COLLAPSED_LINES - 1);
            // Room for the ellipsis and the link on the last shown line.
            end = Math.max(0, end - ELLIPSIS.length() - MORE.length() - 1);
            text.append(fullText.subSequence(0, end)).append(ELLIPSIS);
            link = MORE;
        } else {
            text.append(fullText).append(' ');
            link = LESS;
        }
        int start = text.length();
        text.append(link);
        // The span covers only the link word, so only a tap on that word toggles the state.
        text.setSpan(new ExpandableTextClickableSpan(this), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }
}
