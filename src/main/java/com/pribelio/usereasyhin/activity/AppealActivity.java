/*
 * Shows one consultation order (doctor, department, order date, consultation length, charged and
 * paid amounts) and offers five preset appeal reasons as tappable labels. Tapping a label opens
 * AppealSubmitActivity with that label's text and the order number. When AppealSubmitActivity
 * posts event 34 after a successful appeal, onEventMainThread closes this screen too. The order
 * comes from the launch extra on first start or from the saved state after recreation.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.entity.Doctor;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.common.utils.Tools;
import com.pribelio.usereasyhin.entity.Consume;
import com.pribelio.usereasyhin.utils.StringUtil;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 申诉页面
 */
public class AppealActivity extends BaseActivity {
    /**
     * Read from the consume extra on first start and from saved state afterwards, both under the
     * same key.
     */
    private Consume consume;

    private TextView labelText0;
    private TextView labelText1;
    private TextView labelText2;
    private TextView labelText3;
    private TextView labelText4;
    private CircleImageView avatarImage;//头像
    private TextView departmentText;
    private TextView timeText;
    private TextView doctorNameText;//医生名字
    private TextView tagText;
    private TextView doctorTitleText;//医生职称
    private TextView consultTimeText;
    private TextView amountText;//订单金额
    private TextView payMoneyText;//支付金额

    public static void launch(Activity activity, Consume consume) {
        Intent intent = new Intent(activity, AppealActivity.class);
        intent.putExtra("consume", consume);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal);
        if (savedInstanceState == null) {
            consume = getIntent().getParcelableExtra("consume");
        } else {
            consume = savedInstanceState.getParcelable("consume");
        }
        initViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("consume", consume);
    }

    private void initViews() {
        labelText0 = (TextView) findViewById(R.id.text_0);
        labelText1 = (TextView) findViewById(R.id.text_1);
        labelText2 = (TextView) findViewById(R.id.text_2);
        labelText3 = (TextView) findViewById(R.id.text_3);
        labelText4 = (TextView) findViewById(R.id.text_4);
        departmentText = (TextView) findViewById(R.id.text_department);
        timeText = (TextView) findViewById(R.id.text_time);
        avatarImage = (CircleImageView) findViewById(R.id.img_doctor_avatar);
        doctorNameText = (TextView) findViewById(R.id.text_doctor_name);
        tagText = (TextView) findViewById(R.id.text_tag);
        doctorTitleText = (TextView) findViewById(R.id.text_doctor_title);
        consultTimeText = (TextView) findViewById(R.id.text_consult_time);
        payMoneyText= (TextView) findViewById(R.id.text_pay_money);
        amountText = (TextView) findViewById(R.id.text_amount);
        // Binding runs after every view is looked up, since bindData writes into them.
        bindData();
        labelText0.setOnClickListener(this);
        labelText1.setOnClickListener(this);
        labelText2.setOnClickListener(this);
        labelText3.setOnClickListener(this);
        labelText4.setOnClickListener(this);
    }

    private void bindData(){
        // With no order, the views keep their layout defaults.
        if (consume!=null){
            Doctor doctor=consume.getDoctor();
            doctorNameText.setText(doctor.getName());
            doctorTitleText.setText(doctor.getTitle());
            // Hides the title line when the title is null or empty so no blank row shows.
            if (TextUtils.isEmpty(doctor.getTitle())){
                doctorTitleText.setVisibility(View.GONE);
            }else{
                doctorTitleText.setVisibility(View.VISIBLE);
            }
            departmentText.setText(doctor.getDep());
            timeText.setText(Tools.getMsgTime(consume.getCreateTime(), "yyyy.MM.dd"));
            consultTimeText.setText(formatConsultDuration(consume.getConsultTime()));
            // Both amounts are formatted by StringUtil.formatCents and suffixed with 元.
            final String consumeMoney=StringUtil.formatCents(consume.getMoney())+"元";
            amountText.setText(consumeMoney);
            final String payMoney=StringUtil.formatCents(consume.getPayMoney())+"元";
            payMoneyText.setText(payMoney);
            // The order amount is struck through only when less was paid than was charged.
            if (consume.getPayMoney()<consume.getMoney()){
                // OR adds the strike flag, and the AND with its complement in the other branch
                // clears it; the paint's other flags are kept either way.
                amountText.getPaint().setFlags(amountText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }else{
                amountText.getPaint().setFlags(amountText.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            ImageLoaderUtils.loaderAvatar(doctor.getHeadImg(), avatarImage, R.drawable.ic_default_doctor_big);
        }
    }

    /**
     * Converts milliseconds to whole minutes and leftover seconds, dropping leftover milliseconds.
     * For example, 125500 gives 125 seconds and 2 minutes, then (125500 − 120000) / 1000 = 5, so
     * the result is 咨询时长: 2分钟5秒.
     */
    private String formatConsultDuration(long duration) {
        final long seconds = duration / 1000;
        final long minutes = seconds / 60;
        // Equals seconds % 60 for non-negative durations.
        final long second = (duration - minutes * 1000 * 60) / 1000;
        final StringBuilder durationStr = new StringBuilder();
        durationStr.append("咨询时长: ").append(minutes).append("分钟").append(second).append("秒");
        return durationStr.toString();
    }

    @Override
    protected void setupTitleBar(ImageView menuBack, TextView title, Button menuRight, ImageView menuIcon) {
        super.setupTitleBar(menuBack, title, menuRight, menuIcon);
        title.setText("申诉");
        menuBack.setVisibility(View.VISIBLE);
    }

    @Override
    protected void handleClick(View view) {
        super.handleClick(view);
        // Only the five labels register this click handler, so the cast holds; the label's visible
        // text becomes the appeal grounds.
        AppealSubmitActivity.launch(this, ((TextView) view).getText().toString(), consume.getOrderNumber());
    }

    /**
     * Event 34 comes from AppealSubmitActivity after a successful appeal, so this order page
     * closes along with it; other values are ignored.
     */
    public void onEventMainThread(Integer event) {
        switch (event) {
            case 34:
                finish();
                break;
        }
    }
}
