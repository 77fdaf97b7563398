/*
 * Stateless Runnable, shared through create, that lets the async handler run
 * HomeTabTips.fetchBottomTips.
 */
package com.pribelio.usereasyhin.utils;

final class FetchBottomTipsTask implements Runnable {

	private static final FetchBottomTipsTask instance = new FetchBottomTipsTask();

	private FetchBottomTipsTask() {
	}

	public static Runnable create() {
		return instance;
	}

	@Override
	public void run() {
		HomeTabTips.fetchBottomTips();
	}
}
