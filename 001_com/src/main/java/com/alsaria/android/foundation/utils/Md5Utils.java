/*
 * Computes MD5 digests of a string's bytes in the platform default charset and renders them as 32
 * hex characters. md5 and md5Upper give upper case; md5Lower and its wrappers give lower case. The
 * wrappers differ only in how they handle null input and a missing algorithm.
 */
package com.alsaria.android.foundation.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as hex text.
 */
public class Md5Utils {

  public static String md5(String src) {

    try {
      // Any exception, including the NullPointerException from a null src, turns into null.
      return new Md5Utils().md5Upper(src);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * 生成MD5(大写)
   *
   * @param src
   * @throws NoSuchAlgorithmException
   * @return
   */
  public String md5Upper(String src) throws NoSuchAlgorithmException {
    MessageDigest md5 = MessageDigest.getInstance("MD5");
    md5.update(src.getBytes());
    byte[] bytes = md5.digest();
    String value = "";
    for (int i = 0; i < bytes.length; i++) {
      // Masking with 0xff makes the byte unsigned, and a single hex digit gets a leading zero, so
      // byte 10 becomes "0a" and 16 bytes always give 32 characters.
      String temp = Integer.toHexString(bytes[i] & 0xff);
      if (temp.length() == 1) {
        value = value + "0" + temp;
      } else {
        value = value + temp;
      }
    }
    return value.toUpperCase();
  }

  /**
   * 生成MD5(小写)
   *
   * @param src
   * @throws NoSuchAlgorithmException
   * @return
   */
  public static String md5Lower(String src) throws NoSuchAlgorithmException {
    MessageDigest md5 = MessageDigest.getInstance("MD5");
    md5.update(src.getBytes());
    byte[] bytes = md5.digest();
    String value = "";
    for (int i = 0; i < bytes.length; i++) {
      String temp = Integer.toHexString(bytes[i] & 0xff);
      if (temp.length() == 1) {
        value = value + "0" + temp;
      } else {
        value = value + temp;
      }
    }
    return value;
  }

  /**
   * 生成MD5的第八位到第二十四位(小写)
   *
   * @param src
   * @throws NoSuchAlgorithmException
   * @return
   */
  public static String md5Short(String src) throws NoSuchAlgorithmException {
    String md5Lower = md5Lower(src);
    int start = 8;
    int end = 24;
    // Characters 8 through 23 of the 32 are kept, so the result is 16 characters long.
    return md5Lower.substring(start, end);
  }

  /**
   * The lower-case MD5 of the text; null for a null text.
   */
  public static String digest(String src) {
    if (src == null) {
      return null;
    }
    try {
      return md5Lower(src);
    } catch (NoSuchAlgorithmException e) {
      // A missing MD5 algorithm becomes an unchecked exception, so callers need no try.
      throw new IllegalStateException(e);
    }
  }

  public static String hash(String src) {
    return digest(src);
  }

  public static String getMd5(String src) {
    return digest(src);
  }

  public static String encrypt(String src) {
    return digest(src);
  }

  public static String encode(String src) {
    return digest(src);
  }

  /**
   * The signature of a request: the lower-case MD5 of its text.
   */
  public static String sign(String src) throws NoSuchAlgorithmException {
    // Unlike digest, a null src throws NullPointerException here, and the checked exception is
    // passed on.
    return md5Lower(src);
  }

}
