/*
 * Builds command 373, which asks for the child tags of one parent tag. setParentId stores the
 * parent id that onPacket sends under tag_id; if it is never called, 0 is sent. parserResponse
 * maps each row of sub_tag_list to a QuestionSubTag holding its id and name, in the order the
 * reply gives them.
 */
package com.pribelio.common.protocol;

import android.content.Context;

import com.pribelio.common.entity.QuestionSubTag;

import java.util.ArrayList;
import java.util.List;

public class GetSubTagRequest extends Request<List<QuestionSubTag>>{

	public GetSubTagRequest(Context c)
	{
		super(c);
		setCmdId(373);
	}
	public void setParentId(int parentId) {
		this.mParentId = parentId;
	}

	public int onPacket(PacketBuff buff) {
		buff.putInt(KEY_TAG_ID, mParentId);
		return 0;
	}

	public List<QuestionSubTag> parserResponse(PacketBuff buff) throws ErrorResponse, InvalidProtocolBufferException {
		ProtocolEntityArray entryArray = buff.getEntityArray(KEY_SUB_TAG_SLIST);
		// If the array has zero rows the loop never runs and an empty list is returned.
		List<QuestionSubTag> questionTags = new ArrayList<QuestionSubTag>(entryArray.length());
		int length = entryArray.length();
		for(int i = 0; i < length; i++) {
			ProtocolEntity entry = entryArray.get(i);
			QuestionSubTag qTag = new QuestionSubTag();
			qTag.setId(entry.getInt(KEY_SUB_TAG_ID));
			qTag.setName(entry.getString(KEY_SUB_TAG_NAME));
			questionTags.add(qTag);
		}
		return questionTags;
	}
	
	private int mParentId;
	private static final String KEY_TAG_ID = "tag_id";
	private static final String KEY_SUB_TAG_ID = "sub_tag_id";
	private static final String KEY_SUB_TAG_NAME = "sub_tag_name";
	private static final String KEY_SUB_TAG_SLIST = "sub_tag_list";
}
