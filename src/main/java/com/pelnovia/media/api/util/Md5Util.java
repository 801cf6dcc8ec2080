/*
 * Computes MD5 digests of strings as hexadecimal text.
 */
package com.pelnovia.media.api.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Util {

	/**
	 * 32位小写十六进制的MD5
	 */
	public static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			// Signum 1 keeps the number positive, and %032x restores leading zeros, so a digest
			// whose first byte is 0x0a still yields "0a..." at the full 32 characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
