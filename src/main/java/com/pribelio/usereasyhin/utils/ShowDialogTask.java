/*
 * Runnable that shows the status dialog for a stored coupon id when run, so SyncUtils can defer
 * it.
 */
package com.pribelio.usereasyhin.utils;

final class ShowDialogTask implements Runnable {
    private final int dialogType;
	private ShowDialogTask(int couponId) {
        dialogType = couponId;
	}
	
	public static Runnable create(int couponId) {
		return new ShowDialogTask(couponId);
	}

	@Override
	public void run() {
        SyncUtils.showStatusDialog(dialogType);
	}
}
