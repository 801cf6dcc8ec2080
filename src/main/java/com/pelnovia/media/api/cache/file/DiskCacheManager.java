/*
 * Keeps one process-wide registry that hands out a disk cache for each directory name under a
 * folder on external storage. A shared do-nothing cache is returned for blank names or while disk
 * use is switched off. unable swaps every registered entry to that shared null cache, and able
 * swaps them back to fresh directory-backed caches, so callers must fetch their cache again after
 * either call. clearAll removes the whole folder with an external command.
 */
package com.pelnovia.media.api.cache.file;

import android.os.Environment;

import com.pelnovia.media.api.exception.YuekuappIOException;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

class DiskCacheManager {

	/**
	 * This field is volatile so that the double-checked locking in getInstance only ever sees a
	 * fully built instance.
	 */
	private static volatile DiskCacheManager instance;
	private static DiskCache nullDiskCache;// 空对象模式，当获取不对的dirname时，返回null对象不影响程序运行
	private ConcurrentMap<String, DiskCache> map = new ConcurrentHashMap<String, DiskCache>();
	private File baseDirectory;
	private boolean able;

	private DiskCacheManager() {
		// 定义 空对象
		nullDiskCache = new NullDiskCache();

		baseDirectory = new File(Environment.getExternalStorageDirectory(),
				"yuekuapp");

		// 默认可用
		able = true;
	}

	static DiskCacheManager getInstance() {
		if (instance == null) {
			synchronized (DiskCacheManager.class) {
				if (instance == null) {
					instance = new DiskCacheManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 根据目录名获取一个具体的磁盘存取操作器
	 * 
	 * @param dirname
	 * @return
	 */
	DiskCache getDiskCache(String dirname) {
		DiskCache diskcache = null;
		if (able && dirname != null && !"".equals(dirname.trim())) {
			// A new BaseDiskCache is built on every call, and it makes its directory if that is
			// missing. putIfAbsent keeps only the first instance stored for a name, so repeated
			// calls return that same instance.
			map.putIfAbsent(dirname, new BaseDiskCache(baseDirectory, dirname));
			diskcache = map.get(dirname);
		} else {
			diskcache = nullDiskCache;
		}
		return diskcache;
	}

	/**
	 * 磁盘管理器销毁
	 */
	void shutDown() {
		map.clear();
		nullDiskCache = null;
		map = null;
	}

	/**
	 * 磁盘不可用
	 */
	void unable() {
		if (able) {
			Set<Map.Entry<String, DiskCache>> entrySet = map.entrySet();
			Iterator<Map.Entry<String, DiskCache>> iterator = entrySet.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, DiskCache> entry = iterator.next();
				entry.setValue(nullDiskCache);
			}

			// 为不可用
			able = false;
		}
	}

	/**
	 * 磁盘恢复可用
	 */
	void able() {
		if (!able) {
			Set<Map.Entry<String, DiskCache>> entrySet = map.entrySet();
			Iterator<Map.Entry<String, DiskCache>> iterator = entrySet.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, DiskCache> entry = iterator.next();
				// replace only swaps entries that still hold the shared null cache.
				map.replace(entry.getKey(), nullDiskCache, new BaseDiskCache(
						this.baseDirectory, entry.getKey()));
			}

			// 为可用
			able = true;
		}
	}

	/**
	 * 执行系统命令，清空所有缓存
	 * @throws YuekuappIOException 
	 */
	void clearAll() throws YuekuappIOException {
		Runtime runtime = Runtime.getRuntime();
		if (baseDirectory.exists()) { // 先判断是否存在
			Process process = null;
			try {
				// Removes the whole base directory through rm, its path given as one argument, and
				// blocks until the command ends.
				process = runtime.exec(new String[] { "rm", "-r", baseDirectory.getPath() });
				process.waitFor();
			} catch (Exception ex) {
				// Any failure, including an interruption while waiting, is wrapped in
				// YuekuappIOException.
				throw new YuekuappIOException(ex);
			} 
		}
	}
}
