package com.pribelio.usereasyhin.database;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.a_2;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

/**
 * {@link de.greenrobot.dao.c}的实现子类，用于管理所有的DAO，通过{@link DaoMaster#newSession()}得到
 */
public class DaoSession extends de.greenrobot.dao.c {

	private final de.greenrobot.dao.a.a conversationConfig;
	private final de.greenrobot.dao.a.a conversationMessageConfig;
	private final de.greenrobot.dao.a.a consultMessageConfig;
	private final de.greenrobot.dao.a.a consultConfig;
	private final de.greenrobot.dao.a.a babyConfig;

	private final ConversationDao conversationDao;
	private final ConversationMessageDao conversationMessageDao;
	private final ConsultMessageDao consultMessageDao;
	private final ConsultDao consultDao;
	private final BabyDao babyDao;

	public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends a_2<?, ?>>, de.greenrobot.dao.a.a> daoConfigMap) {
		super(db);

		// Each config is taken from the shared map via a() and then given this session's identity
		// scope type.
		conversationConfig = daoConfigMap.get(ConversationDao.class).a();
		conversationConfig.a(type);

		conversationMessageConfig = daoConfigMap.get(ConversationMessageDao.class).a();
		conversationMessageConfig.a(type);

		consultMessageConfig = daoConfigMap.get(ConsultMessageDao.class).a();
		consultMessageConfig.a(type);

		consultConfig = daoConfigMap.get(ConsultDao.class).a();
		consultConfig.a(type);

		babyConfig = daoConfigMap.get(BabyDao.class).a();
		babyConfig.a(type);

		// DAOs are built after their configs are set up, since each constructor receives its
		// config.
		conversationDao = new ConversationDao(conversationConfig, this);
		conversationMessageDao = new ConversationMessageDao(conversationMessageConfig, this);
		consultMessageDao = new ConsultMessageDao(consultMessageConfig, this);
		consultDao = new ConsultDao(consultConfig, this);
		babyDao = new BabyDao(babyConfig, this);

		// Maps each entity class to its DAO in the session.
		a(Conversation.class, conversationDao);
		a(ConversationMessage.class, conversationMessageDao);
		a(ConsultMessage.class, consultMessageDao);
		a(Consult.class, consultDao);
		a(Baby.class, babyDao);
	}
	
	public ConversationDao getConversationDao() {
		return conversationDao;
	}

	public ConversationMessageDao getConversationMessageDao() {
		return conversationMessageDao;
	}

	public ConsultMessageDao getConsultMessageDao() {
		return consultMessageDao;
	}

	public ConsultDao getConsultDao() {
		return consultDao;
	}

	public BabyDao getBabyDao() {
		return babyDao;
	}

}
