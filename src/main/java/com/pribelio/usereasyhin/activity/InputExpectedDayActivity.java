/*
 * Lets the user pick an expected due date, shows the pregnancy length it implies, and saves it to
 * the personal info. A DatePickerFragment reports each picked date to setExpectedDate, which
 * stores the formatted date and writes the weeks-and-days text. The done button runs
 * submitExpectedDay, which checks the date again and saves it through UserSession. The success
 * callback toasts, opens the home page unless the screen was opened from user info, and closes the
 * screen.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.protocol.GetPersonalInfoRequest;
import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.utils.DateUtil;
import com.pribelio.usereasyhin.fragment.DatePickerFragment;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.utils.ToastUtil;

public class InputExpectedDayActivity extends BaseActivity {
    private boolean isFromUserInfo;
    private TextView dateText;
    private TextView descText;
    private Button doneButton;
    private String expectedDay;

    public static void start(Activity activity, boolean fromUserInfo) {
        Intent intent = new Intent(activity, InputExpectedDayActivity.class);
        intent.putExtra("isFromUserInfo", fromUserInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_expected_day);
        initViews();
    }

    private void initViews() {
        // The field's initial false is the fallback when the extra is absent.
        isFromUserInfo = getIntent().getBooleanExtra("isFromUserInfo", isFromUserInfo);
        dateText = (TextView) findViewById(R.id.tv_date);
        descText = (TextView) findViewById(R.id.tv_desc);
        doneButton = (Button) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);

        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setListener(this::setExpectedDate);
        // commitAllowingStateLoss lets the picker be added even when state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, datePickerFragment).commitAllowingStateLoss();
    }

    void setExpectedDate(String dateInFormat, String dateInput) {
        dateText.setText(dateInput);
        expectedDay = dateInFormat;
        // A result of -1 marks an invalid date; any other result is shown as whole weeks plus
        // remaining days.
        int result = DateUtil.getPregnantDay(expectedDay);
        if (result == -1) {
            descText.setText(R.string.due_date_invalid);
        } else {
            // Example: 45 shows (孕6周+3天); 5 shows (孕5天), because 5 / 7 is 0.
            int day = result % 7;
            if (result / 7 == 0) {
                descText.setText("(孕" + day + "天)");
            } else {
                descText.setText("(孕" + result / 7 + "周+" + day + "天)");
            }
        }
    }

    @Override
    protected void handleClick(View v) {
        super.handleClick(v);
        switch (v.getId()) {
            case R.id.btn_done:
                submitExpectedDay();
                break;
        }
    }

    @Override
    protected void setupTitleBar(ImageView backBtn, TextView title, Button submitBtn, ImageView submitIcon) {
        super.setupTitleBar(backBtn, title, submitBtn, submitIcon);
        backBtn.setVisibility(View.VISIBLE);
        title.setText("输入预产期");
    }

    public void submitExpectedDay() {
        // The check is repeated on submit, so an invalid pick only shows a toast and sends
        // nothing.
        int temp = DateUtil.getPregnantDay(expectedDay);
        if (temp != -1) {
            GetPersonalInfoRequest.PersonalInfoEntity personalInfoEntity = com.pribelio.usereasyhin.session.UserSession.getPersonalInfo();
            personalInfoEntity.setClientType(1);
            personalInfoEntity.setExpectedDay(expectedDay);
            UserSession.saveUserInfo(personalInfoEntity, this::onSubmitSuccess, this::onSubmitError);
        } else {
            ToastUtil.showShort(getResources().getString(R.string.due_date_invalid));
        }

    }

    void onSubmitSuccess(int requestId, RegisterRequest.CommonResult result) {
        dismissLoadingDialog();
        ToastUtil.showShort("修改成功!");
        // When opened from user info the screen just closes; otherwise the home page opens first.
        if (!isFromUserInfo) {
            HomePageActivity.start(this);
        }
        finish();
        setResult(Activity.RESULT_OK);
    }

    /**
     * Shows the server's error description and dismisses the loading dialog; the screen stays open
     * so the user can try again.
     */
    void onSubmitError(int requestId, int resultCode, int errCode, String errDesc) {
        ToastUtil.showShort(errDesc);
        dismissLoadingDialog();
    }
}
