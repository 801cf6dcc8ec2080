/*
 * Implements the generic data access interface on top of an ORMLite Dao for the entity type that
 * the concrete subclass names. The constructor reads that type argument by reflection and asks the
 * helper for its Dao, which every method then uses. Filtered queries build a chain of equality
 * tests joined by AND from parallel arrays of column names and values. The paging overloads that
 * take a page index and size all reduce to the five-argument getScrollData, and pages count from
 * 1.
 */
package com.pelnovia.media.api.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public abstract class DaoSupport<T> implements BaseDao<T> {

	protected DbOpenHelper dbHelper;
	Class<T> tClass = null;
	protected Dao<T, Object> ormliteDao = null;

	@SuppressWarnings("unchecked")
	protected DaoSupport(DbOpenHelper dbHelper) {
		if (null != dbHelper) {
			this.dbHelper = dbHelper;
		}
		//得到泛型的父类
		Type t = this.getClass().getGenericSuperclass();
		// This works only when the runtime class directly extends DaoSupport with a concrete type,
		// e.g. a subclass declared as extends DaoSupport<Favorite>; otherwise this cast or the
		// index lookup fails.
		ParameterizedType p = (ParameterizedType) t;
		//通过反射获得T的具体类
		tClass = (Class<T>) p.getActualTypeArguments()[0];
		try {
			ormliteDao = dbHelper.getDao(tClass);
		} catch (SQLException e) {
			// On failure ormliteDao stays null, so every later call throws NullPointerException.
			e.printStackTrace();

		}
	}

	@Override
	public long getCount() throws SQLException {
		return ormliteDao.countOf();
	}

	@Override
	public void clear() {
		ormliteDao.clearObjectCache();
	}

	@Override
	public void save(T entity) throws SQLException {
		// The entity is inserted only if no row with its id exists; an existing row is left
		// unchanged.
		ormliteDao.createIfNotExists(entity);
	}

	@Override
	public void save(List<T> list) throws Exception {
		// All items are written inside one ORMLite batch, and each is inserted or, if its id
		// already exists, updated.
		ormliteDao.callBatchTasks(new TaskCallable(list));
	}

	private class TaskCallable implements Callable<Integer> {

		private List<T> list;

		public TaskCallable(List<T> list) {
			this.list = list;
		}

		public Integer call() throws SQLException {
			Iterator<T> iterator = list.iterator();
			while (iterator.hasNext()) {
				T t = iterator.next();
				ormliteDao.createOrUpdate(t);
			}
			return 0;
		}
	}

	@Override
	public void update(T entity) throws SQLException {
		ormliteDao.update(entity);
	}

	@Override
	public void delete(T entity) throws SQLException {
		ormliteDao.delete(entity);
	}

	@Override
	public void delete(List<T> list) throws SQLException {
		ormliteDao.delete(list);
	}

	@Override
	public void delete(String[] whereKey, Object[] whereQueryParams)
			throws SQLException {
		//创建删除数据操作对象
		DeleteBuilder<T, Object> deleteBuilder = ormliteDao.deleteBuilder();
		//删除条件
		Where<T, Object> where = null;
		// With whereKey null no condition is added, so every row is deleted. whereQueryParams
		// needs at least as many entries as whereKey, and values are compared as strings. For
		// example, keys {"a","b"} with {1,"x"} give a = '1' AND b = 'x'.
		if (whereKey != null) {
			where = deleteBuilder.where();
			int index = 0;
			for (String item : whereKey) {
				if (index > 0) {
					where.and();
				}
				where.eq(item, String.valueOf(whereQueryParams[index]));
				index++;
			}
		}
		PreparedDelete<T> pq = deleteBuilder.prepare();
		ormliteDao.delete(pq);
	}

	/**
	 * 根据id查找
	 *
	 * @param id
	 * @return
	 * @throws SQLException
	 */
	@Override
	public T find(Serializable id) throws SQLException {
		return ormliteDao.queryForId(id);
	}



	/**
	 * 获取所有的数据
	 *
	 */
	@Override
	public List<T> getScrollData() throws SQLException {
		return ormliteDao.queryForAll();
	}

	@Override
	public List<T> getScrollData(String[] whereKey, Object[] whereQueryParams)
			throws SQLException {
		QueryBuilder<T, Object> queryBuilder = ormliteDao.queryBuilder();
		Where<T, Object> where = null;
		if (whereKey != null) {
			int index = 0;
			for (String item : whereKey) {
				where = where == null ? queryBuilder.where() : where.and();
				where.eq(item, String.valueOf(whereQueryParams[index]));
				index++;
			}
		}
		PreparedQuery<T> pq = queryBuilder.prepare();
		return ormliteDao.query(pq);
	}

	@Override
	public List<T> getScrollData(String[] whereKey, Object[] whereQueryParams,
								 LinkedHashMap<String, Boolean> orderby) throws SQLException {
		QueryBuilder<T, Object> queryBuilder = ormliteDao.queryBuilder();
		Where<T, Object> where = null;
		if (whereKey != null) {
			int index = 0;
			for (String item : whereKey) {
				where = where == null ? queryBuilder.where() : where.and();
				where.eq(item, String.valueOf(whereQueryParams[index]));
				index++;
			}
		}

		// 设置排序
		if (orderby != null) {
			Iterator<Map.Entry<String, Boolean>> i = orderby.entrySet().iterator();
			// The map's insertion order sets the sort priority, so the first key is the primary
			// sort; true means ascending.
			while (i.hasNext()) {
				Map.Entry<String, Boolean> entry = i.next();
				String key = entry.getKey();
				boolean value = entry.getValue();
				queryBuilder.orderBy(key, value);
			}
		}
		PreparedQuery<T> pq = queryBuilder.prepare();
		return ormliteDao.query(pq);
	}

	@Override
	public QueryResult<T> getScrollData(long pageIndex, long pageSize,
										String[] whereKey, Object[] whereQueryParams,
										LinkedHashMap<String, Boolean> orderby) throws SQLException {
		QueryBuilder<T, Object> queryBuilder = ormliteDao.queryBuilder();
		// 设置分页 查询起始页码和最大显示条目数
		queryBuilder.offset((pageIndex - 1) * pageSize);
		queryBuilder.limit(pageSize);
		// 设置排序
		if (orderby != null) {
			Iterator<Map.Entry<String, Boolean>> i = orderby.entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry<String, Boolean> entry = i.next();
				String key = entry.getKey();
				boolean value = entry.getValue();
				queryBuilder.orderBy(key, value);
			}
		}
		Where<T, Object> where = null;
		if (whereKey != null) {
			where = queryBuilder.where();
			int index = 0;
			for (String item : whereKey) {
				if (index > 0) {
					where.and();
				}
				where.eq(item, String.valueOf(whereQueryParams[index]));
				index++;
			}
		}
		QueryResult<T> queryResult = new QueryResult<>();
		PreparedQuery<T> pq = queryBuilder.prepare();
		List<T> resultlist = ormliteDao.query(pq);
		queryResult.setResultlist(resultlist);
		queryResult
				.setTotalrecord(resultlist == null ? 0 : resultlist.size());
		return queryResult;
	}

	@Override
	public QueryResult<T> getScrollData(long firstindex, long maxresult,
										String[] whereKey, Object[] whereQueryParams)
			throws SQLException {
		// firstindex is passed through as the 1-based page index.
		return getScrollData(firstindex, maxresult, whereKey,
				whereQueryParams, null);
	}

	@Override
	public QueryResult<T> getScrollData(long firstindex, long maxresult,
										LinkedHashMap<String, String> orderby) throws SQLException {
		LinkedHashMap<String, Boolean> order = null;
		if (orderby != null) {
			// "desc"降序，其他升序
			order = new LinkedHashMap<String, Boolean>();
			for (Map.Entry<String, String> entry : orderby.entrySet()) {
				// "desc" in any letter case gives descending; every other value, including null,
				// gives ascending.
				order.put(entry.getKey(), !"desc".equalsIgnoreCase(entry.getValue()));
			}
		}
		return getScrollData(firstindex, maxresult, null, null, order);
	}

	@Override
	public QueryResult<T> getScrollData(long firstindex, long maxresult)
			throws SQLException {
		return getScrollData(firstindex, maxresult, null);
	}
}
