/*
 * Runnable that finishes a failed request: it records timing with code 1, then passes the stored
 * error to handleFailure.
 */
package com.pribelio.common.protocol;

class FailureRunnable implements Runnable {
	    final Request request;
	    final Throwable error;

	    FailureRunnable(Request request, Throwable aError) {
	      this.request = request;
	      this.error = aError;
	    }

	    @Override
	    public void run() {
	    	 request.reportRequestTime(1);
	      request.handleFailure(error);
	    }
	  }
