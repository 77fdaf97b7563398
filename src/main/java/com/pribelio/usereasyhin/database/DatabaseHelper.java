/*
 * Keeps one process-wide DaoMaster and DaoSession in static fields. It opens a database file named
 * after the logged-in user's uin, or a fixed name when there is no personal info. Access is
 * synchronized on the class. closeDatabase clears both fields, so the next getDaoSession opens a
 * file again.
 */
package com.pribelio.usereasyhin.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.session.UserSession;

/**
 * 管理及创建查询DaoSession
 */
public class DatabaseHelper extends DaoMaster.DevOpenHelper {

    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    /**
     * 关闭数据库以释放资源
     */
    public static synchronized void closeDatabase() {
        if (daoMaster != null) {
            daoMaster.getDatabase().close();
            daoMaster = null;
            daoSession = null;
        }
    }

    /**
     * 获取DaoMaster，打开当前登录用户对应的数据库
     *
     * @return
     */
    public static synchronized DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            // The file name is chosen only when the master is built, so after a login change
            // closeDatabase must run before the new user's file is used.
            String db = UserSession.hasPersonalInfo()
                    ? "" + UserSession.getPersonalInfo().getUin() : "momknows";

            final DatabaseHelper helper = new DatabaseHelper(UserPribeLioApp
                    .getInstance(), db, null);
            // getWritableDatabase runs onCreate or onUpgrade when the file is new or at an older
            // version.
            final SQLiteDatabase readDb = helper.getWritableDatabase();
            daoMaster = new DaoMaster(readDb);
        }
        return daoMaster;
    }

    /**
     * 获取DaoSession，首次创建时将正在发送的消息置为发送失败
     *
     * @return
     */
    public static synchronized DaoSession getDaoSession() {
        // Lazily created; synchronized so that first use from two threads builds one session.
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
            // These helpers call getDaoSession again. That works because the class lock is
            // reentrant for this thread and daoSession is already set, so no second session is
            // built.
            ConsultMessageHelper.markPendingAsFailed();
            ConversationMessageHelper.markPendingAsFailed();
        }
        return daoSession;
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }
}
