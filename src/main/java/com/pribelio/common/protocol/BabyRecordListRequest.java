/*
 * Fetches a baby's record list under command 334. The setters supply the user, baby, the two time
 * values and the update type, and onPacket writes them into the buffer. parserResponse turns each
 * "baby_record_list" entry into a BabyRecordEntity and each of its "baby_recordimg_list" entries
 * into a RecordPhotoEntity in that record's photo list. Both entity classes implement
 * Serializable.
 */
package com.pribelio.common.protocol;

import android.content.Context;

import com.pribelio.common.utils.Tools;

import java.io.Serializable;
import java.util.ArrayList;

public class BabyRecordListRequest extends Request<ArrayList<BabyRecordListRequest.BabyRecordEntity>> {
	private String userId;
	private int babyId;
	private String recordTime;
	private String createTime;
	private int updateType;
	
	public BabyRecordListRequest(Context context) {
		super(context);
		setCmdId(334);
	}

	@Override
	public int onPacket(PacketBuff buff) {
		buff.putString("user_id", userId);
		buff.putInt("baby_id", babyId);
		buff.putString("record_time", recordTime);
		buff.putString("create_time", createTime);
		buff.putInt("update_type", updateType);
		return 0;
	}

	@Override
	public ArrayList<BabyRecordEntity> parserResponse(PacketBuff buff)
			throws ErrorResponse, InvalidProtocolBufferException {
		// The returned list keeps the server's order and is empty when the response array has no
		// entries.
		ArrayList<BabyRecordEntity> records=new ArrayList<BabyRecordEntity> ();
		ProtocolEntityArray arr=buff.getEntityArray("baby_record_list");
		int len=arr.length();
		for(int i=0;i<len;i++){
			ProtocolEntity en=arr.get(i);
			BabyRecordEntity record=new BabyRecordEntity();
			// The list is attached to the record before it is filled, so the photos added in the
			// inner loop reach the record through this same reference.
			ArrayList<RecordPhotoEntity> photoList= new ArrayList<>();
			record.setPhotoList(photoList);
			record.setRecordId(en.getInt("record_id"));
			record.setRecordType(en.getInt("record_type"));
			record.setTextDesc(en.getString("text_desc"));
			record.setBabyHeight(en.getInt("baby_height"));
			record.setBabyWeight(en.getInt("baby_weight"));
			// Keeps the first 10 characters, so a value shaped like yyyy-MM-dd HH:mm:ss becomes
			// yyyy-MM-dd. If the string is null or shorter than 10 characters, substring throws,
			// and the catch stores the current date in yyyy-MM-dd format instead. Either way,
			// recordTime ends up as a date string.
			try {
				record.setRecordTime(en.getString("record_time").substring(0, 10));
			} catch (Exception e) {
				e.printStackTrace();
				record.setRecordTime(Tools.getMsgTime(System.currentTimeMillis(), "yyyy-MM-dd"));
			}
			record.setCreateTime(en.getString("create_time"));

			// Each record carries its own image array; an empty one leaves the record with an
			// empty photo list, never null.
			ProtocolEntityArray arr_pic=en.getEntityArray("baby_recordimg_list");
			int len_pic=arr_pic.length();
			for(int j=0;j<len_pic;j++){
				ProtocolEntity en_pic=arr_pic.get(j);
				RecordPhotoEntity pic=new RecordPhotoEntity();
				pic.setCover(en_pic.getInt("is_cover"));
				pic.setPhotoUrl(en_pic.getString("baby_recordimg_url"));
				photoList.add(pic);
			}
			records.add(record);
		}
		return records;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setBabyId(int babyId) {
		this.babyId = babyId;
	}

	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

	/**
	 * Record parsed from one server entry. parserResponse never sets userId, so it stays null on
	 * parsed records.
	 */
	public static class BabyRecordEntity implements Serializable{
		private static final long serialVersionUID = 1L;
		public static final int RECORD_TYPE_GGrowthTime = 4;
		String userId;
		int recordId;
		int recordType;
		String textDesc;
		int babyHeight;
		int babyWeight;
		String recordTime;
		String createTime;
		/**
		 * The getter returns this same list object, so changes made through it change the record.
		 */
		ArrayList<RecordPhotoEntity> photoList;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public int getRecordId() {
			return recordId;
		}

		public void setRecordId(int recordId) {
			this.recordId = recordId;
		}

		public int getRecordType() {
			return recordType;
		}

		public void setRecordType(int recordType) {
			this.recordType = recordType;
		}

		public String getTextDesc() {
			return textDesc;
		}

		public void setTextDesc(String textDesc) {
			this.textDesc = textDesc;
		}

		public int getBabyHeight() {
			return babyHeight;
		}

		public void setBabyHeight(int babyHeight) {
			this.babyHeight = babyHeight;
		}

		public int getBabyWeight() {
			return babyWeight;
		}

		public void setBabyWeight(int babyWeight) {
			this.babyWeight = babyWeight;
		}

		public String getRecordTime() {
			return recordTime;
		}

		public void setRecordTime(String recordTime) {
			this.recordTime = recordTime;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public ArrayList<RecordPhotoEntity> getPhotoList() {
			return photoList;
		}

		public void setPhotoList(ArrayList<RecordPhotoEntity> photoList) {
			this.photoList = photoList;
		}

	}
	
	/**
	 * One image of a record; cover holds the server's is_cover integer unchanged.
	 */
	public static class RecordPhotoEntity implements Serializable{
		private static final long serialVersionUID = 1L;
		int cover;
		String photoUrl;

		/**
		 * parserResponse uses this constructor and then fills both fields through the setters.
		 */
		public RecordPhotoEntity() {
			super();
		}

		public RecordPhotoEntity(int cover, String photoUrl) {
			super();
			this.cover = cover;
			this.photoUrl = photoUrl;
		}

		public int getCover() {
			return cover;
		}

		public void setCover(int cover) {
			this.cover = cover;
		}

		public String getPhotoUrl() {
			return photoUrl;
		}

		public void setPhotoUrl(String photoUrl) {
			this.photoUrl = photoUrl;
		}
		
	}
}
