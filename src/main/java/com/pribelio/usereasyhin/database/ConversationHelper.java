package com.pribelio.usereasyhin.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * 历史会话DB操作类
 *
 */
public class ConversationHelper {

    /**
     * 获取DAO对象
     * @return
     */
    private static ConversationDao getDao() {
        final DaoSession daoSession = DatabaseHelper.getDaoSession();
        return daoSession.getConversationDao();
    }

    /**
     * 读取on conversation entity by id
     *
     * @param code
     *            conversation sequence id
     * @return
     */
    public static Conversation findConversation(final long code) {
        // Returns the first conversation with this ConversationId, or null.
        final List<Conversation> conversations = getDao().queryBuilder()
                .where(ConversationDao.Properties.ConversationId.eq(code)).build()
                .list();
        if (conversations != null && conversations.size() > 0) {
            return conversations.get(0);
        }
        return null;
    }

    /**
     * 保存单条历史会话记录*
     *
     * @param conversation
     *            保存一条历史会话记录
     */
    public static void saveConversation(Conversation conversation) {
        // Upsert keyed by ConversationId.
        ConversationDao dao = getDao();
        Conversation temp = findConversation(conversation.getConversationId());
        if (temp == null) {
            // New rows get an unread count of 0 when none is given.
            if (conversation.getUnreadMessageCount() == null)
                conversation.setUnreadMessageCount(0);

            dao.insert(conversation);
        } else {
            // An existing row keeps its id, and its unread count is kept when the incoming one is
            // null, so server data does not reset it.
            conversation.setId(temp.getId());
            if (conversation.getUnreadMessageCount() == null)
                conversation.setUnreadMessageCount(temp.getUnreadMessageCount());
            dao.update(conversation);
        }
    }

    /**
     * 保存多条历史会话记录*
     *
     * @param conversations
     *            需更新的历史会话List
     */
    public static void saveConversations(List<Conversation> conversations) {
        // All saves share one transaction. Each saveConversation reads before writing, so lookups
        // see rows saved earlier in the same list.
        SQLiteDatabase db = getDao().getDatabase();
        db.beginTransaction();
        try {
            for (Conversation entity : conversations) {
                saveConversation(entity);
            }
            // Without this, endTransaction would roll back every save in the list.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 加载第一条历史会话*
     *
     * @return 第一条历史会话
     */
    public static Conversation findFirstConversation() {
        Conversation conversation = null;
        conversation = getDao()
                .queryBuilder()
                .orderDesc(ConversationDao.Properties.ConversationId)
                .limit(1).unique();
        return conversation;
    }
    /**
     * 加载历史会话还在激活状态并带有新消息的会话
     *
     * @return
     */
    public static List<Conversation> loadActiveConversations() {
        return getDao().queryBuilder()
                .where(ConversationDao.Properties.State.notEq(2))
                .orderDesc(ConversationDao.Properties.LastUpdateTime)
                .limit(999).list();
    }

    /**
     * 加载还在激活状态的会话的未读消息总数
     *
     * @return
     */
    public static int getUnreadTotal() {
        // Counts only rows with state other than 2. An empty match still returns one NULL row.
        String sql = "SELECT SUM(" +
                ConversationDao.Properties.UnreadMessageCount.columnName + ") FROM CONVERSATION" +
                " where "+
                ConversationDao.Properties.State.columnName + "<> 2";
        Cursor cursor = getDao().getDatabase().rawQuery(sql, null);
        int total = 0;
        if (cursor.moveToNext())
            total = cursor.getInt(0);
        cursor.close();
        return total;
    }

    /**
     * 会话记录中最大的更新ID
     *
     * @return
     */
    public static long getMaxConversationId(){
        // MAX gives one NULL row when the table is empty.
        final String sql = "SELECT MAX("
                + ConversationDao.Properties.LastUpdateTime.columnName
                + ") FROM CONVERSATION";
        final Cursor cursor = getDao().getDatabase().rawQuery(sql,null);
        long maxId = 0;
        if(cursor.moveToNext()){
            maxId = cursor.getLong(0);
        }
        cursor.close();
        return maxId;
    }
}
