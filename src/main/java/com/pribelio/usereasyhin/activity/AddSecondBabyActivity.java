/*
 * Collects gender and birth date for a second baby and registers both babies with the server,
 * resuming from a progress counter kept in shared preferences under addBabyState. The date picker
 * fragment's listener reports dates through setBirthDate, and the done button runs submit. Submit
 * checks the date, builds the new Baby and calls registerBaby for each baby not yet registered,
 * using index 1 for firstBaby and 2 for the new one. Each success lands in onBabyRegistered, which
 * caches the baby and adds its index to the counter; at 3 the counter is reset and the client type
 * is saved. postHomeRefresh posts event 19, which onEventMainThread turns into opening the home
 * page and closing this screen.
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
import com.umeng.analytics.MobclickAgent;
import com.pribelio.common.protocol.GetPersonalInfoRequest;
import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.utils.DateUtil;
import com.pribelio.common.utils.SharePreferenceUtil;
import com.pribelio.usereasyhin.database.Baby;
import com.pribelio.usereasyhin.fragment.DatePickerFragment;
import com.pribelio.usereasyhin.request.BabyInfoRequest;
import com.pribelio.usereasyhin.session.BabyCache;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class AddSecondBabyActivity extends BaseActivity {

    /**
     * Default names: index 0 goes with gender 1 and index 1 with gender 2, both for the label text
     * and for the new Baby's name.
     */
    private static final String[] babyTitles = {"小王纸", "小公举"};

    private TextView descText;
    private TextView dateText;
    private ImageView boyImage;
    private ImageView girlImage;
    private Button addSecondBabyButton;
    private Button doneButton;

    /**
     * Either 1 or 2. Starting at 1 means a tap on the boy image changes nothing until the girl
     * image has been chosen.
     */
    private int gender = 1;
    /**
     * Raw date from the picker, set only through setBirthDate; submit parses it and stores it on
     * the new Baby.
     */
    private String birthDate;
    private Baby firstBaby;

    public static void launch(Activity activity, Baby firstBaby) {
        Intent intent = new Intent(activity, AddSecondBabyActivity.class);
        intent.putExtra("baby", firstBaby);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the first-baby layout; that layout's add-second-baby button is hidden below
        // because this screen is already the second step.
        setContentView(R.layout.activity_add_first_baby);
        initViews();
    }

    @Override
    protected void setupTitleBar(ImageView menuBack, TextView title, Button menuRight, ImageView menuIcon) {
        super.setupTitleBar(menuBack, title, menuRight, menuIcon);
        title.setText("请添加第二个宝宝");
        menuBack.setVisibility(View.VISIBLE);
    }

    private void initViews() {

        // The first baby comes from the parcelable extra that launch puts under "baby". It is
        // registered here again when the counter shows it missing.
        firstBaby = getIntent().getParcelableExtra("baby");

        descText = (TextView) findViewById(R.id.tv_desc_baby);
        dateText = (TextView) findViewById(R.id.tv_date);
        boyImage = (ImageView) findViewById(R.id.iv_boy);
        girlImage = (ImageView) findViewById(R.id.iv_girl);
        addSecondBabyButton = (Button) findViewById(R.id.btn_add_second_baby);
        addSecondBabyButton.setVisibility(View.GONE);
        doneButton = (Button) findViewById(R.id.btn_done_baby);

        final int thisYear = DateUtil.getCurrentYear();
        // Years offered run from thirty years back up to the current one: for a current year Y the
        // range is Y-30 to Y.
        DatePickerFragment fragment = DatePickerFragment.newInstance(thisYear - 30, thisYear);
        fragment.setListener(AddSecondBabyDateListener.create(this));
        //把日期选择Fragment放入layout_fragment容器
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, fragment).commit();

        //注册监听
        boyImage.setOnClickListener(this);
        girlImage.setOnClickListener(this);
        doneButton.setOnClickListener(this);
    }

    void setBirthDate(String rawDate, String formatDate) {
        this.dateText.setText(formatDate);
        this.birthDate = rawDate;
    }

    @Override
    protected void handleClick(View view) {
        super.handleClick(view);
        switch (view.getId()) {
            case R.id.btn_done_baby:
                submit();
                break;
            case R.id.iv_girl:
                // Skips the image and label swap when the tapped gender is already selected.
                if (gender != 2) {
                    descText.setText(babyTitles[1] + "的诞生时间");
                    boyImage.setImageResource(R.drawable.btn_boy);
                    girlImage.setImageResource(R.drawable.btn_girl_press);
                    gender = 2;
                }
                break;
            case R.id.iv_boy:
                if (gender != 1) {
                    descText.setText(babyTitles[0] + "的诞生时间");
                    boyImage.setImageResource(R.drawable.btn_boy_press);
                    girlImage.setImageResource(R.drawable.btn_girl);
                    gender = 1;
                }
                break;
        }
    }

    private void submit() {

        // Today is formatted as yyyy-MM-dd and parsed back, which drops the time of day. A birth
        // date of today therefore passes, and only later days are rejected.
        final long currentTime = DateUtil.parseLongDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        long birthTime = DateUtil.parseLongDate(birthDate);
        if (birthTime > currentTime) {
            ToastUtil.showShort("选择日期有误，宝宝还未出生");
            return;
        }

        // The counter is the sum of indices already registered: 0 means none, 1 the first baby, 2
        // the second. Any other value skips registration and opens the home page.
        int addBabyState = SharePreferenceUtil.getInt(this, "addBabyState");

        final Baby baby = new Baby();
        baby.setBirthday(birthDate);
        baby.setGender(gender);
        baby.setName(gender == 2 ? babyTitles[1] : babyTitles[0]);
        //同步宝宝到服务器
        showLoadingDialog();

        switch (addBabyState) {
            case 0:
                // Both requests go out at once. Each success adds its own index, so the total
                // reaches 3 whichever answer arrives first.
                registerBaby(firstBaby, 1);
                registerBaby(baby, 2);
                break;
            case 1:
                registerBaby(baby, 2);
                break;
            case 2:
                // With state 2 only the first baby is sent; the Baby built above is not used.
                registerBaby(firstBaby, 1);
                break;
            default:
                hideLoading();
                HomePageActivity.start(this);
                break;
        }
        // The loading stays until the answers come: a failure hides it, success leaves the page.
    }

    /**
     * The index tells the callbacks which baby this is: it is added to the counter on success and
     * shown in the failure toast.
     */
    private void registerBaby(Baby baby, final int index) {
        BabyInfoRequest request = new BabyInfoRequest(context, false);
        request.setBabyInfo(userId, baby);
        request.registerListener(1, AddSecondBabySuccessListener.create(this, baby, index), AddSecondBabyFailListener.create(this, index));
        request.submit();
    }

    /**
     * Copies the server's id and avatar onto the local Baby before caching it. Counter example:
     * from state 0, the first success gives 0+1=1 and the second then gives 1+2=3, which resets
     * the counter to 0 and triggers updateClientType.
     */
    void onBabyRegistered(Baby baby, int index, int requestType, Baby response) {

        //更新客户端的婴儿缓存
        baby.setBabyId(response.getBabyId());
        baby.setAvatar(response.getAvatar());
        BabyCache.updateBaby(baby);
        HashMap<String, String> map = new HashMap<>();
        // The analytics event carries the server's baby id as a string under clientId.
        map.put("clientId", response.getBabyId() + "");
        MobclickAgent.onEvent(context, "babyrecordadd", map);

        int current = SharePreferenceUtil.getInt(this, "addBabyState");
        current += index;
        SharePreferenceUtil.putInt(this, "addBabyState", current);

        // At 3 both babies are registered (1 + 2): the state is cleared for the next run, and the
        // client type is then switched to 2.
        if (current >= 3) {
            SharePreferenceUtil.putInt(this, "addBabyState", 0);
            updateClientType();
        }
    }

    /**
     * Names the failed baby by its index, so index 2 reads 添加第2个宝宝失败; the other arguments are
     * ignored.
     */
    static void showAddBabyFailure(int index, int errorCode, int requestType, int errorId, String errorMsg) {
        ToastUtil.showShort("添加第" + index + "个宝宝失败");
    }

    //收到事件19后跳转HomePageActivity并关闭当前页面
    public void onEventMainThread(Integer event) {
        // Only event 19 is acted on; other Integer events pass through.
        switch (event) {
            case 19:
                HomePageActivity.start(this);
                finish();
                break;
        }
    }

    /**
     * Sets client type 2 on the session's personal info and saves it, with separate listeners for
     * the result and the error.
     */
    private void updateClientType() {
        GetPersonalInfoRequest.PersonalInfoEntity personalInfo = UserSession.getPersonalInfo();
        personalInfo.setClientType(2);
        UserSession.saveUserInfo(personalInfo, AddSecondBabyResultListener.getInstance(), AddSecondBabyErrorListener.create(this));
    }

    /**
     * Ignores its arguments and posts 19 on the default EventBus, the event onEventMainThread
     * waits for.
     */
    static void postHomeRefresh(int requestType, RegisterRequest.CommonResult response) {
        EventBus.getDefault().post(19);
    }

    /**
     * Shows the server's message and clears the loading dialog so the user can try again.
     */
    void onRequestError(int requestType, int responseCode, int errorCode, String errorMsg) {
        ToastUtil.showShort(errorMsg);
        hideLoading();
    }

}
