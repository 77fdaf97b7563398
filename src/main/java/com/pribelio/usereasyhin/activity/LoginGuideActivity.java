/*
 * Entry screen with login and register buttons; it sizes its background image to a 720:1280 ratio
 * and, on an Integer event of 100, opens the home page and closes.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.UserPribeLioApp;

public class LoginGuideActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LoginGuideActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_guide, false);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.loginGuide_login_btn).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
    }

    /**
     * 这里主要调整下背景图片的高度，使其显示完整
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        View background = findViewById(R.id.img_bg);
        ViewGroup.LayoutParams params = background.getLayoutParams();
        // Width is metaVersionA and height scales it by 1280/720, e.g. 720 gives 1280 and 1080
        // gives 1920; the cast truncates any fraction.
        params.height = (int) (UserPribeLioApp.metaVersionA * 1.0 / 720 * 1280);
        params.width = UserPribeLioApp.metaVersionA;
        background.setLayoutParams(params);
    }

    /**
     * Only the value 100 acts: the home page opens and this screen finishes, so back does not
     * return to it.
     */
    public void onEventMainThread(Integer value) {
        if (value == 100) {
            HomePageActivity.start(this);
            finish();
        }
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.loginGuide_login_btn:
                LoginActivity.start(this);
                break;
            case R.id.btn_register:
                // RegisterActivity gets true here, while LoginActivity passes false.
                RegisterActivity.start(this, true);
                break;
        }
    }

}
