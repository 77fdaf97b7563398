package com.pribelio.usereasyhin.database;

import android.database.Cursor;
import android.text.TextUtils;

import com.pribelio.common.utils.net.RemoteFileDownload;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询会话DB操作Helper
 *
 */
public class ConsultHelper {

	/**
	 * 获取DAO对象
	 * @return
	 */
	public static ConsultDao getDao() {
		final DaoSession daoSession = DatabaseHelper.getDaoSession();
		return daoSession.getConsultDao();
	}

	/**
	 * 读取on consult entity by id
	 * @param consultId
	 * @return
	 */
	public static Consult findConsult(final long consultId){
		// Returns the first row for the consultId, or null when there is none.
		final List<Consult> result = getDao().queryBuilder()
				.where(ConsultDao.Properties.ConsultId.eq(consultId)).build()
				.list();
		if (result != null && result.size() > 0) {
			return result.get(0);
		}else
		return null;
	}
	
	/**
	 * 插入一条咨询会话记录
	 * @param consult
	 */
	public static void insertConsult(Consult consult) {
		// Unread count defaults to 0 so later arithmetic in addConsultCounts, which unboxes it,
		// has a value for rows written here.
		if (consult.getUnreadCount() == null)
			consult.setUnreadCount(0);
		getDao().insert(consult);
	}
	
	/**
	 * 更新一条咨询记录
	 * @param consult
	 */
	public static void updateConsult(Consult consult){
		if (consult.getUnreadCount() == null)
			consult.setUnreadCount(0);
		// Same 0 default as insertConsult before the write.
		getDao().update(consult);
	}
	
	/**
	 * 保存一条咨询会话记录
	 * @param consult 
	 * @return 如果该咨询会话记录的内容有更新，返回该Consult，否则返回null
	 */
	public static Consult saveConsult(Consult consult) {
		// Upsert keyed by consultId. It returns the incoming consult only when the stored doctor
		// reply, problem description or report (suggestJson) differ; otherwise null.
		ConsultDao dao = getDao();
		Consult temp = findConsult(consult.getConsultId());
		Consult changedConsult = null;
		if (temp == null) {
			if (consult.getUnreadCount() == null)
				consult.setUnreadCount(0);
			dao.insert(consult);
		} else {
			// Adopts the stored row id before the write so the existing row is the one written.
			consult.setId(temp.getId());
			// The comparison runs against the stored copy before it is overwritten below.
			if (compareAndDownloadVoices(temp, consult)) {
				changedConsult = consult;
			}
			// A null unread count means the incoming record carries no local state. The comment
			// flag, suggestion state, unread count and free flag are carried over from the stored
			// row so the write does not blank them.
			if (consult.getUnreadCount() == null) {
				consult.setCommentFlag(temp.getCommentFlag());
				consult.setSuggestState(temp.getSuggestState());
				consult.setUnreadCount(temp.getUnreadCount());
				consult.setFreeFlag(temp.getFreeFlag());
			}
			dao.update(consult);
		}
		return changedConsult;
	}

