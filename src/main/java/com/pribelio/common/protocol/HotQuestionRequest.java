/*
 * Builds command 345, which fetches a list of hot questions with their best answers. onPacket
 * sends four values stored by the setters: user id, a hot question id, a tag id and an update
 * type, each null or 0 if its setter is skipped. parserResponse maps every row of
 * hot_question_list to a HotQuestionEntry with nine fields, including the answering doctor's id,
 * name and head image.
 */
package com.pribelio.common.protocol;

import android.content.Context;

import java.util.ArrayList;

public class HotQuestionRequest extends Request<ArrayList<HotQuestionRequest.HotQuestionEntry>>{
	
	public HotQuestionRequest(Context c) {
		super(c);
		setCmdId(345);
	}

	public ArrayList<HotQuestionEntry> parserResponse(PacketBuff buff) throws ErrorResponse, InvalidProtocolBufferException {
		// Starts empty; a reply with no rows gives an empty list, and the order follows the reply.
		ArrayList<HotQuestionEntry> array = new ArrayList<HotQuestionEntry>();
		ProtocolEntityArray entryArray = buff.getEntityArray(KEY_HOT_QUESTION_LIST);
		int length = entryArray.length();
		
		for(int i = 0; i< length;i++)
		{
			HotQuestionEntry entry = new HotQuestionEntry();
			ProtocolEntity pentry = entryArray.get(i);
			entry.setBad_cnt(pentry.getInt(KEY_BAD_CNT));
			entry.setBest_answer(pentry.getString(KEY_BEST_ANSWER));
			entry.setGood_cnt(pentry.getInt(KEY_GOOD_CNT));
			entry.setHot_question(pentry.getString(KEY_HOT_QUESTION));
			entry.setQuestion_detail(pentry.getString(KEY_QUESTION_DETAIL));
			// hot_question_id is both a request key and a per-row key, so an id read here can be
			// given to a later request through setHot_question_id.
			entry.setHot_question_id(pentry.getInt(KEY_HOT_QUESTION_ID));
			entry.setDoctor_id(pentry.getInt(KEY_DOCTOR_ID));
			entry.setDoctor_headimg(pentry.getString(KEY_DOCTOR_HEADIMG));
			entry.setDoctor_name(pentry.getString(KEY_DOCTOR_NAME));
			array.add(entry);
		}
		return array;
	}
	public int onPacket(PacketBuff buff) {
		buff.putString(KEY_USER_ID, user_id);
		// All four keys are always written, even when their fields still hold defaults.
		buff.putInt(KEY_HOT_QUESTION_ID, hot_question_id);
		buff.putInt(KEY_TAG_ID,tag_id);
		buff.putInt(KEY_UPDATE_TYPE,update_type);
		return 0;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setHot_question_id(int hot_question_id) {
		this.hot_question_id = hot_question_id;
	}
	public void setTag_id(int tag_id) {
		this.tag_id = tag_id;
	}
	public void setUpdate_type(int update_type) {
		this.update_type = update_type;
	}
	private int update_type;
	private String user_id;
	private int hot_question_id;
	private int tag_id;
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_HOT_QUESTION_ID = "hot_question_id";
	private static final String KEY_TAG_ID = "tag_id";
	private static final String KEY_UPDATE_TYPE = "update_type";
	private static final String KEY_HOT_QUESTION_LIST = "hot_question_list";
	private static final String KEY_BAD_CNT = "bad_cnt";
	private static final String KEY_BEST_ANSWER = "best_answer";
	private static final String KEY_GOOD_CNT = "good_cnt";
	private static final String KEY_HOT_QUESTION = "hot_question";
	private static final String KEY_QUESTION_DETAIL = "question_detail";
	private static final String KEY_DOCTOR_ID = "doctor_id";
	private static final String KEY_DOCTOR_HEADIMG = "doctor_headimg";
	private static final String KEY_DOCTOR_NAME = "doctor_name";
	
	
	/**
	 * Holds one reply row; its fields are package-private, so code in this package can reach them
	 * without the setters.
	 */
	public static class HotQuestionEntry{
	public HotQuestionEntry() {
			super();
		}
	/**
	 * Fills eight fields but not doctor_name, which stays null until setDoctor_name is called.
	 */
	public HotQuestionEntry(int hot_question_id, String hot_question,
			String best_answer, String question_detail, int doctor_id,
			String doctor_headimg, int good_cnt, int bad_cnt) {
		super();
		this.hot_question_id = hot_question_id;
		this.hot_question = hot_question;
		this.best_answer = best_answer;
		this.question_detail = question_detail;
		this.doctor_id = doctor_id;
		this.doctor_headimg = doctor_headimg;
		this.good_cnt = good_cnt;
		this.bad_cnt = bad_cnt;
	}
		/**
		 * Set by parserResponse from the doctor_name key; the eight-argument constructor leaves it
		 * null.
		 */
		String doctor_name;
		public String getDoctor_name() {
			return doctor_name;
		}
		public void setDoctor_name(String doctor_name) {
			this.doctor_name = doctor_name;
		}
		int hot_question_id;
		String hot_question;
		String best_answer;
		String question_detail;
		int doctor_id;
		String doctor_headimg;
		int good_cnt;
		public int getHot_question_id() {
			return hot_question_id;
		}
		public void setHot_question_id(int hot_question_id) {
			this.hot_question_id = hot_question_id;
		}
		public String getHot_question() {
			return hot_question;
		}
		public void setHot_question(String hot_question) {
			this.hot_question = hot_question;
		}
		public String getBest_answer() {
			return best_answer;
		}
		public void setBest_answer(String best_answer) {
			this.best_answer = best_answer;
		}
		public String getQuestion_detail() {
			return question_detail;
		}
		public void setQuestion_detail(String question_detail) {
			this.question_detail = question_detail;
		}
		public int getDoctor_id() {
			return doctor_id;
		}
		public void setDoctor_id(int doctor_id) {
			this.doctor_id = doctor_id;
		}
		public String getDoctor_headimg() {
			return doctor_headimg;
		}
		public void setDoctor_headimg(String doctor_headimg) {
			this.doctor_headimg = doctor_headimg;
		}
		public int getGood_cnt() {
			return good_cnt;
		}
		public void setGood_cnt(int good_cnt) {
			this.good_cnt = good_cnt;
		}
		public int getBad_cnt() {
			return bad_cnt;
		}
		public void setBad_cnt(int bad_cnt) {
			this.bad_cnt = bad_cnt;
		}
		/**
		 * Declared after the accessors but filled like the others, from the bad_cnt int in each
		 * reply row.
		 */
		int bad_cnt;
		
		
	}



}
