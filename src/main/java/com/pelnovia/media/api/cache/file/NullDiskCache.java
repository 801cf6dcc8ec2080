/*
 * Implements DiskCache with no storage at all. Every lookup reports a miss, and every save, delete
 * or clean returns false, so callers get negative results instead of errors.
 */
package com.pelnovia.media.api.cache.file;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 空对象：什么都不存，什么都读不到，写入的数据被丢弃
 */
class NullDiskCache implements DiskCache {

	@Override
	public boolean exists(String filename) {
		return false;
	}

	@Override
	public File getFile(String filename) {
		return null;
	}

	@Override
	public InputStream getInputStream(String filename) {
		return null;
	}

	@Override
	public OutputStream getOutputStream(String filename) {
		// Returns a new stream that drops every byte, so writers need no null check, unlike the
		// null results from getFile and getInputStream.
		return new OutputStream() {
			@Override
			public void write(int b) {
			}
		};
	}

	@Override
	public boolean cleanAll() {
		return false;
	}

	@Override
	public boolean deleteFile(String filename) {
		return false;
	}

	@Override
	public boolean saveFile(String filename, InputStream in) {
		return false;
	}
}
