package com.pelnovia.media.api.db;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 基本dao
 *
 * @param <T>
 */
public interface BaseDao<T> {

	/**
	 * 清空对象缓存
	 *
	 * @throws SQLException
	 */
	void clear() throws SQLException;

	/**
	 * 获取表的记录数
	 *
	 * @return
	 * @throws SQLException
	 */
	long getCount() throws SQLException;

	/**
	 * 保存一个实体
	 *
	 * @param entity
	 * @throws SQLException
	 */
	void save(T entity) throws SQLException;

	/**
	 * 批量保存数据集合
	 *
	 * @param list
	 * @throws Exception
	 */
	void save(List<T> list) throws Exception;

	/**
	 * 更新实体
	 *
	 * @param entity
	 * @throws SQLException
	 */
	void update(T entity) throws SQLException;

	/**
	 * 删除实体
	 *
	 * @param entity
	 * @throws SQLException
	 */
	void delete(T entity) throws SQLException;

	/**
	 * 批量删除数据集合
	 *
	 * @param list
	 * @throws SQLException
	 */
	void delete(List<T> list) throws SQLException;

	/**
	 * 批量删除
	 *
	 * @param whereKey
	 *            列名数组
	 * @param whereQueryParams
	 *            值的数组
	 * @throws SQLException
	 */
	void delete(String[] whereKey, Object[] whereQueryParams)
			throws SQLException;

	/**
	 * 根据id查找
	 *
	 * @param id
	 * @return
	 * @throws SQLException
	 */
	T find(Serializable id) throws SQLException;

	/**
	 * 查找全部
	 *
	 * @return
	 * @throws SQLException
	 */
	List<T> getScrollData() throws SQLException;

	/**
	 * 按条件查找
	 *
	 * @param whereKey
	 *            列名数组
	 * @param whereQueryParams
	 *            值的数组
	 * @return
	 * @throws SQLException
	 */
	List<T> getScrollData(String[] whereKey, Object[] whereQueryParams) throws SQLException;

	/**
	 *
	 * @param whereKey
	 * @param whereQueryParams
	 * @param orderby
	 *            排序方式，true升序 false 降序
	 * @return
	 * @throws SQLException
	 */
	List<T> getScrollData(String[] whereKey, Object[] whereQueryParams,
						  LinkedHashMap<String, Boolean> orderby) throws SQLException;

	/**
	 * 查找全部并分页
	 *
	 * @param pageIndex
	 *            起始页
	 * @param pageSize
	 *            最大显示条目数
	 * @param whereKey
	 *            数据范围
	 * @param whereQueryParams
	 *            数据范围
	 * @return
	 * @throws SQLException
	 */
	QueryResult<T> getScrollData(long pageIndex, long pageSize, String[] whereKey,
								 Object[] whereQueryParams) throws SQLException;

	/**
	 * 查找全部并分页
	 *
	 * @param pageIndex
	 *            起始页
	 * @param pageSize
	 *            最大显示条目数
	 * @return
	 * @throws SQLException
	 */
	QueryResult<T> getScrollData(long pageIndex, long pageSize) throws SQLException;

	/**
	 * 查找全部并分页，并通过orderBy进行排序
	 *
	 * @param firstindex
	 *            起始页
	 * @param maxresult
	 *            最大显示条目数
	 * @param orderby
	 *            排序方式，"asc"升序 "desc"降序
	 * @return
	 * @throws SQLException
	 */
	QueryResult<T> getScrollData(long firstindex, long maxresult,
								 LinkedHashMap<String, String> orderby) throws SQLException;

	/**
	 * 查找全部并分页，并通过whereKey 和 orderBy进行排序
	 *
	 * @param firstindex
	 *            起始页
	 * @param maxresult
	 *            最大显示条目数
	 * @param whereKey
	 *            数据范围
	 * @param whereQueryParams
	 *            数据范围
	 * @param orderby
	 *            排序方式，true升序 false 降序
	 * @return
	 * @throws SQLException
	 */
	QueryResult<T> getScrollData(long firstindex, long maxresult, String[] whereKey,
								 Object[] whereQueryParams, LinkedHashMap<String, Boolean> orderby)
			throws SQLException;

}
