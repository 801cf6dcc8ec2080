package com.pelnovia.media.download.inter;

import android.app.Activity;

/**
 * 定义多文件下载管理的行为
 */
public interface InDownloadManger {
	/**
	 * 添加一条下载链接 ,服务器地址,本地文件路径
	 * 
	 * @param ac
	 * @param arg
	 *            数据
	 */
	public void add(Activity ac, String... arg) throws Exception;

	/**
	 * 删除下载
	 * 
	 * @param ac
	 * @param arg
	 *            数据
	 */
	public void delete(Activity ac, String... arg);

	/**
	 * 暂停下载;
	 * 
	 * @param arg
	 *            数据
	 */
	public void pause(String... arg);

}
