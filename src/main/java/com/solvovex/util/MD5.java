package com.solvovex.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a UTF-8 string as 32 hex digits: getMD5_1 in lower case, getMD5_2 in upper case.
 */
public class MD5 {

	private static final char[] HEX_UPPER = "0123456789ABCDEF".toCharArray();

	public static String getMD5_1(String text) {
		byte[] digest = digest(text);
		StringBuilder sb = new StringBuilder(32);
		for (byte b : digest) {
			String h = Integer.toHexString(b & 0xff);
			if (h.length() == 1) {
				sb.append('0');
			}
			sb.append(h);
		}
		return sb.toString();
	}

	public static String getMD5_2(String text) {
		byte[] digest = digest(text);
		char[] out = new char[digest.length * 2];
		for (int i = 0; i < digest.length; i++) {
			out[i * 2] = HEX_UPPER[(digest[i] >> 4) & 0x0f];
			out[i * 2 + 1] = HEX_UPPER[digest[i] & 0x0f];
		}
		return new String(out);
	}

	private static byte[] digest(String text) {
		try {
			return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
