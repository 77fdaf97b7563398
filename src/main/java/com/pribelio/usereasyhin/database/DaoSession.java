/*
 * Holds one DAO for each of the five entities, all bound to the same database and scoped by the
 * identity type chosen at construction. The constructor clones each config from the DaoMaster's
 * map, builds the DAOs and registers them by entity class. The getters then return these fixed
 * instances.
 */
package com.pribelio.usereasyhin.database;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

/**
 * {@link AbstractDaoSession}的实现子类，用于管理所有的DAO，通过{@link DaoMaster#newSession()}得到
 */
public class DaoSession extends AbstractDaoSession {

	private final DaoConfig conversationConfig;
	private final DaoConfig conversationMessageConfig;
	private final DaoConfig consultMessageConfig;
	private final DaoConfig consultConfig;
	private final DaoConfig babyConfig;

	private final ConversationDao conversationDao;
	private final ConversationMessageDao conversationMessageDao;
	private final ConsultMessageDao consultMessageDao;
	private final ConsultDao consultDao;
	private final BabyDao babyDao;

	public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// Each config is taken from the shared map via clone() and then given this session's identity
		// scope type.
		conversationConfig = daoConfigMap.get(ConversationDao.class).clone();
		conversationConfig.initIdentityScope(type);

		conversationMessageConfig = daoConfigMap.get(ConversationMessageDao.class).clone();
		conversationMessageConfig.initIdentityScope(type);

		consultMessageConfig = daoConfigMap.get(ConsultMessageDao.class).clone();
		consultMessageConfig.initIdentityScope(type);

		consultConfig = daoConfigMap.get(ConsultDao.class).clone();
		consultConfig.initIdentityScope(type);

		babyConfig = daoConfigMap.get(BabyDao.class).clone();
		babyConfig.initIdentityScope(type);

		// Each DAO is built from its own scoped config and this session, so rows it loads are
		// cached in this session's scope only.
		conversationDao = new ConversationDao(conversationConfig, this);
		conversationMessageDao = new ConversationMessageDao(conversationMessageConfig, this);
		consultMessageDao = new ConsultMessageDao(consultMessageConfig, this);
		consultDao = new ConsultDao(consultConfig, this);
		babyDao = new BabyDao(babyConfig, this);

		// The base session uses this map from entity class to DAO to route its generic insert,
		// update, delete and load calls by the object's class.
		registerDao(Conversation.class, conversationDao);
		registerDao(ConversationMessage.class, conversationMessageDao);
		registerDao(ConsultMessage.class, consultMessageDao);
		registerDao(Consult.class, consultDao);
		registerDao(Baby.class, babyDao);
	}
	
	/**
	 * The same instance is returned on every call for the life of the session.
	 */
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
