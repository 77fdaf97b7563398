/*
 * Fetches the list of periods with command 372, sending a fixed user_id, and returns one Period
 * holding id and name per period_list entry, in reply order.
 */
package com.pribelio.common.protocol;

import android.content.Context;

import com.pribelio.common.entity.Period;

import java.util.ArrayList;
import java.util.List;

public class GetPeriodRequest extends Request<List<Period>> {

	public GetPeriodRequest(Context ctx) {
		super(ctx);
		setCmdId(372);
	}

	@Override
	public int onPacket(PacketBuff out) {
		out.putString("user_id", "sample_tourist");
		return 0;
	}

	@Override
	public List<Period> parserResponse(PacketBuff in) throws ErrorResponse,
			InvalidProtocolBufferException {
		ProtocolEntityArray array = in.getEntityArray("period_list");
		ProtocolEntity pe;
		Period period;
		List<Period> periods = new ArrayList<Period>(array.length());
		// The length is read once in the loop header; an empty period_list gives an empty list.
		for (int i = 0, length = array.length(); i < length; i++) {
			pe = array.get(i);
			period = new Period();
			period.setId(pe.getInt("period_id"));
			period.setName(pe.getString("period_name"));
			periods.add(period);
		}
		return periods;
	}
}
