/*
 * Shows the user's doctors as tabbed pages in one of two presentations, chosen by an int type read
 * from saved state or from the launching intent. Type 1 uses a full-screen layout with the header
 * bar. Type 2 applies a dialog theme and presents a headerless panel pinned to the window's end
 * edge, with a transparent background and no close animation. After the layout is set, setupPager
 * binds the pager, adapter and tab strip and then hides every tab's unread badge. The type is
 * saved across recreation so the same mode comes back.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.utils.EHUtils;
import com.pribelio.usereasyhin.adapter.MyDoctorAdapter;
import com.pribelio.usereasyhin.view.PagerTabScript;

/**
 * 我的医生
 */
public class MyDoctorActivity extends BaseActivity {
    /**
     * One key serves both as the intent extra and as the saved-state entry for the display type.
     */
    private static final String INTENT_MY_DOCTOR_TYPE = "myDoctorType";

    private PagerTabScript tabScript;
    private MyDoctorAdapter adapter;
    private int doctorType;

    /**
     * Always opens the full-screen mode (type 1).
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MyDoctorActivity.class);
        intent.putExtra(INTENT_MY_DOCTOR_TYPE, 1);
        activity.startActivity(intent);
    }

    /**
     * Any int may be passed, but only 1 and 2 choose a layout in onCreate.
     */
    public static void launchWithType(Activity activity, int doctorType) {
        Intent intent = new Intent(activity, MyDoctorActivity.class);
        intent.putExtra(INTENT_MY_DOCTOR_TYPE, doctorType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Saved state wins over the intent, so a recreated activity keeps the mode it was running
        // in.
        if (savedInstanceState != null) {
            doctorType = savedInstanceState.getInt(INTENT_MY_DOCTOR_TYPE);
        } else {
            doctorType = intent.getIntExtra(INTENT_MY_DOCTOR_TYPE, 1);
        }

        // type 2 is shown as a dialog sliding in from the right
        if (doctorType == 2) {
            setTheme(R.style.ConsultMyDoctorDialogStyleRight);
        }

        super.onCreate(savedInstanceState);
        if (doctorType == 1) {
            setContentView(R.layout.activity_my_doctor);
            headerLayout.setVisibility(View.VISIBLE);
        } else if (doctorType == 2) {
            // Type 2 hides the header and makes the window fill the display, then sets both the
            // window and the decor view to the fully transparent color (alpha 0). The layout
            // behind the pager shows through as an overlay.
            setDefaultStyleEnabled(false);
            setContentView(R.layout.activity_consult_my_doctor);
            headerLayout.setVisibility(View.GONE);
            setupWindowLayout();
            findViewById(R.id.consult_my_doctory_text).setAlpha(0.5F);
            findViewById(R.id.consult_my_doctory_text_layout).setOnClickListener(this);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        // Runs for every type and needs the chosen layout to contain the pager and tab_script
        // views.
        setupPager();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt(INTENT_MY_DOCTOR_TYPE, doctorType);
    }

    @Override
    protected void setupTitleBar(ImageView backImage, TextView headerTitle, final Button rightBtn, final ImageView shareIcon) {
        super.setupTitleBar(backImage, headerTitle, rightBtn, shareIcon);
        backImage.setVisibility(View.VISIBLE);
        headerTitle.setText("我的医生");
    }

    /**
     * Wires the pager to an adapter built for the current type, then styles the tab strip and
     * binds it to the pager. Badges are hidden only after setViewPager has run.
     */
    private void setupPager() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        adapter = new MyDoctorAdapter(getSupportFragmentManager(), doctorType);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new MyDoctorPageChangeListener(this));

        tabScript = (PagerTabScript) findViewById(R.id.tab_script);
        tabScript.setShouldExpand(true);
        tabScript.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_small));
        tabScript.setTextColorResource(R.color.black_opacity_90);
        tabScript.setTabBackground(R.drawable.selector_menu_item);
        tabScript.setTextColor(ContextCompat.getColor(this, R.color.eh_dark_gray));
        tabScript.setSelectedTextColor(ContextCompat.getColor(this, R.color.eh_red));
        tabScript.setIndicatorColor(ContextCompat.getColor(this, R.color.eh_red));
        tabScript.setViewPager(viewPager);
        hideUnreadCounts();
        // In panel mode the pager gets a 25 dp bottom margin. If the layout params are not
        // MarginLayoutParams, the cast throws, the error is printed and the margin is skipped.
        if (doctorType == 2) {
            try {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
                params.bottomMargin = EHUtils.dipToPx(this, 25);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loops over adapter.getCount() tabs. Each tab view from the strip must hold a
     * text_unread_count TextView, or the cast or the call fails.
     */
    private void hideUnreadCounts() {
        int tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            View item = tabScript.getTabView(i);
            TextView textView = (TextView) item.findViewById(R.id.text_unread_count);
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Multiplying by 1.0 keeps the full display size, e.g. a 1080×1920 display gives a 1080×1920
     * window. With gravity END the window is anchored to the end edge, and the dim level is set to
     * 0.5.
     */
    private void setupWindowLayout() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = (int) (metrics.heightPixels * 1.0);
        params.width = (int) (metrics.widthPixels * 1.0);
        params.alpha = 1.0f;
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.END);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.consult_my_doctory_text_layout:
                finish();
                // overridePendingTransition must follow finish(). With (0, 0) the panel closes
                // with no animation, and only in type 2.
                if (doctorType == 2)
                    overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, so the transition override that follows
        // applies to that exit.
        super.onBackPressed();
        if (doctorType == 2)
            overridePendingTransition(0, 0);
    }
}
