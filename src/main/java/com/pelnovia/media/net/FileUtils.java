/*
 * Reads, writes, copies and deletes files, mostly under a folder named by FOLDER_BASE on external
 * storage, and reports storage sizes and parts of file names. getAppFolder resolves that folder
 * and caches it in a static field, and the short readText and saveText overloads build on it.
 * saveText funnels through save, which writes raw bytes. zipParse and closeZipFile share the
 * static zipFile and entry fields, so a stream from zipParse is read from the archive that
 * closeZipFile later closes, and a second zipParse replaces the held reference.
 */
package com.pelnovia.media.net;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {
	private static final String CHARSET = "UTF-8";

	public static final String FOLDER_BASE = "yuekuapp";

	private static final String TAG = FileUtils.class.getSimpleName();

	public static ZipFile zipFile;

	public static ZipEntry entry;

	public static boolean externalMemoryAvailable() {
		return android.os.Environment.MEDIA_MOUNTED
				.equals(android.os.Environment.getExternalStorageState());
	}

	/**
	 * Once set, getAppFolder returns it without checking the disk again.
	 */
	private static File appFloder = null;

	public static File getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory();
	}

	/**
	 * On first use builds the external storage path plus FOLDER_BASE and creates missing
	 * directories. Returns null only when mkdirs fails.
	 */
	public static File getAppFolder() {
		if (FileUtils.appFloder != null) {
			Log.d(TAG, "appFloder不为null");
			return FileUtils.appFloder;
		} else {
			final File sdFolder = Environment.getExternalStorageDirectory();
			FileUtils.appFloder = new File(sdFolder.getAbsolutePath()
					+ File.separator + FileUtils.FOLDER_BASE);

			if (!FileUtils.appFloder.exists()) {
				if (!FileUtils.appFloder.mkdirs()) {
					Log.d(TAG, "建立目录异常");
					return null;
				}
			}
		}
		Log.d(TAG, "建立目录成功");
		return FileUtils.appFloder;
	}

	public static String getAppFolderPath() {
		return FileUtils.getAppFolder() == null ? null : FileUtils
				.getAppFolder().getAbsolutePath();
	}

	public static boolean delete(final String name) {
		return true;
	}

	/**
	 * Runs rm -r on the path and waits, so directory contents go too. Returns false only when
	 * launching or waiting throws, not when rm itself exits with an error, and returns true for a
	 * missing path.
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

	public static String readText(final String name) {
		return FileUtils.readText(FileUtils.getAppFolderPath(), name);
	}

	public static String readText(final String dir, final String name) {
		return FileUtils.readText(dir, name, FileUtils.CHARSET);
	}

	/**
	 * 读取文件
	 * 
	 * @param dir
	 * @param name
	 * @param charset
	 * @return null 表示发生读取错误
	 */
	public static String readText(final String dir, final String name,
			final String charset) {
		String result;
		// Three outcomes: an empty string when external storage is not mounted or an I/O error
		// occurs, null when the file cannot be read (including when it is missing), and otherwise
		// the whole file decoded with charset.
		if (!FileUtils.externalMemoryAvailable()) {
			result = "";
		} else {
			final File file = new File(dir + File.separator + name);
			if (!file.canRead()) {
				result = null;
			} else {
				try {
					final FileInputStream fis = new FileInputStream(file);
					final ByteArrayOutputStream baos = new ByteArrayOutputStream();
					final byte[] buffer = new byte[1024];
					for (int len = 0; (len = fis.read(buffer)) != -1;) {
						baos.write(buffer, 0, len);
					}
					final byte[] data = baos.toByteArray();
					baos.close();
					fis.close();
					result = new String(data, charset);
				} catch (final FileNotFoundException e) {
					e.printStackTrace();
					result = "";
				} catch (final IOException e) {
					e.printStackTrace();
					result = "";
				}
			}
		}
		return result;
	}

	public static boolean saveText(final String name, final String content) {
		return FileUtils.saveText(FileUtils.getAppFolderPath(), name, content,
				FileUtils.CHARSET, false);
	}

	public static boolean saveText(final String dir, final String name,
			final String content) {
		return FileUtils.saveText(dir, name, content, FileUtils.CHARSET, false);
	}

	/**
	 * Returns false when the charset is unknown. content must not be null.
	 */
	public static boolean saveText(final String dir, final String name,
			final String content, final String charset, final boolean isAppend) {
		boolean result = false;
		try {
			result = FileUtils.save(dir, name, content.getBytes(charset),
					isAppend);
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public static boolean save(final String dir, final String name,
			final byte[] data) {
		return FileUtils.save(dir, name, data, false);
	}

	/**
	 * Creates dir and the file if missing, then overwrites or appends according to isAppend.
	 * Returns true only after the bytes were written and the stream closed.
	 */
	public static boolean save(final String dir, final String name,
			final byte[] data, final boolean isAppend) {
		boolean result;
		final File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		final File file = new File(dir, name);
		Log.d(TAG, "fileFullPath=" + file.getAbsolutePath());
		try {
			file.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// A failure of createNewFile above is only printed; this canWrite check decides the
		// result.
		if (!file.canWrite()) {
			Log.d(TAG, "Can't write [" + file.getAbsolutePath() + "]");
			result = false;
		} else {
			try {
				file.createNewFile();
				final FileOutputStream fos = new FileOutputStream(file,
						isAppend);
				fos.write(data);
				fos.close();
				result = true;
			} catch (final FileNotFoundException e) {
				e.printStackTrace();
				result = false;
			} catch (final UnsupportedEncodingException e) {
				e.printStackTrace();
				result = false;
			} catch (final IOException e) {
				e.printStackTrace();
				result = false;
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}

	/**
	 * Size in bytes is block count times block size, e.g. 1000 blocks of 4096 bytes give 4096000.
	 */
	public synchronized static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	/**
	 * Returns -1 when external storage is not mounted.
	 */
	public synchronized static long getTotalExternalMemorySize() {
		if (externalMemoryAvailable()) {
			StatFs statfs = new StatFs(getExternalStorageDirectory().getPath());
			long nTotalBlocks = statfs.getBlockCount();
			long nBlocSize = statfs.getBlockSize();

			return nTotalBlocks * nBlocSize;
		} else {
			return -1;
		}
	}

	/**
	 * Counts only the blocks available to the app, times the block size, and returns -1 when
	 * storage is not mounted.
	 */
	public synchronized static long getFreeExternalMemorySize() {
		if (externalMemoryAvailable()) {
			StatFs statfs = new StatFs(getExternalStorageDirectory().getPath());
			long nBlocSize = statfs.getBlockSize();
			long nAvailaBlock = statfs.getAvailableBlocks();

			return nAvailaBlock * nBlocSize;
		}
		return -1;
	}

	public static String randomFileName() {
		return UUID.randomUUID() + ".tmp";
	}

	/**
	 * Opens the archive read-only and returns the stream for entry inPath. Throws RuntimeException
	 * when the zip file is absent. Callers must finish reading before calling closeZipFile.
	 */
	public static InputStream zipParse(final String zipPath,
			final String inPath) throws IOException {
		final File zipFile = new File(zipPath);
		if (!zipFile.exists()) {
			throw new RuntimeException("zip文件不存在");
		}
		FileUtils.zipFile = new ZipFile(zipFile, ZipFile.OPEN_READ);
		FileUtils.entry = FileUtils.zipFile.getEntry(inPath);
		return FileUtils.zipFile.getInputStream(FileUtils.entry);
	}

	/**
	 * If close throws, the error is only printed and zipFile stays set. entry is never cleared
	 * here.
	 */
	public static void closeZipFile() {
		try {
			if (FileUtils.zipFile != null) {
				FileUtils.zipFile.close();
				FileUtils.zipFile = null;
				Log.d("MainUtil", "Release Zip File");
			}
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Streams sURL into destFilePath in 512-byte chunks, creating parent directories when the file
	 * does not yet exist. Returns true only if the whole stream was written. Both streams are
	 * closed either way, and close errors are ignored.
	 */
	public static boolean copyFromURL(String sURL, String destFilePath) {
		RandomAccessFile rdrFile = null;
		InputStream urlStream = null;
		boolean bRet = false;
		byte[] data = new byte[512];
		try {
			try {
				File destFile = new File(destFilePath);
				if ((!destFile.exists()) && (!destFile.getParentFile().exists())) {
					destFile.getParentFile().mkdirs();
				}
				rdrFile = new RandomAccessFile(destFilePath, "rw");
				urlStream = NetUtils.getInputStream(sURL);

				while (true) {
					int iRead = urlStream.read(data, 0, data.length);
					if (iRead == -1)
						break;
					rdrFile.write(data, 0, iRead);
				}
				// A longer file that was there before loses its bytes past the download.
				rdrFile.setLength(rdrFile.getFilePointer());
				bRet = true;
			} catch (Exception excp) {
				excp.printStackTrace();
				bRet = false;
			}
		} finally {
			if (rdrFile != null) {
				try {
					rdrFile.close();
				} catch (Exception excp) {
				}
			}
			if (urlStream != null) {
				try {
					urlStream.close();
				} catch (Exception excp) {
				}
			}
		}
		return bRet;
	}

	/**
	 * Returns the name without its last extension: "dir/pic.tar.gz" gives "pic.tar", a name with
	 * no dot is returned whole, and ".nomedia" gives "".
	 */
	public static String getFilePrefixName(String fPath) {
		String retStr = getFileName(fPath);
		int posE = retStr.lastIndexOf(".");
		if (posE >= 0) {
			retStr = retStr.substring(0, posE);
		}
		return retStr;
	}

	/**
	 * Returns the text after the last dot of the file name: "pic.tar.gz" gives "gz", while no dot
	 * or a trailing dot gives "".
	 */
	public static String getFileExtName(String fPath) {
		String retStr = "";
		String fName = getFileName(fPath);
		int posE = fName.lastIndexOf(".");
		if (posE >= 0) {
			if (posE == fName.length() - 1) {
				retStr = "";
			} else {
				retStr = fName.substring(posE + 1);
			}
		} else {
			retStr = "";
		}
		return retStr;
	}

	/**
	 * Takes the later of the last backslash and the last slash as the separator, so
	 * dir/sub\pic.jpg gives "pic.jpg". A path ending in a separator gives "", and one with no
	 * separator is returned as is.
	 */
	public static String getFileName(String fPath) {
		String retStr = fPath;
		int posE = fPath.lastIndexOf("\\");
		int pos1 = fPath.lastIndexOf("/");
		if (posE < pos1) {
			posE = pos1;
		}

		if (posE >= 0) {
			if (posE == fPath.length() - 1) {
				retStr = "";
			} else {
				retStr = fPath.substring(posE + 1);
			}
		}
		return retStr;
	}

	public static String formatFilePath(String filePath) {
		return filePath.replace('/', File.separatorChar);
	}

	/**
	 * Creates the folder tree if needed and an empty .nomedia file inside it, which Android's
	 * media scanner takes as a sign to skip the folder. Creation errors are only logged.
	 */
	public static void createFolder(String folderName) {
		Log.d(TAG, "folderName=" + folderName);
		File filefolder = new File(folderName);
		if (!filefolder.exists()) {
			filefolder.mkdirs();
		}
		File file = new File(filefolder, ".nomedia");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				Log.d(TAG, "" + e);
				e.printStackTrace();
			}
		} else {
			Log.d(TAG, "文件存在");
		}
		Log.d(TAG, "FILE nomedia=" + file.getAbsolutePath());
	}
}
