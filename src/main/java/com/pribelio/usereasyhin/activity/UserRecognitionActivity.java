/*
 * Lets the user pick their current state: preparing, pregnant or having a baby. Preparing saves
 * client type 3 at once. Pregnant opens InputExpectedDayActivity. Having a baby opens
 * AddFirstBabyActivity when BabyCache holds no babies, and otherwise saves type 2. After a save or
 * event 10 or 19, it returns RESULT_OK when launched after the last baby was deleted, then
 * finishes. onDestroy starts LoginActivity when ActivityManager tracks neither the home page nor
 * login.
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
import com.pribelio.common.utils.ActivityManager;
import com.pribelio.usereasyhin.database.Baby;
import com.pribelio.usereasyhin.session.BabyCache;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.utils.ToastUtil;

import java.util.List;

public class UserRecognitionActivity extends BaseActivity {

    /**
     * True when launched from UserInfoActivity. It stops the home page from opening after a save
     * and is passed on to the next screens.
     */
    private boolean fromUserInfo;
    /**
     * True when launched after deleting the last baby. It hides the have-baby option and makes
     * this screen return RESULT_OK.
     */
    private boolean fromDeleteLastBaby;

    public static void startUserRecognition(Activity activity, boolean isFrom) {
        Intent intent = new Intent(activity, UserRecognitionActivity.class);
        intent.putExtra("isFromUserInfo", isFrom);
        activity.startActivity(intent);
    }

    public static void startUserRecognitionForResult(Activity activity, boolean isFrom, boolean isFromDeleteLastBaby, int requestCode) {
        Intent intent = new Intent(activity, UserRecognitionActivity.class);
        intent.putExtra("isFromUserInfo", isFrom);
        intent.putExtra("isFromDeleteLastBaby", isFromDeleteLastBaby);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_recognition);
        readIntentExtras();
        findViewById(R.id.layout_pregnancy).setOnClickListener(this);
        findViewById(R.id.layout_have_baby).setOnClickListener(this);
        findViewById(R.id.layout_prep_pregnancy).setOnClickListener(this);
        // Hidden so a user who just removed their last baby cannot choose the baby state again.
        if (fromDeleteLastBaby) {
            findViewById(R.id.layout_have_baby).setVisibility(View.GONE);
        }
    }

    private void readIntentExtras() {
        fromUserInfo = getIntent().getBooleanExtra("isFromUserInfo", false);
        fromDeleteLastBaby = getIntent().getBooleanExtra("isFromDeleteLastBaby", false);
    }

    @Override
    protected void setupTitleBar(ImageView backView, TextView titleText, Button actionButton, ImageView functionButton) {
        super.setupTitleBar(backView, titleText, actionButton, functionButton);
        titleText.setText("请选择您现在的状态");
        backView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void handleClick(View v) {
        super.handleClick(v);
        switch (v.getId()) {
            case R.id.layout_prep_pregnancy:
                updateClientType(3);
                break;
            case R.id.layout_pregnancy:
                InputExpectedDayActivity.start(this, fromUserInfo);
                break;
            case R.id.layout_have_baby:
                navigateByBabyCount();
                break;
        }
    }

    private void navigateByBabyCount() {
        List<Baby> babyList = BabyCache.getBabies();
        // A null and an empty list are treated alike: the first baby must be added before type 2
        // can be saved.
        if (babyList == null || babyList.size() == 0) {
            AddFirstBabyActivity.launch(this, fromUserInfo);
        } else {
            updateClientType(2);
        }
    }

    private void updateClientType(int clientType) {
        // Sets the type on the session's profile entity before sending it.
        GetPersonalInfoRequest.PersonalInfoEntity personalInfo = UserSession.getPersonalInfo();
        personalInfo.setClientType(clientType);
        UserSession.saveUserInfo(personalInfo, this::onTypeUpdateSuccess, this::onTypeUpdateError);
    }

    void onTypeUpdateSuccess(int messageId, RegisterRequest.CommonResult result) {
        hideLoading();
        ToastUtil.showShort("修改成功!");
        // From user info the caller is already on the stack, so only other entries go on to the
        // home page.
        if(!fromUserInfo) HomePageActivity.start(this);
        if (fromDeleteLastBaby) {
            setResult(RESULT_OK);
        }
        finish();
    }

    void onTypeUpdateError(int messageId, int initiativeState, int serverState, String message) {
        ToastUtil.showShort(message);
        hideLoading();
    }

    public void onEventMainThread(Integer eventType) {
        switch (eventType) {
            case 10:
            case 19:
                // The same result as a direct save, so a caller waiting after deleting the last
                // baby sees RESULT_OK either way.
                if (fromDeleteLastBaby) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        // Keeps the app from being left with no screen: without a home or login activity, login is
        // opened as this one closes.
        ActivityManager am = ActivityManager.getInstance();
        if(!am.hasActivity(HomePageActivity.class) && !am.hasActivity(LoginActivity.class))
        {
            startActivity(new Intent(this, LoginActivity.class));
        }
        super.onDestroy();
    }
}
