package com.brarofen.account;

/** What AccountUtils' checks find in an e-mail, phone number or password. */
public enum AccountErrorType {
  OK,
  EMAIL_EMPTY,
  EMAIL_INVALID,
  TEL_EMPTY,
  TEL_INVALID,
  PASSWORD_EMPTY,
  PASSWORD_TOO_SHORT,
  PASSWORD_TOO_LONG,
  PASSWORD_INVALID
}
