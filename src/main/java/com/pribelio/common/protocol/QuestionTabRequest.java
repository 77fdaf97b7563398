/*
 * Fetches question tag categories with command 344 for one user. The reply holds a "tag_list"
 * array; each element becomes a QuestionTypeEntity with its type and name. That element's nested
 * "tag_item_list" becomes the entity's list of QuestionTagEntity id/name pairs. The order of
 * elements in the reply is kept.
 */
package com.pribelio.common.protocol;

import android.content.Context;

import java.util.ArrayList;

public class QuestionTabRequest extends Request<ArrayList<QuestionTabRequest.QuestionTypeEntity>> {

	public static final String TAG = "QuestionTabResult";
	private String userId;

	public QuestionTabRequest(Context context) {
		super(context);
		setCmdId(344);
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public int onPacket(PacketBuff buff) {
		buff.putString("user_id", userId);
		return 0;
	}

	@Override
	public ArrayList<QuestionTypeEntity> parserResponse(PacketBuff buff) throws ErrorResponse,
			InvalidProtocolBufferException {
		ArrayList<QuestionTypeEntity> resultList = new ArrayList<QuestionTabRequest.QuestionTypeEntity>();
		// A null buffer, or a null or empty "tag_list", gives an empty list rather than null; this
		// matters because Request treats a null parse result as an invalid-format reply.
		if (buff != null) {
			ProtocolEntityArray typeArray = buff.getEntityArray("tag_list");
			if (typeArray != null && typeArray.length() > 0) {
				// Example: a reply with two types, the first holding three items and the second
				// none, yields two entities whose item lists have sizes 3 and 0.
				for (int i = 0; i < typeArray.length(); i++) {
					ProtocolEntity entity = typeArray.get(i);
					QuestionTypeEntity tabObj = new QuestionTypeEntity();
					tabObj.setTagType(entity.getInt("tag_type"));
					tabObj.setTypeName(entity.getString("type_name"));

					ArrayList<QuestionTagEntity> itemList = new ArrayList<QuestionTabRequest.QuestionTagEntity>();
					// The list is attached before it is filled, so a type with no items still gets
					// an empty, non-null list.
					tabObj.setItemList(itemList);
					ProtocolEntityArray itemArray = entity.getEntityArray("tag_item_list");
					if (itemArray != null && itemArray.length() > 0) {
						for (int j = 0; j < itemArray.length(); j++) {
							ProtocolEntity itemEntity = itemArray.get(j);
							QuestionTagEntity item = new QuestionTagEntity();
							// If any get here throws InvalidProtocolBufferException, the whole
							// parse fails and the entries already built are dropped.
							item.setTagId(itemEntity.getInt("tag_id"));
							item.setTagName(itemEntity.getString("tag_name"));
							itemList.add(item);
						}
					}
					resultList.add(tabObj);
				}
			}
		}
		return resultList;
	}

	/**
	 * Plain mutable holder; the two-argument constructor leaves itemList null, unlike the entities
	 * that parserResponse builds.
	 */
	public static class QuestionTypeEntity {
		public QuestionTypeEntity(int tagType, String typeName) {
			this.tagType = tagType;
			this.typeName = typeName;
		}

		public QuestionTypeEntity() {
		}

		int tagType;
		String typeName;
		ArrayList<QuestionTagEntity> itemList;

		public int getTagType() {
			return tagType;
		}

		public void setTagType(int tagType) {
			this.tagType = tagType;
		}

		public String getTypeName() {
			return typeName;
		}

		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}

		public ArrayList<QuestionTagEntity> getItemList() {
			return itemList;
		}

		public void setItemList(ArrayList<QuestionTagEntity> itemList) {
			this.itemList = itemList;
		}

	}

	/**
	 * A single tag within a type, holding its id and name.
	 */
	public static class QuestionTagEntity {
		int tagId;
		String tagName;

		public QuestionTagEntity(int tagId, String tagName) {
			this.tagId = tagId;
			this.tagName = tagName;
		}

		public QuestionTagEntity() {
		}

		public int getTagId() {
			return tagId;
		}

		public void setTagId(int tagId) {
			this.tagId = tagId;
		}

		public String getTagName() {
			return tagName;
		}

		public void setTagName(String tagName) {
			this.tagName = tagName;
		}
	}

}
