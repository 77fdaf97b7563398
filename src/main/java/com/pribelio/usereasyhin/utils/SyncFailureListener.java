/*
 * Shared stateless listener that passes every failed sync request, with its id, type, code and
 * message, on to SyncUtils.handleSyncFailure, which only logs the message.
 */
package com.pribelio.usereasyhin.utils;

import com.pribelio.common.protocol.Request;

final class SyncFailureListener implements Request.FailResponseListener {
	private static final SyncFailureListener instance = new SyncFailureListener();
	
	private SyncFailureListener() {
		
	}
	
	public static Request.FailResponseListener getInstance() {
		return instance;
	}

	@Override
	public void onFailure(int requestId, int domannType, int errorCode,
			String message) {
		SyncUtils.handleSyncFailure(requestId, domannType, errorCode, message);
	}
}
