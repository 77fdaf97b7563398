/*
 * Builds command 424, which sends a fixed user id and reads back one long named update_period.
 */
package com.pribelio.common.protocol;

import android.content.Context;

public class GetUpdatePeriodRequest extends Request<Long> {

	public GetUpdatePeriodRequest(Context c) {
		super(c);
		setCmdId(424);
	}

	public int onPacket(PacketBuff buff) {
		// The user id is a constant with no setter, so every instance sends the same value.
		buff.putString(KEY_USER_ID, "pribelio_tourist");
		return 0;
	}

	public Long parserResponse(PacketBuff buff) throws ErrorResponse,
			InvalidProtocolBufferException {
		// The long from getLong is autoboxed to Long.
		return buff.getLong(KEY_UPDATE_PERIOD);
	}
	
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_UPDATE_PERIOD = "update_period";
}
