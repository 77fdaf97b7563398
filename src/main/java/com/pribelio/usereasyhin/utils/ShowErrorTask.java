/*
 * Runnable that carries one ErrorResponse so the UI handler can show its message as a short toast
 * through ConsultMessageHelper.showError.
 */
package com.pribelio.usereasyhin.utils;

import com.pribelio.common.protocol.Request.ErrorResponse;

final class ShowErrorTask implements Runnable {

	private final ErrorResponse response;

	private ShowErrorTask(ErrorResponse response) {
		this.response = response;
	}

	public static Runnable create(ErrorResponse errorResponse) {
		return new ShowErrorTask(errorResponse);
	}

	@Override
	public void run() {
		ConsultMessageHelper.showError(response);
	}
}
