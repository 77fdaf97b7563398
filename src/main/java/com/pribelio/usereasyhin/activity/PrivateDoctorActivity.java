/*
 * Presents the private-doctor list as a panel pinned to the window's end edge. It applies a dialog
 * theme before creation, hides the header, makes the window fill the display with a transparent
 * background, and adds a PrivateDoctorFragment built with argument 2 into a container. Closing by
 * tap or back finishes with no exit animation.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.fragment.PrivateDoctorFragment;

/**
 * 家庭医生
 */
public class PrivateDoctorActivity extends BaseActivity {

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, PrivateDoctorActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate to take effect for this window.
        setTheme(R.style.ConsultMyDoctorDialogStyleRight);
        super.onCreate(savedInstanceState);
        setDefaultStyleEnabled(false);
        setContentView(R.layout.activity_private_doctor);
        headerLayout.setVisibility(View.GONE);
        setupWindowLayout();
        findViewById(R.id.doctor_list_private_doctor_layout).setOnClickListener(this);
        // Both the window and the decor view get the fully transparent color (alpha 0), so only
        // the panel's own views are drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        showFragment();
    }

    private void showFragment() {
        // The fragment is added, not replaced, into doctor_list_private_doctor_container each time
        // onCreate runs.
        getSupportFragmentManager().beginTransaction().add(R.id.doctor_list_private_doctor_container, PrivateDoctorFragment.newInstance(2)).commit();
    }

    /**
     * Scaling by 1.0 leaves the full display size, e.g. 720×1280 stays 720×1280. With gravity END
     * the window is anchored to the end edge, and the dim level is 0.5.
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
            // Tapping this layout closes the panel. The transition override must come after
            // finish() to suppress the exit animation.
            case R.id.doctor_list_private_doctor_layout:
                finish();
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first, so the zero transition applies to that
        // exit.
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }
}
