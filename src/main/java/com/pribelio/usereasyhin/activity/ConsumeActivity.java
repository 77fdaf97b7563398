/*
 * Shows the user's bills by placing a ConsumeFragment in the content container, under a title bar
 * that reads 我的账单 and has a visible back button.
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
import com.pribelio.usereasyhin.fragment.ConsumeFragment;

public class ConsumeActivity extends BaseActivity {

	/**
	 * Opens this screen from the given activity, with no extras.
	 */
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, ConsumeActivity.class);
		activity.startActivity(intent);
	}

	private ConsumeFragment consumeFragment;

	@Override
	protected void setupTitleBar(ImageView backButton, TextView titleText, Button shareButton, ImageView menuButton) {
		super.setupTitleBar(backButton, titleText, shareButton, menuButton);
		titleText.setText("我的账单");
		backButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consume);
		consumeFragment = (ConsumeFragment) ConsumeFragment.newInstance();
		// Uses replace rather than add, so each run of onCreate puts a new fragment into the
		// container.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, consumeFragment).commit();
	}
}
