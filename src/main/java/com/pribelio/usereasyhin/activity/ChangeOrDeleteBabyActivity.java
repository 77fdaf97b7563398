/*
 * Shows the change-state screen with a back button and routes clicks on the delete button to
 * deleteBaby. Clicks arrive through handleClick, because initViews registers this activity as the
 * button's listener.
 */
package com.pribelio.usereasyhin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;

public class ChangeOrDeleteBabyActivity extends BaseActivity {

    private TextView prepareText;
    private TextView pregnantText;
    private Button deleteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_or_delete_baby);
        initViews();
    }

    private void initViews() {
        prepareText = (TextView) findViewById(R.id.tv_prepare);
        pregnantText = (TextView) findViewById(R.id.tv_pregnant);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void setupTitleBar(ImageView backBtn, TextView titleView, Button operBtn, ImageView operIcon) {
        super.setupTitleBar(backBtn, titleView, operBtn, operIcon);
        titleView.setText("更改状态");
        backBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void handleClick(View view) {
        // Base handling runs before the id switch; clicks on ids other than btn_delete get only
        // that base handling.
        super.handleClick(view);
        switch (view.getId()) {
            case R.id.btn_delete:
                deleteBaby();
                break;
        }
    }

    private void deleteBaby() {
    }
}
