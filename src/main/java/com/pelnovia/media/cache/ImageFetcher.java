/*
 * Binds image URLs to ImageViews asynchronously. loadImage runs on the main thread: a memory hit
 * is shown at once; otherwise the URL is recorded in mWanted and a task is queued on the single
 * worker. The task waits while work is paused, then fetch tries memory, disk and network in that
 * order and decodes a subsampled bitmap. The result is posted to the main thread and applied only
 * if the view still wants that URL, so reused views never show an older image.
 */
package com.pelnovia.media.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.ImageView;

import com.pelnovia.media.BasicConfig;
import com.pelnovia.media.api.util.Md5Util;

/**
 * Loads images over HTTP on one worker thread, through a memory cache and a disk cache
 * (file name = MD5 of the URL). Decoded images are subsampled by powers of 2 while both sides
 * stay at least imageSize.
 */
public class ImageFetcher {

	private static final String TAG = "ImageFetcher";

	/**
	 * Created lazily without locking. The first caller's screen width becomes mImageSize for every
	 * later caller.
	 */
	private static ImageFetcher instance;

	private final Resources mResources;
	private final int mImageSize;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * A single thread, so images are fetched one at a time in request order.
	 */
	private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
	/** The URL each view waits for; main thread only. */
	private final Map<ImageView, String> mWanted = new WeakHashMap<ImageView, String>();
	private ImageCache mImageCache;
	private boolean mPauseWork;
	private boolean mFadeIn = true;

	/** The shared fetcher, with the BasicConfig.IMAGE_CACHE_DIR cache and the screen width as size. */
	public static ImageFetcher getInstance(FragmentActivity activity) {
		if (instance == null) {
			instance = new ImageFetcher(activity.getApplicationContext(), activity.getResources().getDisplayMetrics().widthPixels);
		}
		return instance;
	}

	public ImageFetcher(Context context, int imageSize) {
		mResources = context.getResources();
		mImageSize = imageSize;
		mImageCache = new ImageCache(new ImageCache.ImageCacheParams(context, BasicConfig.IMAGE_CACHE_DIR));
	}

	/** Replaces the cache by one built from the params; the FragmentManager is not used. */
	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
		mImageCache = new ImageCache(cacheParams);
	}

	public void setImageFadeIn(boolean fadeIn) {
		mFadeIn = fadeIn;
	}

	/** While true, the worker waits before starting its next image. */
	public synchronized void setPauseWork(boolean pauseWork) {
		mPauseWork = pauseWork;
		// Wakes a worker blocked in wait. The worker rechecks mPauseWork in a loop, so a wake
		// while still paused just waits again.
		notifyAll();
	}

	public void loadImage(final String url, final ImageView imageView) {
		if (url == null || url.length() == 0) {
			// Clearing the entry keeps a fetch still running for an older URL from landing on this
			// view later.
			mWanted.remove(imageView);
			return;
		}
		Bitmap bitmap = mImageCache.mMemCache.get(url);
		if (bitmap != null) {
			mWanted.remove(imageView);
			imageView.setImageBitmap(bitmap);
			return;
		}
		mWanted.put(imageView, url);
		// Captured now, so a queued task keeps this cache even if addImageCache swaps in another.
		final ImageCache cache = mImageCache;
		mWorker.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (ImageFetcher.this) {
					while (mPauseWork) {
						try {
							ImageFetcher.this.wait();
						} catch (InterruptedException e) {
							// An interrupted wait drops this request, and the view keeps whatever
							// it showed.
							return;
						}
					}
				}
				final Bitmap bitmap = fetch(cache, url);
				if (bitmap != null) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// Applied only if this URL is still the latest one requested for the
							// view. Otherwise the bitmap stays only in the memory cache.
							if (url.equals(mWanted.get(imageView))) {
								mWanted.remove(imageView);
								setImageBitmap(imageView, bitmap);
							}
						}
					});
				}
			}
		});
	}

	private Bitmap fetch(ImageCache cache, String url) {
		Bitmap bitmap = cache.mMemCache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		File file = new File(cache.mDiskDir, Md5Util.md5(url));
		if (!file.exists()) {
			try {
				cache.mDiskDir.mkdirs();
				URLConnection conn = new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
					in.close();
				}
			} catch (Exception e) {
				Log.w(TAG, "load failed: " + url, e);
				// Removes a partly written file so the next request downloads again instead of
				// decoding a truncated image.
				file.delete();
				return null;
			}
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int sampleSize = 1;
		// Doubles while both halved sides stay at least mImageSize. A 3000x2000 image with
		// mImageSize 720 stops at 2 (1500x1000), because at 4 the height of 500 falls below 720.
		// Smaller images keep 1.
		while (options.outWidth / (sampleSize * 2) >= mImageSize && options.outHeight / (sampleSize * 2) >= mImageSize) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		// A file that cannot be decoded yields null, so nothing is cached or posted.
		if (bitmap != null) {
			cache.mMemCache.put(url, bitmap);
		}
		return bitmap;
	}

	private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
		if (mFadeIn) {
			TransitionDrawable drawable = new TransitionDrawable(new Drawable[] { new ColorDrawable(Color.TRANSPARENT),
					new BitmapDrawable(mResources, bitmap) });
			imageView.setImageDrawable(drawable);
			drawable.startTransition(200);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	/** Bytes in the disk cache folder. */
	public long readCacheSize() {
		long size = 0;
		// listFiles returns null when the folder is missing, giving a size of 0. Only files
		// directly inside the folder are counted.
		File[] files = mImageCache.mDiskDir.listFiles();
		if (files != null) {
			for (File file : files) {
				size += file.length();
			}
		}
		return size;
	}

	/** Empties the memory cache and deletes the files of the disk cache folder. */
	public void clearCache() {
		mImageCache.mMemCache.evictAll();
		File[] files = mImageCache.mDiskDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
