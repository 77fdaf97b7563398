/*
 * Shared stateless listener that passes successful sync responses on to
 * SyncUtils.handleSyncSuccess.
 */
package com.pribelio.usereasyhin.utils;

import com.pribelio.common.protocol.Request;

final class SyncSuccessListener implements Request.SuccessResponseListener {
	private static final SyncSuccessListener instance = new
            SyncSuccessListener();

	private SyncSuccessListener() {
		
	}
	
	public static Request.SuccessResponseListener getInstance() {
		return instance;
	}
	@Override
	public void onSuccess(int requestId, Object response) {
		// The response must be an Integer, or the cast throws ClassCastException.
		SyncUtils.handleSyncSuccess(requestId, (Integer) response);
	}

}
