/*
 * Screen for adding the first baby. A DatePickerFragment embedded in the layout supplies the
 * birthday, and two images toggle the gender, which starts as boy. The baby's name comes from
 * babyTitles by gender. Done rejects a future birthday, sends a BabyInfoRequest, caches the
 * result, logs an analytics event, sets the client type to 2 and opens the home page. Add-second
 * hands an unsaved Baby to AddSecondBabyActivity; that button is hidden when the screen is opened
 * from user info.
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
import com.pribelio.usereasyhin.database.Baby;
import com.pribelio.usereasyhin.fragment.DatePickerFragment;
import com.pribelio.usereasyhin.request.BabyInfoRequest;
import com.pribelio.usereasyhin.session.BabyCache;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class AddFirstBabyActivity extends BaseActivity {

    /**
     * Started without a result; the isFromUserInfo extra is read in initViews.
     */
    public static void launch(Activity activity, boolean fromUserInfo) {
        Intent intent = new Intent(activity, AddFirstBabyActivity.class);
        intent.putExtra("isFromUserInfo", fromUserInfo);
        activity.startActivity(intent);
    }
    /*
     * 元素
     */
    private TextView descView;
    private TextView dateView;
    private ImageView boyView;
    private ImageView girlView;
    private Button addSecondButton;
    private Button doneButton;

    /*
     * 对象
     */
    private String birthday;
    /**
     * Starting at 1 means a first tap on the boy image does nothing; only a tap on the girl image
     * changes the views.
     */
    private int gender = 1; // 默认是男宝宝
    /**
     * Index 0 goes with gender 1 and index 1 with gender 2, both as the description prefix and as
     * the baby's name.
     */
    private static final String[] babyTitles = {"小王纸", "小公举"}; // 宝宝的默认名称
    private boolean fromUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_first_baby);
        initViews();
    }

    @Override
    protected void setupTitleBar(ImageView leftImgView, TextView title, Button rightBtn, ImageView rightImgView) {
        super.setupTitleBar(leftImgView, title, rightBtn, rightImgView);
        title.setText("请添加宝宝");
        leftImgView.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        fromUserInfo = getIntent().getBooleanExtra("isFromUserInfo", false);
        descView = (TextView) findViewById(R.id.tv_desc_baby);
        dateView = (TextView) findViewById(R.id.tv_date);
        boyView = (ImageView) findViewById(R.id.iv_boy);
        girlView = (ImageView) findViewById(R.id.iv_girl);
        addSecondButton = (Button) findViewById(R.id.btn_add_second_baby);
        doneButton = (Button) findViewById(R.id.btn_done_baby);
        if (fromUserInfo) {
            addSecondButton.setVisibility(View.GONE);
        }

        // 日历
        int year = DateUtil.getCurrentYear();
        // Uses the same range as AddBabyActivity's picker, thirty years back to the current year.
        // replace swaps whatever fragment is in layout_fragment for this one.
        DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(year - 30, year);
        datePickerFragment.setListener(this::setBirthday);
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, datePickerFragment).commit();

        boyView.setOnClickListener(this);
        girlView.setOnClickListener(this);
        addSecondButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
    }

    /**
     * birthday keeps the raw picker value that DateUtil parses. formattedBirthday is only
     * displayed. The picker sends today's date as soon as its view is built.
     */
    void setBirthday(String birthday, String formattedBirthday) {
        dateView.setText(formattedBirthday);
        this.birthday = birthday;
    }

    @Override
    protected void handleClick(View v) {
        super.handleClick(v);
        switch (v.getId()) {
            case R.id.iv_boy:
                // 单选
                if (gender != 1) {
                    descView.setText(babyTitles[0] + "的诞生时间");
                    boyView.setImageResource(R.drawable.btn_boy_press);
                    girlView.setImageResource(R.drawable.btn_girl);
                    gender = 1;
                }
                break;
            case R.id.iv_girl:
                if (gender != 2) {
                    descView.setText(babyTitles[1] + "的诞生时间");
                    boyView.setImageResource(R.drawable.btn_boy);
                    girlView.setImageResource(R.drawable.btn_girl_press);
                    gender = 2;
                }
                break;
            case R.id.btn_done_baby:
                finishSetup();
                break;
            case R.id.btn_add_second_baby:
                goToAddSecond();
                break;
        }

    }

    private void goToAddSecond() {
        // 宝宝出生日期超过当前时间就提醒
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long current = DateUtil.parseLongDate(simpleDateFormat.format(new Date()));
        if (DateUtil.parseLongDate(birthday) > current) {
            ToastUtil.showShort("选择日期有误，宝宝还未出生");
            return;
        }
        // This Baby is not sent to the server here and has no id; AddSecondBabyActivity receives
        // it as is.
        Baby baby = new Baby();
        baby.setBirthday(birthday);
        baby.setGender(gender);
        baby.setName(gender == 1 ? babyTitles[0] : babyTitles[1]); // gender=1取宝宝名称为babyTitles[0]
        AddSecondBabyActivity.launch(this, baby);
    }

    private void finishSetup() {
        // 宝宝出生日期超过当前时间就提醒
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long current = DateUtil.parseLongDate(simpleDateFormat.format(new Date()));
        if (DateUtil.parseLongDate(birthday) > current) {
            ToastUtil.showShort("选择日期有误，宝宝还未出生");
            return;
        }
        final Baby baby = new Baby();
        baby.setName(gender == 1 ? babyTitles[0] : babyTitles[1]); // gender=1取宝宝名称为babyTitles[0]
        baby.setGender(gender);
        baby.setBirthday(birthday);
        // The request is sent with the cached userId. Its callbacks decide between caching the
        // baby and showing an error.
        BabyInfoRequest request = new BabyInfoRequest(app, false);
        request.setBabyInfo(userId, baby);
        request.registerListener(1, (resultCode, remoteBaby) -> onBabyAdded(baby, resultCode, remoteBaby), this::onRequestError);
        request.submit();
    }

    void onBabyAdded(Baby localBaby, int resultCode, Baby remoteBaby) {
        // The server id and create time are copied into the local Baby before caching; the
        // analytics event uses the new id as a string.
        localBaby.setBabyId(remoteBaby.getBabyId());
        localBaby.setCreateTime(remoteBaby.getCreateTime());
        BabyCache.addBaby(localBaby);
        ToastUtil.showShort("添加成功！");
        // 宝宝添加统计
        HashMap<String, String> logParams = new HashMap<>();
        logParams.put("clientId", remoteBaby.getBabyId() + "");
        com.umeng.analytics.MobclickAgent.onEvent(app, "babyrecordadd", logParams);
        // The screen only moves on once the client type is saved, in onRegisterResult.
        requestPersonalInfo(2);
    }

    /**
     * @param err_code   错误码
     * @param status_id  业务结果代码
     * @param err_msg    错误详情
     */
    final void onRequestError(int resultCode, int err_code, int status_id, String err_msg) {
        // 友好的提示错误信息
        if (err_code > -4) {
            // Codes above -4 show the generic network_exception text; -4 and lower show err_msg
            // from the server.
            ToastUtil.showShortResource(R.string.network_exception);
        } else {
            ToastUtil.showShort(err_msg);
        }
        dismissLoadingDialog();
    }

    /**
     * 设置用户类型并提交个人信息
     *
     * @param loginType 用户类型
     */
    private void requestPersonalInfo(int loginType) {
        final GetPersonalInfoRequest.PersonalInfoEntity info = UserSession.getPersonalInfo();
        // The session's personal info is given the client type passed in, which is 2 from
        // onBabyAdded, and is then saved.
        info.setClientType(loginType);
        UserSession.saveUserInfo(info, this::onRegisterResult, this::onRegisterError);
    }

    void onRegisterResult(int resultCode, RegisterRequest.CommonResult result) {
        dismissLoadingDialog();
        // The home page is opened first and this screen finished, so the back key does not return
        // here.
        HomePageActivity.start(this);
        finish();
    }

    void onRegisterError(int resultCode, int err_code, int status_id, String err_msg) {
        // The baby is already cached when this runs; the screen stays open with the error shown.
        ToastUtil.showShort(err_msg);
        dismissLoadingDialog();
    }

    public void onEventMainThread(Integer msg) {
        // Only the Integer value 19 closes this screen; any other value is ignored.
        int what = msg;
        switch (what) {
            case 19:
                finish();
                break;
        }
    }

}
