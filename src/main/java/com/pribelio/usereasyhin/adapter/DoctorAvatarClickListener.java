/*
 * Opens the doctor profile screen for the doctor id stored in the clicked view's tag, using the
 * adapter's context.
 */
package com.pribelio.usereasyhin.adapter;

import android.view.View;

import com.pribelio.usereasyhin.activity.DoctorProfileActivity;

class DoctorAvatarClickListener implements View.OnClickListener {
	final ConsultRecordAdapter adapter;
	DoctorAvatarClickListener(ConsultRecordAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		// The tag must hold an Integer: a null tag fails on unboxing, and any other type fails the
		// cast.
		int doctorId = (Integer) v.getTag();
		DoctorProfileActivity.start(adapter.context, doctorId);
	}
	
}
