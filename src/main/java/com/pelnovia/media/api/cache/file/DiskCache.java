package com.pelnovia.media.api.cache.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Cache that maps a key to a file name inside one cache directory. Save, delete and clean report
 * failure through a false return instead of an exception.
 */
public interface DiskCache {

	/**
	 * 文件是否存在
	 * 
	 * @param filename
	 * @return
	 */
	public boolean exists(String filename);

	/**
	 * 获取文件对象
	 * 
	 * @param filename
	 * @return
	 */
	public File getFile(String filename);

	/**
	 * 获取输入流
	 * 
	 * @param filename
	 * @return
	 * @throws IOException
	 */
	public InputStream getInputStream(String filename) throws IOException;

	/**
	 * 获取输出流
	 * 
	 * @param filename
	 * @return
	 * @throws IOException
	 */
	public OutputStream getOutputStream(String filename) throws IOException;

	/**
	 * 清空缓存
	 * @return
	 */
	public boolean cleanAll();

	/**
	 * 删除文件
	 * 
	 * @param filename
	 * @return
	 */
	public boolean deleteFile(String filename);

	/**
	 * 保存文件
	 * 
	 * @param filename
	 * @param in
	 * @return
	 */
	public boolean saveFile(String filename, InputStream in);

}
