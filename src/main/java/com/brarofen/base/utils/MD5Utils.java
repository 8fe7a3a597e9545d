/*
 * Hashes a string with MD5 and returns the digest as lowercase hexadecimal.
 */
package com.brarofen.base.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
  
  private static String algorithm = "MD5";
  
  private static String toHex(byte[] bytes) {
    // Signum 1 makes the number non-negative, and %032x pads leading zeros, so a 16-byte digest
    // always gives 32 characters.
    return String.format("%032x",
        new BigInteger(1, bytes));
  }

  static MessageDigest getDigest(String algorithm) {
    try {
      return MessageDigest.getInstance(algorithm);
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  public static String md5(String input) {
    MessageDigest md = getDigest(algorithm);
    // getBytes uses the platform default charset.
    md.update(input.getBytes());
    return toHex(md.digest());
  }
  
  
}
