/*
 * Keeps cache files in one directory, made from a base directory and a subdirectory name when the
 * instance is built. Every method turns a file name into a path in that directory through getFile,
 * so existence checks, reads, writes and deletes all use the same flat namespace. saveFile copies
 * a stream into a file, and cleanAll empties the directory and then removes it.
 */
package com.pelnovia.media.api.cache.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BaseDiskCache implements DiskCache{
	
	private static final String TAG = "BaseDiskCache";

	private File mStorageDirectory;
	
	BaseDiskCache(File basedir,String storedir) {
		File storageDirectory = new File(basedir, storedir);
		createDirectory(storageDirectory);
		this.mStorageDirectory = storageDirectory;
	}

	public boolean exists(String filename) {
		return getFile(filename).exists();
	}

	public File getFile(String filename) {
		// A name that contains separators resolves below a subdirectory, and that subdirectory is
		// not created here.
		return new File(mStorageDirectory.toString() + File.separator
				+ filename);
	}

	public InputStream getInputStream(String filename) throws IOException {
		// A missing file gives null rather than an exception; the caller must close any stream
		// that is returned.
		if (!exists(filename)) {
			return null;
		} else {
			return new FileInputStream(getFile(filename));
		}
	}

	public OutputStream getOutputStream(String filename) throws IOException {
		return new FileOutputStream(getFile(filename));
	}

	public boolean cleanAll() {
		// Only direct children are deleted. The directory is created only in the constructor, so
		// writes after this fail until a new instance is built.
		String[] filenames = mStorageDirectory.list();
		if(filenames != null){
			for (int i = 0; i < filenames.length; i++) {
				File f = new File(mStorageDirectory, filenames[i]);
				if (f.exists()) {
					f.delete();
				}
			}
		}
		return  mStorageDirectory.delete();
	}

	public boolean deleteFile(String filename) {
		return getFile(filename).delete();
	}

	public boolean saveFile(String filename,InputStream in) {
		try {
			if (filename == null | in == null | "".equals(filename) ) {
				return false;
			}

			File file = new File(mStorageDirectory.toString() + File.separator
					+ filename);
			byte[] b = new byte[1024];

			FileOutputStream fos = null;

			try {
				fos = new FileOutputStream(file);
			} catch (Exception e) {
				return false;
			}

			int len;
			try {
				// The loop stops at end of stream (-1) or on a zero-length read. The input stream
				// is left open for the caller.
				while (in != null && (len = in.read(b)) > 0) {
					fos.write(b, 0, len);
				}
			} finally {
				fos.close();
			}

			return true;

		} catch (Exception e) {
			return false;
		}
	}

	private boolean createDirectory(File storageDirectory) {
		boolean isCreate = false;
		if(!storageDirectory.exists()){
			isCreate = storageDirectory.mkdirs();
		}
		return isCreate;
	}
}
