/*
 * Computes MD5 digests of a string (encoded as UTF-8), a byte array or a file on disk, and returns
 * each digest as the text produced by HexDump.toHex.
 */
package com.cydenia.duojiao.v1.util.string;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class MD5 {
	/** 获取字符串的MD5值 */
	public static String getStringMD5(String plain) {
		String md5 = null;
		// Null or whitespace-only input returns null. The trim is used only for this check, and
		// the untrimmed string is what gets hashed.
		if (plain != null && plain.trim().length() >= 1) {
			try {
				md5 = getMD5(plain.getBytes("UTF-8"));
			}
			catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e.getMessage(), e);
			}
		}
		return md5;
	}
	/**
	 * 获取字节数组的MD5值
	 */
	public static String getMD5(byte[] content) {
		try {
			MessageDigest e = MessageDigest.getInstance("MD5");
			return HexDump.toHex(e.digest(content));
		}
		catch (Exception exception) {
			throw new RuntimeException(exception.getMessage(), exception);
		}
	}

	/** 获取文件的MD5值 */
	public static String getStreamMD5(String filepath) {
		String md5 = null;
		byte[] buffer = new byte[4 * 1024];
		BufferedInputStream stream = null;
		try {
			MessageDigest e = MessageDigest.getInstance("MD5");
			stream = new BufferedInputStream(new FileInputStream(filepath));
			int isreaded;
			// Reads 4 KB at a time and feeds only the bytes actually read into the digest, so a
			// short last chunk adds no stale buffer bytes.
			while ((isreaded = stream.read(buffer)) > 0)
				e.update(buffer, 0, isreaded);
			stream.close();
			md5 = HexDump.toHex(e.digest());
		}
		catch (Exception exception) {
			// Here errors are printed and the method returns null, while the other two methods
			// rethrow them as unchecked exceptions.
			exception.printStackTrace();
		}
		finally {
			if (stream != null)
				try {
					stream.close();
				}
				catch (Exception exception1) {
					exception1.printStackTrace();
				}
		}
		return md5;
	}

}
