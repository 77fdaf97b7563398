package com.pribelio.usereasyhin.hx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bbmm.share.R;

/**
 * A confirm dialog of the feedback chat (extras "title", "msg", "cancel" whether there is a cancel button, and
 * "position"). OK returns RESULT_OK with the "position" back in the data; cancel returns RESULT_CANCELED.
 */
public class HXAlertDialogActivity extends Activity {
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hx_alert_dialog);
        Intent intent = getIntent();
        position = intent.getIntExtra("position", -1);

        TextView titleView = (TextView) findViewById(R.id.hx_alert_title);
        String title = intent.getStringExtra("title");
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.hx_alert_message)).setText(intent.getStringExtra("msg"));

        View cancel = findViewById(R.id.hx_alert_cancel);
        cancel.setVisibility(intent.getBooleanExtra("cancel", false) ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.hx_alert_ok).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("position", position));
            finish();
        });
    }
}
