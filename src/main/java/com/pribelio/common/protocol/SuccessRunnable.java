/*
 * Runnable that finishes a successful request: it records timing with code 0, where the failure
 * path uses 1, then passes the response data and extra bytes to handleSuccess.
 */
package com.pribelio.common.protocol;

class SuccessRunnable implements Runnable {
		final Request request;
		final byte[] responseData;
		final byte[] responseExtra;

		SuccessRunnable(Request request, byte[] aResponseData,byte[] aResponseExtra) {
			this.request = request;
			this.responseData = aResponseData;
			this.responseExtra = aResponseExtra;
		}

		@Override
		public void run() {

			request.reportRequestTime(0);
			request.handleSuccess(responseData,responseExtra);
		}
	}
