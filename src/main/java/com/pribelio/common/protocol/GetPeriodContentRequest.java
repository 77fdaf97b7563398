/*
 * Loads the content of one period with command 374, sending the period id and a weight, and
 * returns one PeriodContent per period_content_list entry. Each entry holds two nested arrays,
 * tag_hot_question and tag_question; both are converted by protocolEntityToTagQuestion and sorted
 * by sortTagQuestion before becoming the primary and secondary tag lists. The order is the one
 * defined by ComparatorUtils.getWeightComparator.
 */
package com.pribelio.common.protocol;

import android.content.Context;

import com.pribelio.common.entity.PeriodContent;
import com.pribelio.common.entity.TagQuestion;
import com.pribelio.common.utils.ComparatorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetPeriodContentRequest extends Request<List<PeriodContent>> {

	private int mPeriodId;
	private long mWeight;

	public GetPeriodContentRequest(Context ctx) {
		super(ctx);
		setCmdId(374);
	}

	public void setPeriodId(int mPeriodId) {
		this.mPeriodId = mPeriodId;
	}
	
	public void setWeight(long mWeight) {
		this.mWeight = mWeight;
	}

	@Override
	public int onPacket(PacketBuff buff) {
		buff.putInt("period_id", mPeriodId);
		buff.putLong("weight", mWeight);
		return 0;
	}

	@Override
	public List<PeriodContent> parserResponse(PacketBuff buff)
			throws ErrorResponse, InvalidProtocolBufferException {
		ProtocolEntityArray array = buff.getEntityArray("period_content_list");
		List<PeriodContent> contents = new ArrayList<PeriodContent>(
				array.length());
		PeriodContent pc = null;
		ProtocolEntity pe = null;
		int len = array.length();
		for (int i = 0; i < len; i++) {
			pe = array.get(i);
			pc = new PeriodContent();
			pc.setId(pe.getInt("tag_id"));
			pc.setTitle(pe.getString("tag_name"));
			// The entry's weight field is stored as the update time.
			pc.setUpdateTime(pe.getLong("weight"));

			ProtocolEntityArray teArray = pe.getEntityArray("tag_hot_question");
			List<TagQuestion> rts = new ArrayList<TagQuestion>(teArray.length());
			int teLen = teArray.length();
			for (int j = 0; j < teLen; j++) {
				rts.add(protocolEntityToTagQuestion(teArray.get(j)));
			}
			sortTagQuestion(rts);
			pc.setPrimaryTags(rts);

			// A new list is created so the second loop does not append to the list just passed to
			// setPrimaryTags.
			teArray = pe.getEntityArray("tag_question");
			rts = new ArrayList<TagQuestion>(teArray.length());
			teLen = teArray.length();
			for (int j = 0; j < teLen; j++) {
				rts.add(protocolEntityToTagQuestion(teArray.get(j)));
			}
			sortTagQuestion(rts);
			pc.setSecondaryTags(rts);
			contents.add(pc);
		}
		return contents;
	}

	/**
	 * Sorts in place and skips null or empty lists; Collections.sort is stable, so questions the
	 * comparator rates equal keep their reply order.
	 */
	private void sortTagQuestion(List<TagQuestion> rts) {
		if (rts != null && !rts.isEmpty()) {
			Collections.sort(rts, ComparatorUtils.getWeightComparator());
		}
	}

	/**
	 * Maps the five fields shared by both nested arrays; the caller passes each array element in
	 * turn.
	 */
	private TagQuestion protocolEntityToTagQuestion(ProtocolEntity pe)
			throws InvalidProtocolBufferException {
		TagQuestion tq = new TagQuestion();
		tq.setId(pe.getInt("id"));
		tq.setImage(pe.getString("image"));
		tq.setTitle(pe.getString("title"));
		tq.setUrl(pe.getString("url"));
		tq.setWeight(pe.getLong("weight"));
		return tq;
	}
}
