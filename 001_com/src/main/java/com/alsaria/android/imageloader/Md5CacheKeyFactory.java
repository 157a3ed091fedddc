/*
 * Turns a URI into a cache key: the MD5 digest of its bytes, read as a signed integer, made
 * non-negative and written in base 36, giving at most 25 characters.
 */
package com.alsaria.android.imageloader;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 图片缓存key算法，采用md5方式
 *
 */
public class Md5CacheKeyFactory implements CacheKeyFactory {


	@Override
	public String generateKey(String uri) {
		byte[] md5 = md5(uri.getBytes());
		BigInteger bi = new BigInteger(md5).abs();
		return bi.toString(36);
	}

	private byte[] md5(byte[] data) {
		byte[] hash = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(data);
			hash = messageDigest.digest();
		} catch (NoSuchAlgorithmException ex) {
		}

		return hash;
	}
}