	/**
	 * 判断两个Consult之间内容是否改变，如果报告改变，则下载其中的语音
	 * @param oldConsult
	 * @param newConsult
	 * @return
	 */
	private static boolean compareAndDownloadVoices(Consult oldConsult,
			Consult newConsult) {
		// The result is true if doctor reply, problem description or report differ (null equals
		// only null). Voices are queued only when the report itself differs.
		boolean changed = false;
		if (!TextUtils.equals(newConsult.getLastDoctorReply(), oldConsult.getLastDoctorReply())
				|| !TextUtils.equals(newConsult.getProblemDesc(), oldConsult.getProblemDesc())
				|| !TextUtils.equals(newConsult.getSuggestJson(), oldConsult.getSuggestJson())) {

			// The report is JSON with analysis.voiceUrls and advice.voiceUrls. Example: analysis
			// ["u1","u2"] and advice ["u3"] queue 3 downloads.
			if (!TextUtils.equals(oldConsult.getSuggestJson(), newConsult.getSuggestJson())
					&& newConsult.getSuggestJson() != null) {
				try {
					JSONObject report = new JSONObject(newConsult.getSuggestJson());
					JSONObject analysis = report.getJSONObject("analysis");
					JSONArray voicesJson = analysis.getJSONArray("voiceUrls");
					final int voicesLength = voicesJson.length();
					for (int i = 0; i < voicesLength; i++) {
						String url = voicesJson.getString(i);
						RemoteFileDownload.getInsetance().addTask(url, 3, null);
					}

					// Inside the same try as analysis: if analysis fails to parse, advice voices
					// are never queued.
					JSONObject advice = report.getJSONObject("advice");
					JSONArray advicesJson = advice.getJSONArray("voiceUrls");

					final int advicesLength = advicesJson.length();
					for (int i = 0; i < advicesLength; i++) {
						String url = advicesJson.getString(i);
						RemoteFileDownload.getInsetance().addTask(url, 3, null);
					}
				} catch (JSONException e) {
					// A parse failure is only printed; the consult still counts as changed.
					e.printStackTrace();
				}
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * 保存多条咨询会话记录
	 * @param consults
	 * @return 返回最后一条内容有更新的咨询会话记录，否则返回null
	 */
	public static Consult saveConsults(List<Consult> consults) {
		// Returns the last changed consult. Example: A changed, B unchanged, C changed gives C.
		// Each save runs on its own, with no enclosing transaction.
		Consult consult = null;
		for(Consult temp : consults) {
			Consult changedConsult = saveConsult(temp);
			if (changedConsult != null) {
				consult = changedConsult;
			}
		}
		return consult;
	}

	/**
	 * 加载所有咨询会话记录
	 * @return
	 */
	public static List<Consult> findAllConsults() {
		return getDao()
				.queryBuilder()
				.orderDesc(ConsultDao.Properties.UpdateTime)
				.build().list();
	}

	/**
	 * 获取未读消息总数
	 *
	 * @return 未读消息总数
	 */
	public static int getTotalCount() {
		// SUM over an empty table still yields one row holding NULL; moveToNext only guards the
		// no-row case.
		String sql = "SELECT SUM(" + ConsultDao.Properties.UnreadCount.columnName + ") FROM CONSULT";
		final Cursor cursor = getDao().getDatabase().rawQuery(sql, null);
		int totalCount = 0;
		if (cursor.moveToNext()) {
			totalCount = cursor.getInt(0);
		}
		cursor.close();
		return totalCount;
	}


	/**
	 * 获取最后修改消息的时间
	 * @return
	 */
	public static long getMaxTime() {
		// MAX gives one NULL row when the table is empty.
		String sql = "SELECT MAX(" + ConsultDao.Properties.UpdateTime.columnName + ") FROM CONSULT";
		final Cursor cursor = getDao().getDatabase().rawQuery(sql, null);
		long curMax = 0;
		if (cursor.moveToNext()) {
			curMax = cursor.getLong(0);
		}
		cursor.close();
		return curMax;
	}

	/**
	 * 获取最早修改消息的时间
	 * @return
	 */
	public static long getMinTime() {
		// MIN gives one NULL row when the table is empty.
		String sql = "SELECT MIN(" + ConsultDao.Properties.UpdateTime.columnName + ") FROM CONSULT";
		final Cursor cursor = getDao().getDatabase().rawQuery(sql, null);
		long curMax = 0;
		if (cursor.moveToNext()) {
			curMax = cursor.getLong(0);
		}
		cursor.close();
		return curMax;
	}

	/**
	 * 获取最近的咨询会话记录，根据updateTime排序，最多为limit个
	 * @param limit
	 * @return
	 */
	public static List<Consult> findRecentConsults(int limit) {
		final List<Consult> result = getDao().queryBuilder()
				.orderDesc(ConsultDao.Properties.UpdateTime).limit(limit)
				.build().list();
		return result;
	}

	/**
	 * 添加未读记录
	 * @param stats <consultId,unreadCount>
	 */
	public static void addConsultCounts(Map<Long, Integer> stats) {
		// A null or empty map is a no-op and opens no transaction.
		if(stats == null || stats.isEmpty()) return;
		// All count updates commit together.
		getDao().getDatabase().beginTransaction();
		try {
			for(Map.Entry<Long, Integer> entry : stats.entrySet()) {
				// Entries whose consultId has no stored row are skipped.
				Consult consult = findConsult(entry.getKey());
				if(consult != null) {
					int last = consult.getUnreadCount();
					// Adds to the stored count. Example: stored 2 plus entry 3 stores 5.
					consult.setUnreadCount(last + entry.getValue());
					updateConsult(consult);
				}
			}
			// Marks success so the following endTransaction commits rather than rolls back.
			getDao().getDatabase().setTransactionSuccessful();
		} finally {
			getDao().getDatabase().endTransaction();
		}
	}

}
