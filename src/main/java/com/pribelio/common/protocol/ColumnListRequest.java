/*
 * Requests a list of knowledge articles under command 367. The constructor captures the current
 * session user id from the BasePribeLioApp singleton, along with the update type. The setters
 * choose the parent column, the column and a weight value that onPacket sends as "weight_num".
 * parserResponse turns each "knowledge_list" entry into an Essay, which implements Parcelable and
 * Serializable and sorts by descending weight.
 */
package com.pribelio.common.protocol;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.pribelio.common.ui.BasePribeLioApp;

import java.io.Serializable;
import java.util.ArrayList;

public class ColumnListRequest extends Request<ArrayList<ColumnListRequest.Essay>> {

	private String userId;
	private int father_column_id;
	private int columnId;
	private long maxWeight;
	private int updateType;

	public ColumnListRequest(Context context, int updateType) {
		super(context);
		setCmdId(367);
		// The user id is read once here, so a session change after the request is built is not
		// reflected in what onPacket sends.
		userId = BasePribeLioApp.getInstance().getSessionUserId();
		this.updateType = updateType;
	}

	@Override
	public int onPacket(PacketBuff buff) {
		buff.putString("user_id", userId);
		buff.putInt("father_column_id", father_column_id);
		buff.putInt("column_id", columnId);
		// Sent under weight_num, the same key that parserResponse reads each Essay's weight from.
		buff.putLong("weight_num", maxWeight);
		buff.putInt("update_type", updateType);
		return 0;
	}

	@Override
	public ArrayList<Essay> parserResponse(PacketBuff buff) throws ErrorResponse,
			InvalidProtocolBufferException {
		// The returned list keeps the server's order and is empty when knowledge_list has no
		// entries; sorting is left to callers through compareTo.
		ArrayList<Essay> essays = new ArrayList<Essay>();
		ProtocolEntity entity;
		ProtocolEntityArray array = buff.getEntityArray("knowledge_list");
		int len = array.length();
		for(int i=0; i<len; i++) {
			entity = array.get(i);
			Essay essay = new Essay();
			essay.setId(entity.getInt("knowledge_id"));
			essay.setEssayTitle(entity.getString("knowledge_title"));
			essay.setEssayCreateTime(entity.getString("knowledge_create_time"));
			essay.setSummaryImgUrl(entity.getString("summary_pic"));
			essay.setEssaySummary(entity.getString("knowledge_summary"));
			essay.setEssayUrl(entity.getString("knowledge_addr"));
			essay.setReviewNum(entity.getInt("comment_cnt"));
			essay.setPraiseNum(entity.getInt("good_cnt"));
			essay.setRead_cnt(entity.getInt("read_cnt"));
			essay.setShare_cnt(entity.getInt("share_cnt"));
			essay.setWeight_num(entity.getLong("weight_num"));
			essays.add(essay);
		}
		return essays;
	}

	public void setFather_column_id(int father_column_id) {
		this.father_column_id = father_column_id;
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public void setMaxWeight(long maxWeight) {
		this.maxWeight = maxWeight;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

	
	
	/**
	 * Article entry read from one knowledge_list element; it can be passed in a Parcel or
	 * serialized, and it orders by weight_num.
	 */
	public static class Essay implements Parcelable,Serializable,Comparable<Essay>{
		private static final long serialVersionUID = 1L;
		int id;
		String essayTitle;
		String essayCreateTime;
		String summaryImgUrl;
		String essaySummary;
		String essayUrl;
		int reviewNum;
		int praiseNum;
		int read_cnt;
		int share_cnt;
		/**
		 * The only field compareTo looks at.
		 */
		long weight_num;

		@Override
		public String toString() {
			// Prints only the weight, id and title, not the whole object.
			return "EssayEntity{" +
					"weight_num=" + weight_num +
					", id=" + id +
					", essayTitle='" + essayTitle + '\'' +
					'}';
		}

		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getEssayTitle() {
			return essayTitle;
		}
		public void setEssayTitle(String essayTitle) {
			this.essayTitle = essayTitle;
		}
		public String getEssayCreateTime() {
			return essayCreateTime;
		}
		public void setEssayCreateTime(String essayCreateTime) {
			this.essayCreateTime = essayCreateTime;
		}
		public String getSummaryImgUrl() {
			return summaryImgUrl;
		}
		public void setSummaryImgUrl(String summaryImgUrl) {
			this.summaryImgUrl = summaryImgUrl;
		}
		public String getEssaySummary() {
			return essaySummary;
		}
		public void setEssaySummary(String essaySummary) {
			this.essaySummary = essaySummary;
		}
		public String getEssayUrl() {
			return essayUrl;
		}
		public void setEssayUrl(String essayUrl) {
			this.essayUrl = essayUrl;
		}
		public int getReviewNum() {
			return reviewNum;
		}
		public void setReviewNum(int reviewNum) {
			this.reviewNum = reviewNum;
		}
		public int getRead_cnt() {
			return read_cnt;
		}
		public void setRead_cnt(int read_cnt) {
			this.read_cnt = read_cnt;
		}
		public int getShare_cnt() {
			return share_cnt;
		}
		public void setShare_cnt(int share_cnt) {
			this.share_cnt = share_cnt;
		}
		public long getWeight_num() {
			return weight_num;
		}
		public void setWeight_num(long weight_num) {
			this.weight_num = weight_num;
		}
		public int getPraiseNum() {
			return praiseNum;
		}
		public void setPraiseNum(int praiseNum) {
			this.praiseNum = praiseNum;
		}
		
		// 按权重从大到小排序
		@Override
		public int compareTo(Essay another) {
			// Returns -1 when this weight is larger, so a sort puts heavier essays first: weights
			// 5, 9, 7 sort to 9, 7, 5. It compares the values instead of subtracting them, so
			// large long weights cannot wrap around. Equal weights return 0 even when the ids
			// differ.
			return getWeight_num()>another.getWeight_num()?-1:getWeight_num()==another.getWeight_num()?0:1;
		}
		@Override
		public int describeContents() {
			// 0 means the parcel holds no file descriptors.
			return 0;
		}
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// praiseNum is written last, after weight_num, even though it is declared earlier.
			// Essay(Parcel) reads in exactly this order, so any reordering here must be mirrored
			// there, or every later field would get the wrong value.
			dest.writeInt(id);
			dest.writeString(essayTitle);
			dest.writeString(essayCreateTime);
			dest.writeString(summaryImgUrl);
			dest.writeString(essaySummary);
			dest.writeString(essayUrl);
			dest.writeInt(reviewNum);
			dest.writeInt(read_cnt);
			dest.writeInt(share_cnt);
			dest.writeLong(weight_num);
			dest.writeInt(praiseNum);
		}
		/**
		 * Android looks up the Parcelable factory by the field name CREATOR, so it must stay
		 * public, static and named this way.
		 */
		public static final Parcelable.Creator<Essay> CREATOR = new EssayCreator();
		/**
		 * Reads the fields in the same order that writeToParcel writes them, ending with
		 * weight_num and then praiseNum.
		 */
		protected Essay(Parcel in){
			id=in.readInt();
			essayTitle=in.readString();
			essayCreateTime=in.readString();
			summaryImgUrl=in.readString();
			essaySummary=in.readString();
			essayUrl=in.readString();
			reviewNum=in.readInt();
			read_cnt=in.readInt();
			share_cnt=in.readInt();
			weight_num=in.readLong();
			praiseNum=in.readInt();
		}
		/**
		 * Used by parserResponse, which fills every field through the setters afterwards.
		 */
		public Essay() {
			super();
		}
		
	}
}
