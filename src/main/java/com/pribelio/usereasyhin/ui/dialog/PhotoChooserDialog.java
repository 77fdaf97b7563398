/*
 * Presents a bottom sheet with camera, photo and cancel entries. The caller supplies the camera
 * and photo click handlers, and only cancel is handled here, by dismissing the dialog.
 */
package com.pribelio.usereasyhin.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.view.dialog.BottomDialog;

public class PhotoChooserDialog extends BottomDialog {
	private TextView cameraText;
	private TextView photoText;

	public PhotoChooserDialog(Context ctx) {
		super(ctx);
		setContentView(R.layout.dialog_photo);
		cameraText = (TextView) findViewById(R.id.dialogPhoto_camera_tv);
		photoText = (TextView) findViewById(R.id.dialogPhoto_photo_tv);
		// The camera and photo entries get their listeners from the setters below. Clicking them
		// does not dismiss the dialog unless the caller's listener does.
		findViewById(R.id.dialogPhoto_cancel_tv).setOnClickListener(this);
	}

	/**
	 * Each call replaces the previously set listener on the camera text.
	 */
	public void setCameraListener(View.OnClickListener listener) {
		cameraText.setOnClickListener(listener);
	}

	public void setPhotoListener(View.OnClickListener listener) {
		photoText.setOnClickListener(listener);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.dialogPhoto_cancel_tv:
			dismiss();
			break;
		
		default:
			break;
		}
	}
}
