package com.brarofen.base.utils;

/**
 * A short fingerprint of a text: its MD5 as 32 hex characters.
 */
public class DigestUtils {

  public static String digest(String text) {
    return MD5Utils.md5(text);
  }
}
