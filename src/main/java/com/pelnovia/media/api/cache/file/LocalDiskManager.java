/*
 * A static front for two disk caches taken from the shared manager: "file" for general files and
 * "img" for images. init must run before any get or save call, because both fields start null.
 * unableDisk and ableDisk switch the manager's state and then fetch the caches again, so the
 * fields follow that state. Images are looked up by a file name derived from the request.
 */
package com.pelnovia.media.api.cache.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelnovia.media.api.exception.YuekuappIOException;
import com.pelnovia.media.api.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.client.methods.HttpRequestBase;

public class LocalDiskManager {

	private static DiskCache file;
	private static DiskCache image;

	// 文件管理器 运行域
	private static DiskCacheManager diskCacheManager = DiskCacheManager.getInstance();

	public static void init() {
		file = diskCacheManager.getDiskCache("file");
		image = diskCacheManager.getDiskCache("img");
	}

	/**
	 * 不可用磁盘，为空模式
	 */
	public static void unableDisk() {
		// 空缓存模式，不影响程序使用
		diskCacheManager.unable();

		// A null name always yields the shared null cache.
		file = diskCacheManager.getDiskCache(null);
		image = diskCacheManager.getDiskCache(null);
	}

	/**
	 * 恢复磁盘可用
	 */
	public static void ableDisk() {
		diskCacheManager.able();

		init();
	}

	/**
	 * 销毁
	 */
	public static void destory() {
		// 关闭后置空 管理器
		diskCacheManager.shutDown();
	}

	/**
	 * 清除所有缓存
	 */
	public void clearDiskCache() {
		try {
			diskCacheManager.clearAll();
		} catch (YuekuappIOException e) {
		}
	}

	public static File getFile(String url) {
		return file.getFile(url);
	}

	public static boolean saveFile(String url, InputStream in) {
		return file.saveFile(url, in);
	}

	public static Bitmap getImage(HttpRequestBase httpRequest) {
		InputStream is;
		try {
			is = image.getInputStream(StringUtil.urlToFileName(httpRequest));
			if (is != null) {
				try {
					return BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
			}
		} catch (IOException e) {
		}
		// A missing cached file and an IOException both end here with null.
		return null;
	}

	public static void saveImage(HttpRequestBase httpRequest, InputStream in)
			throws YuekuappIOException {
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		if (bitmap == null) {
			throw new YuekuappIOException("image cannot be decoded");
		}
		try {
			// The decoded bitmap is re-encoded as JPEG at quality 100, so the stored file is a
			// JPEG whatever format came in.
			OutputStream ops = image.getOutputStream(StringUtil
					.urlToFileName(httpRequest));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ops);
			ops.flush();
			ops.close();
		} catch (IOException e) {
			throw new YuekuappIOException(e);
		}

	}

}
