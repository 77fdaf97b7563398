/*
 * Builds its three state columns once in the constructor and stacks them in the centre of this
 * FrameLayout. showState is the single switch: it records the state, shows at most one column and
 * hides the whole cover for state 0. The show* methods only pick a state, and showError first
 * fills the error column's icon and texts. The reload button's click goes to whatever listener
 * setOnTryConnectionListener last set.
 */
package com.pribelio.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pribelio.common.ResourceIds;

/**
 * A cover laid over a screen's content that shows one state at a time: loading, no network (with
 * a reload button, Id.btn_reload) or an error with an icon and texts. In state 0 (showEmpty /
 * showContent) it is hidden and the content shows.
 */
public class StateLayout extends FrameLayout {

    /**
     * These are the values getState returns. showState compares only against 1, 2 and 3, so any
     * other non-zero number hides every column yet leaves an empty white cover visible.
     */
    public static final int STATE_CONTENT = 0;
    public static final int STATE_NO_NETWORK = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_ERROR = 3;

    private int state = STATE_CONTENT;

    private View loadingView;
    private View noNetworkView;
    private View errorView;
    private ImageView errorIcon;
    private TextView errorMsgText;
    private TextView errorDetailText;
    private Button reloadButton;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // Taps on the cover must not reach the content below it.
        setClickable(true);

        ProgressBar progressBar = new ProgressBar(context);
        loadingView = column(progressBar, text(context, "正在加载..."));

        TextView disconnectDesc = text(context, "网络不给力，请检查网络设置");
        disconnectDesc.setId(ResourceIds.Id.text_disconnect_desc);
        reloadButton = new Button(context);
        reloadButton.setId(ResourceIds.Id.btn_reload);
        reloadButton.setText("重新加载");
        noNetworkView = column(disconnectDesc, reloadButton);

        errorIcon = new ImageView(context);
        errorMsgText = text(context, null);
        errorDetailText = text(context, null);
        errorView = column(errorIcon, errorMsgText, errorDetailText);

        // This must come after all three columns exist, because showState touches each of them; it
        // starts the layout GONE.
        showState(STATE_CONTENT);
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.GRAY);
        view.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp, so the gap shrinks on denser screens.
        view.setPadding(0, 16, 0, 16);
        return view;
    }

    private LinearLayout column(View... children) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        for (View child : children) {
            column.addView(child);
        }
        // Each column goes to the same centred spot with wrap-content size, so they would overlap
        // if more than one were visible; showState prevents that.
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return column;
    }

    /**
     * The field is set before any visibility changes. The cover itself becomes VISIBLE for every
     * state except STATE_CONTENT.
     */
    private void showState(int newState) {
        state = newState;
        loadingView.setVisibility(newState == STATE_LOADING ? VISIBLE : GONE);
        noNetworkView.setVisibility(newState == STATE_NO_NETWORK ? VISIBLE : GONE);
        errorView.setVisibility(newState == STATE_ERROR ? VISIBLE : GONE);
        setVisibility(newState == STATE_CONTENT ? GONE : VISIBLE);
    }

    /**
     * The listener gets the click on the reload button.
     */
    public void setOnTryConnectionListener(View.OnClickListener listener) {
        reloadButton.setOnClickListener(listener);
    }

    public int getState() {
        return state;
    }

    public void showLoading() {
        showState(STATE_LOADING);
    }

    public void showContent() {
        showState(STATE_CONTENT);
    }

    /**
     * There is no separate empty view, so this behaves exactly like showContent and getState then
     * returns 0.
     */
    public void showEmpty() {
        showState(STATE_CONTENT);
    }

    public void showNoNetwork() {
        showState(STATE_NO_NETWORK);
    }

    /**
     * iconRes is a drawable or mipmap id (0 for none); an empty text is not shown.
     */
    public void showError(int iconRes, String errorMsg, String errorDetail) {
        // The icon and texts are filled before showState, so the column is complete when it
        // appears.
        errorIcon.setImageResource(iconRes);
        errorMsgText.setText(errorMsg);
        // TextUtils.isEmpty treats null as empty, so a null message hides its line just like "".
        errorMsgText.setVisibility(TextUtils.isEmpty(errorMsg) ? GONE : VISIBLE);
        errorDetailText.setText(errorDetail);
        errorDetailText.setVisibility(TextUtils.isEmpty(errorDetail) ? GONE : VISIBLE);
        showState(STATE_ERROR);
    }
}
