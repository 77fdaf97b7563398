/*
 * Inflates the fragment_emergency_closed layout into the base fragment's content when
 * detachContentView() returns null, and always returns the view from super.onCreateView; it does
 * nothing else.
 */
package com.pribelio.usereasyhin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bbmm.share.R;

public class EmergencyClosedFragment extends UserBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (detachContentView() == null) {
			View contentView = inflater.inflate(
					R.layout.fragment_emergency_closed, container, false);
			initContentLayout(contentView);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

}
