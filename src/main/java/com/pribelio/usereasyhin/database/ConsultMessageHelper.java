package com.pribelio.usereasyhin.database;

import android.database.Cursor;

import com.pribelio.usereasyhin.UserPribeLioApp;

import java.util.List;

/**
 * 咨询消息记录DB操作辅助类
 *
 */
public class ConsultMessageHelper {


	/**
	 * 获取DAO对象
	 * @return {@link ConsultMessageDao}
	 */
	public static ConsultMessageDao getDao() {
		final DaoSession daoSession = DatabaseHelper.getDaoSession();
		return daoSession.getConsultMessageDao();
	}

	/**
	 * 根据服务器的消息ID，查找插入的消息记录
	 * @param serverId
	 * @return {@link ConsultMessage}
	 */
	public static ConsultMessage findMessage(long serverId){
		// Returns the first message with this serverId, or null if none.
		List<ConsultMessage> result = getDao().queryBuilder()
				.
				where(ConsultMessageDao.Properties.ServerId.eq(serverId)).build().list();
		if (result != null && result.size() > 0) {
			return result.get(0);
		}else
			return null;
	}

	/**
	 * 插入一条咨询信息记录
	 * @param message 咨询信息记录
	 */
	public static void insertMessage(ConsultMessage message) {
		// State 1 is the default given to inserts without a send state; markPendingAsFailed only
		// touches state 0.
		if (message.getSendState() == null)
			message.setSendState(1);
		getDao().insert(message);
	}

	/**
	 * 保存一条咨询信息记录
	 * @param message 咨询信息记录
	 */
	public static void saveMessage(ConsultMessage message) {
		// Upsert: it looks up by serverId when positive, then falls back to the local id.
		final ConsultMessageDao dao = getDao();

		ConsultMessage temp = null;
		// A serverId of 0 or below skips the server lookup.
		if (message.getServerId() > 0) {
			temp = findMessage(message.getServerId());
		}
		if (temp == null && message.getId() != null) {
			temp = dao.load(message.getId());
		}
		// Neither key matched, so this is the new-row branch, with send state defaulting to 1.
		if (temp == null) {
			if (message.getSendState() == null)
				message.setSendState(1);
			dao.insert(message);
		} else {
			// For an existing row, its id is kept, and a missing send state is taken from the
			// stored row rather than reset.
			message.setId(temp.getId());
			if (message.getSendState() == null)
				message.setSendState(temp.getSendState());
			dao.update(message);
		}
	}
	
	/**
	 * 将所有正在发送的记录置为发送失败
	 */
	public static void markPendingAsFailed(){
		// Rows in state 0 become 2. It runs once when the session is first created, so rows left
		// in state 0 by an earlier run do not stay there.
		getDao().getDatabase().execSQL("UPDATE CONSULT_MESSAGE SET send_state = 2 WHERE send_state = 0");
	}

	/**
	 * 根据消息UID查找消息记录
	 * @param msgUid
	 * @return
     */
	public static ConsultMessage findMessageByUid(long msgUid) {
		return getDao().queryBuilder()
				.where(ConsultMessageDao.Properties.Time.eq(msgUid)).build()
				.unique();
	}

	/**
	 * 更新消息的状态
	 * @param msgId
	 * @param sendState
     */
	public static ConsultMessage updateMessageState(long msgId, int sendState) {
		// Looks up by the message time (its local uid), not ServerId; msgId must be that uid.
		ConsultMessage dbMsg = findMessageByUid(msgId);
		if (dbMsg != null) {
			dbMsg.setSendState(sendState);
			getDao().update(dbMsg);
		}
		return dbMsg;
	}

	/**
	 * 加载第一条咨询记录*
	 * @return 第一条咨询记录
	 */
	public static ConsultMessage findFirstMessage() {
		ConsultMessage msg = null;
		// Any exception is reported and printed, and null is returned.
		try {
			msg = getDao().queryBuilder()
					.orderDesc(ConsultMessageDao.Properties.ServerId)
					.limit(1).unique();
		} catch (Exception e) {
			com.umeng.analytics.MobclickAgent.reportError(UserPribeLioApp.getInstance(), e);
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * 加载最小的发送成功的服务器ID，用于拉取缺乏的消息
	 * @return
	 */
	public static long getMinMessageId(long consultId) {
		// consultId is a long, so the concatenation can only insert digits. MIN gives one NULL row
		// when the consult has no sent messages.
		String sql = "SELECT MIN(" + ConsultMessageDao.Properties.ServerId.columnName + ") FROM CONSULT_MESSAGE " +
				"WHERE "+ConsultMessageDao.Properties.ConsultId.columnName+"="+consultId +
				" AND " + ConsultMessageDao.Properties.ServerId.columnName + ">0";
		final Cursor cursor = getDao().getDatabase().rawQuery(sql, null);
		long msgId = 0;
		if (cursor.moveToNext()) {
			msgId = cursor.getLong(0);
		}
		cursor.close();

		return msgId;
	}

	/**
	 * 统计咨询记录条数*
	 * @return 该咨询的记录条数
	 */
	public static long countMessages(long consultId) {
		return getDao().queryBuilder()
				.where(ConsultMessageDao.Properties.ConsultId.eq(consultId))
				.count();
	}

	/**
	 * 加载历史咨询记录*
	 * @return 从offset开始最多count条咨询记录
	 */
	public static List<ConsultMessage> loadMessages(long consultId, int offset, int count) {
		// Paging: offset skips earlier rows and count caps the page. Example: offset 20, count 20
		// returns rows 21 to 40.
		return getDao().queryBuilder()
				.where(ConsultMessageDao.Properties.ConsultId.eq(consultId))
				.orderAsc(ConsultMessageDao.Properties.Time).offset(offset)
				.limit(count)
				.build().list();
	}


}
