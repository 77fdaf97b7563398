/*
 * Static helpers that read and write Baby rows through the BabyDao, which is fetched from the
 * shared DaoSession on each call.
 */
package com.pribelio.usereasyhin.database;

import java.util.List;

/**
 * 宝宝信息DB操作类
 */
public class BabyHelper
{
	private static BabyDao getDao()
	{
		final DaoSession daoSession = DatabaseHelper.getDaoSession();
		return daoSession.getBabyDao();
	}

	/**
	 * 根据UID查找宝宝信息
	 * 
	 * @param uid
	 *            宝宝UID
	 * @return Baby
	 */
	public static Baby findBaby(final int uid)
	{
		return getDao().queryBuilder()
				.where(BabyDao.Properties.BabyId.eq(uid)).limit(1).unique();
	}

	/**
	 * 插入一个宝宝
	 * 
	 * @param entity
	 *            待插入的宝宝实体
	 */
	public static void insertBaby(Baby entity)
	{
		getDao().insert(entity);
	}

	/**
	 * 批量插入宝宝
	 * 
	 * @param list
	 *            宝宝记录List
	 */
	public static void insertBabies(List<Baby> list)
	{
		getDao().insertInTx(list);
	}

	/**
	 * 保存一个宝宝
	 * 
	 * @param entity
	 *            待保存的宝宝实体
	 */
	public static void saveBaby(Baby entity)
	{
		BabyDao dao = getDao();
		Baby temp = null;
		// The local row id is checked first. Without one, the record is matched by baby id, so a
		// record that has no local id still finds its existing row.
		if (entity.getId() != null)
		{
			temp = dao.load(entity.getId());
		} else
		{
			temp = findBaby(entity.getBabyId());
		}
		if (temp == null)
		{
			dao.insert(entity);
		} else
		{
			// Copying the stored id makes insertOrReplace overwrite that row instead of adding a
			// second row for the same baby.
			entity.setId(temp.getId());
			dao.insertOrReplace(entity);
		}
	}

	/**
	 * 清除宝宝记录
	 */
	public static void clearBabies()
	{
		try{
			getDao().deleteAll();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void delete(Baby baby){
		try{
			getDao().delete(baby);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
