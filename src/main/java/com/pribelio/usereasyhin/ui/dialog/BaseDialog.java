/*
 * Provides a full-width confirmation dialog that cannot be cancelled. It has an icon, a content
 * text and up to two buttons. A button is shown only after its setter has run, because show()
 * decides visibility and weights from which button fields are non-null. A click dismisses the
 * dialog first and then runs the ButtonAction registered for that button.
 */
package com.pribelio.usereasyhin.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.utils.ImageLoaderUtils;

public class BaseDialog extends Dialog implements View.OnClickListener {

    private ImageView icon;
    private TextView content;
    private Button negativeButton;
    private Button positiveButton;

    /**
     * These stay null until the matching setter runs. A click on a button with a null action only
     * dismisses the dialog.
     */
    private ButtonAction negativeAction;
    private ButtonAction positiveAction;

    public interface ButtonAction {
        void onAction();
    }

    public BaseDialog(Context context) {
        super(context, R.style.no_title_dialog);
        initViews();
        // The layout must be set before the views are looked up. Once this has run, back presses
        // and outside taps no longer dismiss the dialog, and the window spans the full width.
        configureWindow();
    }

    private void configureWindow() {
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    private void initViews() {
        setContentView(R.layout.view_base_dialog);
        icon = (ImageView) findViewById(R.id.img_icon);
        content = (TextView) findViewById(R.id.text_content);
    }

    public void setIconResource(int resId) {
        icon.setImageResource(resId);
    }

    public void loadIcon(String url) {
        ImageLoaderUtils.loaderAvatar(url, icon);
    }

    public void setContent(CharSequence text) {
        content.setText(text);
    }

    /**
     * The button is looked up only here. The negativeButton field is therefore null, and the
     * button is not shown, unless this was called before show().
     */
    public void setNegativeButton(String text, ButtonAction negativeAction) {
        negativeButton = (Button) findViewById(R.id.btn_negative);
        negativeButton.setText(text);
        negativeButton.setOnClickListener(this);
        this.negativeAction = negativeAction;
    }

    public void setPositiveButton(String text, ButtonAction positiveAction) {
        positiveButton = (Button) findViewById(R.id.btn_positive);
        positiveButton.setText(text);
        positiveButton.setOnClickListener(this);
        this.positiveAction = positiveAction;
    }

    @Override
    public void show() {
        // Visibility is changed after super.show(). The outer check guarantees at least one
        // button, so when negativeButton is null the positive button must exist.
        super.show();
        if (negativeButton != null || positiveButton != null) {
            if (negativeButton != null && positiveButton == null) {//只有负按钮
                negativeButton.setVisibility(View.VISIBLE);
            } else if (negativeButton == null) {//只有正按钮
                positiveButton.setVisibility(View.VISIBLE);
            } else {
                positiveButton.setVisibility(View.VISIBLE);
                negativeButton.setVisibility(View.VISIBLE);
                // When both buttons are present, equal weights split the row evenly.
                setButtonWeight(positiveButton, 1);
                setButtonWeight(negativeButton, 1);
            }
        }
    }

    private void setButtonWeight(View button, int weight) {
        // This cast requires the button's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        params.weight = weight;
        button.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the action runs with the dialog already closed.
        dismiss();
        if (v.getId() == R.id.btn_negative && negativeAction != null) {
            negativeAction.onAction();
        } else if (v.getId() == R.id.btn_positive && positiveAction != null) {
            positiveAction.onAction();
        }
    }
}
