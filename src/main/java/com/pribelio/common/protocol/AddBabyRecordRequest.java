/*
 * Packs a baby record for either command 333 (a new record) or command 335 (an update), chosen
 * once in the constructor, and reads back the record id plus, for new records, the creation time.
 * onPacket picks its fields in two independent steps: the record type chooses between height and
 * weight or photos and text, and the command id chooses between record_id and record_time.
 * onPacket reads the fields only when it runs, so every setter must be called before the request
 * is packed.
 */
package com.pribelio.common.protocol;

import android.content.Context;

import java.util.ArrayList;

/**
 * The request to add a new record of baby. It includes both add and
 * update function. Add or update is decided by the flag given to the
 * constructor; {@code recordId} is only sent when updating.
 */
public class AddBabyRecordRequest extends Request<AddBabyRecordRequest.AddRecordResult> {

	private String  userId;
	private int     babyId;
	private int     recordId;
	private int     recordType;
	private String  textDesc;
	private int     babyHeight;
	private int     babyWeight;
	private ArrayList<BabyRecordListRequest.RecordPhotoEntity> photoList;
	private String  recordTime;

	public AddBabyRecordRequest(Context context, boolean isUpdate) {
		super(context);
		// The flag survives only as the command id, which onPacket and parserResponse check later.
		if (isUpdate) {
			setCmdId(335);
		} else {
			setCmdId(333);
		}
	}

	@Override
	public int onPacket(PacketBuff packer) {
		packer.putString("user_id", userId);
		packer.putInt("baby_id", babyId);
		packer.putInt("record_type", recordType);
		// record type 4 carries height and weight instead of photos and text
		if (recordType == 4) {
			packer.putInt("baby_height", babyHeight);
			packer.putInt("baby_weight", babyWeight);
		} else {
			// Photos are sent only when the list is non-empty; each one becomes a row with
			// is_cover and baby_recordimg_url, added in list order to a single baby_recordimg_list
			// array.
			if (photoList != null && photoList.size() > 0) {
				KVSetWrapper recordPhotoEntities = (KVSetWrapper) packer.creatEmptyEntityArray();
				for (int i = 0; i < photoList.size(); i++) {
					BabyRecordListRequest.RecordPhotoEntity photo = photoList.get(i);
					KVRowWrapper entity = (KVRowWrapper) recordPhotoEntities.createEmptyProtocolEntity();
					entity.putInt("is_cover", photo.cover);
					entity.putString("baby_recordimg_url", photo.photoUrl);
					recordPhotoEntities.put(entity);
				}
				packer.putEntityArray("baby_recordimg_list", recordPhotoEntities);
			}
			// Null or empty text is left out of the packet.
			if (textDesc != null && !textDesc.isEmpty()) {
				packer.putString("text_desc", textDesc);
			}
		}

		// A new record of type 4 therefore carries user_id, baby_id, record_type, baby_height,
		// baby_weight and record_time.
		if (getCmdId() == 335) {
			packer.putInt("record_id", recordId);
		} else {
			packer.putString("record_time", recordTime);
		}

		return 0;
	}

	@Override
	public AddRecordResult parserResponse(PacketBuff parser) throws ErrorResponse,
			InvalidProtocolBufferException {
		AddRecordResult addRecordResult = new AddRecordResult();
		// record_id is read for both commands, but create_time only for command 333, so an update
		// result keeps createTime null.
		addRecordResult.setRecordId(parser.getInt("record_id"));
		if (getCmdId() == 333) {
			addRecordResult.setCreateTime(parser.getString("create_time"));
		}
		return addRecordResult;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setBabyId(int babyId) {
		this.babyId = babyId;
	}

	public void setRecordType(int recordType) {
		this.recordType = recordType;
	}

	public void setTextDesc(String textDesc) {
		this.textDesc = textDesc;
	}

	public void setBabyHeight(int babyHeight) {
		this.babyHeight = babyHeight;
	}

	public void setBabyWeight(int babyWeight) {
		this.babyWeight = babyWeight;
	}

	public void setPhotoList(ArrayList<BabyRecordListRequest.RecordPhotoEntity> photoList) {
		this.photoList = photoList;
	}
	
	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}
	
	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public static class AddRecordResult {

		private int recordId;
		private String createTime;

		public int getRecordId() {
			return recordId;
		}

		public void setRecordId(int recordId) {
			this.recordId = recordId;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
	}
}
