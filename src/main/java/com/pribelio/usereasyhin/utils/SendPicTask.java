/*
 * Runnable that captures one picture send's arguments so the async handler can call
 * ConsultMessageHelper.sendPic later. create and sendPic take msgUid second and sheetId last,
 * unlike sendPicAsync, which takes sheetId second and msgUid last.
 */
package com.pribelio.usereasyhin.utils;

import android.content.Context;

final class SendPicTask implements Runnable {

	private final Context context;
	/**
	 * Holds the local message uid handed to sendPic, not a server id.
	 */
	private final long messageId;
	private final String filePath;
	private final int doctorId;
	private final long sheetId;

	private SendPicTask(Context context, long messageId, String filePath, int doctorId, long sheetId) {
		this.context = context;
		this.messageId = messageId;
		this.filePath = filePath;
		this.doctorId = doctorId;
		this.sheetId = sheetId;
	}

	public static Runnable create(Context context, long messageId, String filePath, int doctorId, long sheetId) {
		return new SendPicTask(context, messageId, filePath, doctorId, sheetId);
	}

	@Override
	public void run() {
		ConsultMessageHelper.sendPic(context, messageId, filePath, doctorId, sheetId);
	}
}
