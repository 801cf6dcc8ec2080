/*
 * Bundles a disk folder under the app cache dir with an LRU memory cache whose budget and entry
 * sizes are both in kilobytes. The constructor reads ImageCacheParams only once, so changing the
 * params afterwards does not resize an existing cache.
 */
package com.pelnovia.media.cache;

import java.io.File;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Memory cache (sizes in KB) and disk cache folder of one ImageFetcher.
 */
public class ImageCache {

	final File mDiskDir;
	final LruCache<String, Bitmap> mMemCache;

	ImageCache(ImageCacheParams params) {
		mDiskDir = params.diskCacheDir;
		mMemCache = new LruCache<String, Bitmap>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// For example, a 100x100 ARGB_8888 bitmap has 400 row bytes, giving 400*100/1024 =
				// 39 KB; bitmaps under 1 KB count as 0.
				return value.getRowBytes() * value.getHeight() / 1024;
			}
		};
	}

	public static class ImageCacheParams {

		File diskCacheDir;
		/**
		 * One eighth of the max heap in KB; a 64 MB heap gives 8192.
		 */
		int memCacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);

		/** dir is a folder name under the app's cache dir. */
		public ImageCacheParams(Context context, String dir) {
			diskCacheDir = new File(context.getCacheDir(), dir);
		}

		public void setMemCacheSizePercent(float percent) {
			// percent is a fraction, not 0..100: 0.25 with a 64 MB heap gives 16384 KB.
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}
}
