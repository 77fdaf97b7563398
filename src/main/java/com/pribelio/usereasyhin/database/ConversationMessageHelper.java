/*
 * Static helpers that store ConversationMessage rows through the session's ConversationMessageDao.
 * Lookups go by local row id or by message id. saveMessage combines the two into an upsert, and
 * saveMessages wraps many saves in one SQLite transaction. New rows get send state 1 when none is
 * given, and markPendingAsFailed moves rows still at 0 to 2.
 */
package com.pribelio.usereasyhin.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * 历史会话消息记录DB操作辅助类
 *
 */
public class ConversationMessageHelper {

    /**
     * 获取DAO对象
     * @return {@link ConversationMessageDao}
     */
    public static ConversationMessageDao getDao() {
        final DaoSession daoSession = DatabaseHelper.getDaoSession();
        return daoSession.getConversationMessageDao();
    }

    /**
     * 根据数据库ID查找数据库消息记录
     *
     * @param id
     *            数据库ID
     * @return 查找到的消息记录
     */
    public static ConversationMessage findMessageById(final long id) {
        // Returns null when no row has this id.
        return getDao().queryBuilder().where(ConversationMessageDao.Properties.Id.eq(id)).limit(1).unique();
    }

    /**
     * 按UID查找记录
     *
     * @param uid
     *            消息ID
     * @return 查找到的消息记录
     */
    public static ConversationMessage findMessageByUid(final long uid) {
        // No limit is set, so greenDAO's unique() returns null when nothing matches and throws
        // when several rows share this message id.
        return getDao().queryBuilder()
                .where(ConversationMessageDao.Properties.MessageId.eq(uid)).build().unique();
    }

    /**
     * 插入一条消息记录
     *
     * @param message
     *            消息记录
     */
    public static ConversationMessage insertMessage(ConversationMessage message) {
        if (message.getSendState() == null)
            message.setSendState(1);
        final ConversationMessageDao dao = getDao();
        // insert returns the new row id. Storing it on the message lets later update calls find
        // the row.
        long dbid = dao.insert(message);
        message.setId(dbid);
        return message;
    }

    /**
     * 批量保存消息记录
     *
     * @param messages
     *            消息列表
     */
    public static void saveMessages(List<ConversationMessage> messages) {
        SQLiteDatabase db = getDao().getDatabase();
        // Every save shares one transaction. If any save throws, endTransaction runs without
        // setTransactionSuccessful and the whole batch is rolled back.
        db.beginTransaction();
        try {
            for (ConversationMessage msg : messages) {
                saveMessage(msg);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 保存一条消息记录
     *
     * @param message
     *            消息记录
     * @return
     */
    public static ConversationMessage saveMessage(ConversationMessage message) {
        // Upsert: it looks up by local id first, then by the server message id when positive.
        final ConversationMessageDao dao = getDao();

        ConversationMessage temp = null;
        if (message.getId() != null) {
            temp = findMessageById(message.getId());
        }
        // A message id of 0 or below is never used for lookup and always leads to a new row if the
        // id did not match.
        if (temp == null && message.getMessageId() > 0) {
            temp = findMessageByUid(message.getMessageId());
        }
        if (temp == null) {
            if (message.getSendState() == null)
                message.setSendState(1);
            dao.insert(message);
        } else {
            // Keeping the stored id makes update write the existing row. A null send state keeps
            // the stored value, so incoming data does not reset it.
            message.setId(temp.getId());
            if (message.getSendState() == null)
                message.setSendState(temp.getSendState());
            dao.update(message);
        }
        return message;
    }

    /**
     * 更新一条消息记录
     *
     * @param message
     */
    public static void updateMessage(ConversationMessage message) {
        final ConversationMessageDao dao = getDao();
        // update matches by the entity's id, so the message must already carry its row id, as set
        // by insertMessage or saveMessage.
        dao.update(message);
    }

    /**
     * 加载聊天记录*
     *
     * @return 该会话的全部聊天记录
     */
    public static List<ConversationMessage> loadMessages(long conversationId) {
        // Rows with the same send time are ordered by message id, which keeps their order stable.
        return getDao().queryBuilder()
                .where(ConversationMessageDao.Properties.ConversationId.eq(conversationId))
                .orderAsc(ConversationMessageDao.Properties.SendTime,
                        ConversationMessageDao.Properties.MessageId)
                .list();
    }

    /**
     * 查找该会话中最新一条未发送失败的消息
     * @param conversationId
     * @return
         */
    public static ConversationMessage findUnsentMessage(long conversationId){
        // Takes the row with the highest message id in the conversation whose send state is not 2,
        // the value markPendingAsFailed writes. Returns null when there is none.
        return getDao().queryBuilder().where(ConversationMessageDao.Properties.ConversationId.eq(conversationId),
                ConversationMessageDao.Properties.SendState.notEq(2))
                .orderDesc(ConversationMessageDao.Properties.MessageId).limit(1).unique();
    }


    /**
     * 将所有正在发送的记录置为发送失败
     */
    public static void markPendingAsFailed(){
        // DatabaseHelper runs this when the session is first created, so rows left at send state 0
        // from an earlier run become 2.
        getDao().getDatabase().execSQL("UPDATE CONVERSATION_MESSAGE SET send_state = 2 WHERE send_state = 0");
    }

    /**
     * 得到最大的本地ID
     * @return
     */
    public static long getMaxLocalId(){
        final ConversationMessage message =  getDao().queryBuilder()
                .orderDesc(ConversationMessageDao.Properties.MessageId)
                .limit(1).unique();
        // The table is empty here, so the result is 0.
        if(message == null)
            return 0;
        return message.getMessageId();
    }
}
