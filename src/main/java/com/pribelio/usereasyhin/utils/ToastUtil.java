/*
 * Shows toasts through three lazily built Toast objects that are kept in static fields and reused
 * for later calls: a plain short toast for text, a centered custom-layout status toast and a
 * full-screen network error toast.
 */
package com.pribelio.usereasyhin.utils;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bbmm.share.R;
import com.pribelio.common.utils.AppUtils;
import com.pribelio.common.utils.ThreadUtils;
import com.pribelio.usereasyhin.UserPribeLioApp;

public class ToastUtil {
	/**
	 * Shared by showShort and showShortResource; after the first call only its text changes.
	 */
	private static Toast shortToast;
	private static Toast doctorBusyToast;
    private static Toast networkErrorToast;

	public static void showShort(String text) {
		showToast(text);
	}

	public static void showShortResource(int id) {
		String text = UserPribeLioApp.getInstance().getResources().getString(id);
		showShort(text);
	}

	public static void showStatusToast(int toastWhat){
		TextView textToast;
		if (doctorBusyToast == null){
			doctorBusyToast = Toast.makeText(UserPribeLioApp.getInstance(), "", Toast.LENGTH_SHORT);
			doctorBusyToast.setGravity(Gravity.CENTER, 0, 0);
			View layout = View.inflate(UserPribeLioApp.getInstance(), R.layout.view_toast_doctor_busy, null);
			textToast = (TextView) layout.findViewById(R.id.text_toast);
			doctorBusyToast.setView(layout);
		} else {
			// Later calls find the text view in the layout inflated the first time.
			textToast = (TextView) doctorBusyToast.getView().findViewById(R.id.text_toast);
		}
		// Codes 2 and 3 set their own texts; any other code shows the toast with whatever text it
		// held before.
		if (toastWhat == 2)
		textToast.setText(R.string.toast_doctor_busy);
		else if (toastWhat == 3)
			textToast.setText(R.string.toast_unavailable);
		doctorBusyToast.show();
	}

	private static void showToast(String text){
		if(shortToast == null){
			// A toast is made only on a thread with a Looper, so the first one off the main
			// thread is made there.
			if(!AppUtils.isMainThread()){
				ThreadUtils.runOnUiHandler(() -> showToast(text));
				return;
			}
			shortToast = Toast.makeText(UserPribeLioApp.getInstance(), text, Toast.LENGTH_SHORT);
		}else{
			shortToast.setText(text);
		}
		// Once the toast exists, only show() is moved to the UI handler. The toast's text is
		// already set on the calling thread.
		if(AppUtils.isMainThread())
			shortToast.show();
		else
			ThreadUtils.runOnUiHandler(ToastRunnable.create(shortToast));
	}

	public static void showNetworkError(){
		if (networkErrorToast == null){
			networkErrorToast = Toast.makeText(UserPribeLioApp.getInstance(), "", Toast.LENGTH_SHORT);
			// Gravity.FILL stretches the error layout over the screen; its content comes only from
			// the layout, with no text set here.
			networkErrorToast.setGravity(Gravity.FILL, 0, 0);
			View layout = View.inflate(UserPribeLioApp.getInstance(), R.layout.view_toast_network_error, null);
			networkErrorToast.setView(layout);
		}
		networkErrorToast.show();
	}

}
