/*
 * Fetches the user's photo, preferring the cached copy at external storage /image/yuekuapp.jpg and
 * otherwise downloading it, and deletes that cached copy on request. getBitmap4User tries the file
 * first and calls downloadImage only when the file gives no bitmap. downloadImage decodes the
 * download and saves it to that path as JPEG. deleteUserPhoto removes the same path through
 * deleteFile.
 */
package com.pelnovia.media.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

	public static final String FOLDER_SDCARD_IMAGE = "/image";
	public static final String FILE_SDCARD_USER_PHOTO = "yuekuapp.jpg";

	private static final String TAG = ImageUtils.class.getSimpleName();

	/**
	 * Decodes with RGB_565 (two bytes per pixel) and purgeable pixels, and saves a decoded bitmap
	 * as JPEG at quality 70. Returns null when the stream is null or decoding fails. Once the
	 * stream is opened it is closed in every case.
	 */
	private static Bitmap downloadImage(final String netUrl,
			final String dest, final String name) throws Exception {
		final File destFold = new File(dest);
		if (!destFold.exists())
			destFold.mkdirs();
		Bitmap bitmap = null;
		final InputStream is = NetUtils.getInputStream(netUrl);
		if (is != null) {
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPurgeable = true;
				opts.inTempStorage = new byte[2048];
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				bitmap = BitmapFactory.decodeStream(is, null, opts);
				if (bitmap != null) {
					final File imageFile = new File(dest, name);
					try {
						final FileOutputStream fos = new FileOutputStream(imageFile);
						try {
							bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
							fos.flush();
						} finally {
							fos.close();
						}
						Log.d(TAG, "sendEmptyMessage OK");
					} catch (final IOException e) {
						// A file that cannot be written, as when the storage is not mounted, is not
						// cached; the downloaded bitmap is still returned.
						Log.d(TAG, e.toString());
					}
				} else {
					Log.w(TAG, "sendEmptyMessage FAIL");
				}
			} finally {
				is.close();
			}
		}
		return bitmap;
	}

	public static Bitmap getBitmap4User(final String netUrl) {
		final String filePath = FileUtils.getExternalStorageDirectory()
				+ ImageUtils.FOLDER_SDCARD_IMAGE;
		final String fileName = ImageUtils.FILE_SDCARD_USER_PHOTO;

		Bitmap bitmap = null;
		// The cache is read only when storage is mounted. Any exception, including one from the
		// download, is logged and gives null. Null also results when neither the cache nor the
		// download yields an image.
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				final File file = new File(filePath, fileName);
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			}
			if (bitmap == null) {
				bitmap = ImageUtils.downloadImage(netUrl, filePath, fileName);
			}
		} catch (final Exception e) {
			Log.d(TAG, e.toString());
		}
		return bitmap;
	}

	/**
	 * Runs rm -r on the path and waits. Returns false only if launching or waiting throws, and
	 * true for a path that does not exist.
	 */
	public static boolean deleteFile(String fileAbsPath) {
		boolean bRet = true;
		Runtime runtime = Runtime.getRuntime();
		File file = new File(fileAbsPath);

		if (file.exists()) {
			try {
				runtime.exec(new String[] { "rm", "-r", fileAbsPath }).waitFor();
			} catch (Exception excp) {
				Log.d(TAG, "Delete File Error---> " + excp.getMessage());
				bRet = false;
				excp.printStackTrace();
			}
		} else {
			Log.w(TAG, "Delete File Warning! Empty---> " + fileAbsPath);
		}
		return bRet;
	}

	/**
	 * Also returns true when no cached photo exists.
	 */
	public static boolean deleteUserPhoto() {
		final String filePath = FileUtils.getExternalStorageDirectory()
				+ ImageUtils.FOLDER_SDCARD_IMAGE;
		final String fileName = ImageUtils.FILE_SDCARD_USER_PHOTO;
		final File file = new File(filePath, fileName);
		return ImageUtils.deleteFile(file.getAbsolutePath());
	}
}
