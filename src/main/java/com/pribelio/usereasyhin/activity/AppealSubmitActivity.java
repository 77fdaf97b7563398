/*
 * Collects a written explanation for an appeal on one order and submits it. The preset grounds and
 * order number arrive as extras and are kept in the saved state. Submitting checks the text
 * length, shows a loading dialog and sends an AppealRequest. On success it posts event 34, which
 * closes the order page, and finishes this one; on failure it shows the server message and stays.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.request.AppealRequest;
import com.pribelio.usereasyhin.utils.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 文字申诉界面
 */
public class AppealSubmitActivity extends BaseActivity {
    /**
     * These keys serve both the launch extras and the saved state.
     */
    private static final String KEY_APPEAL_GROUNDS = "key_grounds";
    private static final String KEY_ORDER_NUMBER = "key_order_number";

    private String grounds;
    private String orderNumber;

    private EditText groundsInput;
    private Button submitButton;
    TextView groundsCountText;

    public static void launch(Activity activity, String grounds, String orderNumber) {
        Intent intent = new Intent(activity, AppealSubmitActivity.class);
        intent.putExtra(KEY_APPEAL_GROUNDS, grounds);
        intent.putExtra(KEY_ORDER_NUMBER, orderNumber);
        activity.startActivity(intent);
    }

    @Override
    protected void setupTitleBar(ImageView menuBack, TextView title, Button menuRight, ImageView menuIcon) {
        super.setupTitleBar(menuBack, title, menuRight, menuIcon);
        menuBack.setVisibility(View.VISIBLE);
        title.setText("请提供更多信息");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_APPEAL_GROUNDS, grounds);
        outState.putString(KEY_ORDER_NUMBER, orderNumber);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_submit);
        if (savedInstanceState == null) {
            // grounds holds the preset reason from the previous screen, not the typed text.
            grounds = getIntent().getStringExtra(KEY_APPEAL_GROUNDS);
            orderNumber = getIntent().getStringExtra(KEY_ORDER_NUMBER);
        } else {
            grounds = savedInstanceState.getString(KEY_APPEAL_GROUNDS);
            orderNumber = savedInstanceState.getString(KEY_ORDER_NUMBER);
        }
        initViews();
    }

    private void initViews() {
        groundsInput = (EditText) findViewById(R.id.edit_grounds);
        groundsCountText = (TextView) findViewById(R.id.text_grounds_number);
        groundsInput.addTextChangedListener(new AppealWordCountWatcher(this));
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void handleClick(View view) {
        super.handleClick(view);
        switch (view.getId()) {
            case R.id.btn_submit:
                submitAppeal();
                break;
        }
    }

    private void submitAppeal() {
        // Counts the characters of the typed text. Up to and including 300 is sent, while 301 or
        // more only shows the limit toast; empty text is sent too.
        final int length = groundsInput.getText().toString().length();
        if (length > 300) {
            ToastUtil.showShort("超过300字限制");
        } else {
            showLoadingDialog();
            // The order number, the preset grounds and the typed text go out as separate values.
            AppealRequest request = new AppealRequest(orderNumber, grounds, groundsInput.getText().toString());
            request.registerListener(0, AppealSubmitSuccessListener.createListener(this), AppealSubmitFailListener.createListener(this));
            request.submit();
        }
    }

    void onAppealSuccess(int requestType, Boolean result) {
        ToastUtil.showShort("申诉成功");
        hideLoading();
        // Posting 34 closes AppealActivity as well, so both screens leave after a successful
        // appeal.
        EventBus.getDefault().post(34);
        finish();
    }

    /**
     * Stays on the page with the typed text kept so the user can resubmit.
     */
    void onAppealError(int requestType, int responseCode, int errorCode, String errorMsg) {
        ToastUtil.showShort(errorMsg);
        hideLoading();
    }

}
