/*
 * Encrypts and decrypts UTF-8 text with AES in ECB mode with PKCS5 padding, using the key string's
 * UTF-8 bytes directly as the key. Ciphertext travels as URL-safe Base64 with no padding and no
 * line breaks. The two methods must use the same key and the same Base64 flags to round-trip. Both
 * return null for a key that is not exactly 16 characters, and on any failure.
 */
package com.alsaria.android.foundation.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
	public static String encrypt(String content, String key) {
		// The length check counts characters, not bytes: 16 single-byte characters give a 16-byte
		// key, but multibyte characters make the key longer than 16 bytes, which then either
		// selects another AES key size or fails init and ends in null.
		if (key == null || key.length() != 16) {
			return null;
		}
		byte[] byteContent = null;
		try {
			byte[] enCodeFormat = key.getBytes("utf-8");
			SecretKeySpec secretKey = new SecretKeySpec(enCodeFormat, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			byteContent = cipher.doFinal(content.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		// Still null here when one of the caught exceptions skipped the cipher output.
		if (byteContent == null) {
			return null;
		}
		return Base64.encodeToString(byteContent, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
	}

	public static String decrypt(String content, String key) {
		try {
			if (key == null || key.length() != 16) {
				return null;
			}
			byte[] enCodeFormat = key.getBytes("utf-8");
			SecretKeySpec secretKey = new SecretKeySpec(enCodeFormat, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			byte[] byteContent = Base64.decode(content, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
			byte[] decryptBytes = cipher.doFinal(byteContent);
			return new String(decryptBytes, "utf-8");
		} catch (Exception e) {
			return null;
		}
	}
}
