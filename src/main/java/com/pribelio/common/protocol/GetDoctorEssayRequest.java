/*
 * Builds request command 377, which sends a doctor uin, a type and a weight and turns the reply's
 * knowledge_list array into a list of Essay objects. The three setters fill fields that onPacket
 * copies into the outgoing buffer, so a value set after onPacket has run is not sent, and a field
 * never set goes out as 0. parserResponse creates one Essay per array entry, in array order.
 */
package com.pribelio.common.protocol;

import android.content.Context;

import com.pribelio.common.protocol.ColumnListRequest.Essay;

import java.util.ArrayList;
import java.util.List;

public class GetDoctorEssayRequest extends Request<List<Essay>> {

	private int mDoctorUin;
	private int mType;
	private long mWeight;

	public GetDoctorEssayRequest(Context ctx) {
		super(ctx);
		setCmdId(377);
	}

	public void setDoctorUin(int mDoctorUin) {
		this.mDoctorUin = mDoctorUin;
	}

	public void setType(int mType) {
		this.mType = mType;
	}
	
	public void setWeight(long mWeight) {
		this.mWeight = mWeight;
	}

	@Override
	public int onPacket(PacketBuff buff) {
		buff.putInt("doctor_uin", mDoctorUin);
		buff.putInt("type", mType);
		buff.putLong("weight", mWeight);
		return 0;
	}

	@Override
	public List<Essay> parserResponse(PacketBuff buff)
			throws ErrorResponse, InvalidProtocolBufferException {
		// When knowledge_list has no entries the loop is skipped and an empty list is returned.
		List<Essay> essays = new ArrayList<Essay>();
		Essay e = null;
		ProtocolEntityArray array = buff.getEntityArray("knowledge_list");
		ProtocolEntity pe = null;
		int len = array.length();
		for (int i = 0; i < len; i++) {
			pe = array.get(i);
			e = new Essay();
			e.setId(pe.getInt("knowledge_id"));
			e.setEssayTitle(pe.getString("knowledge_title"));
			e.setEssayCreateTime(pe.getString("knowledge_create_time"));
			e.setSummaryImgUrl(pe.getString("summary_pic"));
			e.setEssaySummary(pe.getString("knowledge_summary"));
			e.setEssayUrl(pe.getString("knowledge_addr"));
			e.setReviewNum(pe.getInt("comment_cnt"));
			e.setPraiseNum(pe.getInt("good_cnt"));
			e.setRead_cnt(pe.getInt("read_cnt"));
			e.setShare_cnt(pe.getInt("share_cnt"));
			// weight_num is read with getLong, unlike the int counters above, so values beyond int
			// range are kept.
			e.setWeight_num(pe.getLong("weight_num"));
			essays.add(e);
		}
		return essays;
	}
}
