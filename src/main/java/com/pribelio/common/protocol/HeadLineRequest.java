/*
 * Builds command 337, which fetches a list of articles and turns each reply row into an
 * EssayEntity. onPacket sends the user id, a knowledge id set through setMaxId and an update type
 * set through setUpadteType; any of them left unset is sent as null or 0. parserResponse reads
 * knowledge_list and fills eleven fields per row, leaving the push date, weight and count fields
 * of EssayEntity at their defaults. EssayEntity orders itself by weight_num, highest first, for
 * callers that sort the list.
 */
package com.pribelio.common.protocol;

import android.content.Context;

import java.util.ArrayList;

public class HeadLineRequest extends Request<ArrayList<HeadLineRequest.EssayEntity>>{

	public HeadLineRequest(Context c) {
		super(c);
		setCmdId(337);
	}

	public int onPacket(PacketBuff buff) {
		buff.putString(KEY_USER_ID, userId);
		// maxId is sent under the same knowledge_id key that each reply row uses for its own id,
		// so an id read from a returned EssayEntity can be passed back as it is.
		buff.putInt(KEY_KNOW_ID, maxId);
		buff.putInt(KEY_UPDATE_TYPE, upadteType);
		return 0;
	}

	public ArrayList<EssayEntity> parserResponse(PacketBuff buff) throws ErrorResponse, InvalidProtocolBufferException {
		// Starts empty rather than presized; a reply with no rows yields an empty list.
		ArrayList<EssayEntity> liEssayEntities = new ArrayList<EssayEntity>();
		ProtocolEntityArray entryArray = buff.getEntityArray(KEY_KNOWLEDGE_LIST);
		int length = entryArray.length();
		for(int index = 0; index < length; ++index) {
			ProtocolEntity entry = entryArray.get(index);
			EssayEntity entity = new EssayEntity();
			entity.setId(entry.getInt(EssayEntity.KEY_ESSAYI__ID));
			// setColumnId is not declared in EssayEntity, so it comes from
			// ColumnRequest.ColumnEntity; the creator id, name and head image fill the column
			// fields.
			entity.setColumnId(entry.getInt(EssayEntity.KEY_COLUMN_ID));
			entity.setColumnName(entry.getString(EssayEntity.KEY_COLUMN_NAME));
			entity.setColumnHeadUrl(entry.getString(EssayEntity.KEY_HEAD_IMG_URL));
			entity.setEssayTitle(entry.getString(EssayEntity.KEY_ESSAY_TITLE));
			// The create time is kept as the raw string from the reply and is not parsed.
			entity.setEssayCreateTime(entry.getString(EssayEntity.KEY_ESSAY_CREATE_TIME));
			entity.setSummaryImgUrl(entry.getString(EssayEntity.KEY_SUMMARY_IMG_URL));
			entity.setEssaySummary(entry.getString(EssayEntity.KEY_ESSAY_SUMMARY));
			entity.setEssayUrl(entry.getString(EssayEntity.KEY_ESSAI_URL));
			entity.setReviewNum(entry.getInt(EssayEntity.KEY_REVIEW_NUM));
			entity.setPraiseNum(entry.getInt(EssayEntity.KEY_PRAISE_NUM));
			liEssayEntities.add(entity);
		}
		return liEssayEntities;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setMaxId(int maxId) {
		this.maxId = maxId;
	}

	public void setUpadteType(int upadteType) {
		this.upadteType = upadteType;
	}

	private String userId;
	/**
	 * Like upadteType, defaults to 0 when its setter is not called.
	 */
	private int maxId;
	private int upadteType;
	
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_KNOW_ID = "knowledge_id";
	private static final String KEY_UPDATE_TYPE = "update_type";
	private static final String KEY_KNOWLEDGE_LIST = "knowledge_list";
	
	/**
	 * One reply row. parserResponse does not read the push year, month, day, week, mother type,
	 * recommend, read and share counts or weight_num, so these stay 0 unless a caller sets them.
	 */
	public static class EssayEntity extends ColumnRequest.ColumnEntity implements Comparable<EssayEntity>{
		private static final String KEY_ESSAYI__ID = "knowledge_id";
		private static final String KEY_COLUMN_ID = "knowledge_createrid";
		private static final String KEY_COLUMN_NAME = "knowledge_creater";
		private static final String KEY_HEAD_IMG_URL = "creater_headimg";
		private static final String KEY_ESSAY_TITLE = "knowledge_title";
		private static final String KEY_ESSAY_CREATE_TIME = "knowledge_create_time";
		private static final String KEY_SUMMARY_IMG_URL = "summary_pic";
		private static final String KEY_ESSAY_SUMMARY = "knowledge_summary";
		private static final String KEY_ESSAI_URL = "knowledge_addr";
		private static final String KEY_REVIEW_NUM = "comment_cnt";
		private static final String KEY_PRAISE_NUM = "good_cnt";
		
		int id;
		String essayTitle;
		String essayCreateTime;
		String summaryImgUrl;
		String essaySummary;
		String essayUrl;
		int reviewNum;
		int praiseNum;
		/**
		 * 推送时间年
		 */
		int for_year;
		/**
		 * 推送时间月
		 */
		int for_month;
		/**
		 * 推送天
		 */
		int for_day;
		/**
		 * 推送周
		 */
		int for_week;
		/**
		 * 母亲类型
		 */
		int motherType;
		/**
		 * 相关推荐
		 */
		int recommend;
		/**
		 * 阅读数
		 */
		int read_cnt;
		/**
		 * 分享数
		 */
		int share_cnt;
		/**
		 * 权重，排序使用
		 */
		long weight_num;
		/**
		 * columnName and columnHeadUrl are not declared in this class, so these accessors use the
		 * fields inherited from ColumnRequest.ColumnEntity.
		 */
		public String getColumnName() {
			return columnName;
		}
		public void setColumnName(String columnName) {
			this.columnName = columnName;
		}
		public String getColumnHeadUrl() {
			return columnHeadUrl;
		}
		public void setColumnHeadUrl(String columnHeadUrl) {
			this.columnHeadUrl = columnHeadUrl;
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
		public int getPraiseNum() {
			return praiseNum;
		}
		public void setPraiseNum(int praiseNum) {
			this.praiseNum = praiseNum;
		}
		public int getFor_year() {
			return for_year;
		}
		public void setFor_year(int for_year) {
			this.for_year = for_year;
		}
		public int getFor_month() {
			return for_month;
		}
		public void setFor_month(int for_month) {
			this.for_month = for_month;
		}
		public int getFor_day() {
			return for_day;
		}
		public void setFor_day(int for_day) {
			this.for_day = for_day;
		}
		public int getFor_week() {
			return for_week;
		}
		public void setFor_week(int for_week) {
			this.for_week = for_week;
		}
		public int getMotherType() {
			return motherType;
		}
		public void setMotherType(int motherType) {
			this.motherType = motherType;
		}
		public int getRecommend() {
			return recommend;
		}
		public void setRecommend(int recommend) {
			this.recommend = recommend;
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
		/**
		 * Sorts by weight_num in descending order: with weights 9 and 4, the 9 compares as -1 and
		 * comes first, and equal weights give 0. Comparing with > and == instead of subtracting
		 * avoids narrowing a long difference to int. Since parserResponse leaves weight_num at 0,
		 * freshly parsed entries all compare equal unless setWeight_num is called.
		 */
		@Override
		public int compareTo(EssayEntity another) {
			return (this.getWeight_num() > another.getWeight_num()) ? -1
					: ((this.getWeight_num() == another.getWeight_num()) ? 0
							: 1);
		}
	}
}
