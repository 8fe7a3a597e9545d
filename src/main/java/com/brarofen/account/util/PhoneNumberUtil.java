package com.brarofen.account.util;

/** Phone number clean-up. */
public class PhoneNumberUtil {
  /** Drops everything but digits and '+' (spaces, dashes, brackets). */
  public static String normalize(String number) {
    return number.replaceAll("[^0-9+]", "");
  }
}
