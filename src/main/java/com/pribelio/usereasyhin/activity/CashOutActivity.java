/*
 * First step of a withdrawal. It gets the available balance in cents through the "balance" extra
 * and shows it, formatted, in the amount field's hint. On the next button it converts the typed
 * amount to cents and passes it to CashOutNextActivity. The balance survives recreation through
 * onSaveInstanceState. The screen finishes itself when an Integer event equal to 20 arrives, which
 * CashOutNextActivity posts after a successful withdrawal.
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
import com.pribelio.usereasyhin.utils.StringUtil;

public class CashOutActivity extends BaseActivity {

    TextView unitText;
    TextView warnText;
    EditText amountInput;
    Button nextButton;
    int balance;

    public static void start(Activity activity, int balance) {
        Intent intent = new Intent(activity, CashOutActivity.class);
        intent.putExtra("balance", balance);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_out);
        // This must run before initViews, because initViews formats balance into the hint.
        readBalance(savedInstanceState);
        initViews();
    }

    @Override
    protected void setupTitleBar(ImageView backBtn, TextView titleView, Button operBtn, ImageView operIcon) {
        super.setupTitleBar(backBtn, titleView, operBtn, operIcon);
        titleView.setText(R.string.cash_out);
        backBtn.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        amountInput = (EditText) findViewById(R.id.edit);
        amountInput.setHint(getString(R.string.cash_out_max, StringUtil.formatCents(balance)));
        unitText = (TextView) findViewById(R.id.text_unit);
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        warnText = (TextView) findViewById(R.id.text_warn);
        amountInput.addTextChangedListener(new CashOutTextWatcher(this));
    }

    @Override
    protected void handleClick(View view) {
        super.handleClick(view);
        switch (view.getId()) {
            case R.id.btn_next:
                CashOutNextActivity.start(this, getAmountCents());
                break;
        }
    }

    final int getAmountCents() {
        // Text that cannot be parsed falls back to the 0.0 default given here, which yields 0
        // cents.
        double amount = StringUtil.parseDoubleOrDefault(amountInput.getText().toString(), 0.0d);
        // Rounding instead of a plain cast absorbs binary error. For example, "0.29" times 100
        // gives 28.999999999999996, which rounds to 29 instead of truncating to 28.
        return (int) Math.round(amount * 100);
    }

    private void readBalance(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Saved state takes priority over the launch intent, so a recreated screen keeps the
            // balance it was started with.
            balance = savedInstanceState.getInt("balance");
        } else {
            balance = getIntent().getIntExtra("balance", 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("balance", balance);
    }

    public void onEventMainThread(Integer action) {
        // Integer events other than 20 leave the screen open.
        if (action == 20) {
            finish();
        }
    }
}
