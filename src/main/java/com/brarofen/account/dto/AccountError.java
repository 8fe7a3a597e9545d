package com.brarofen.account.dto;

/** Result codes of the account server's responses. */
public enum AccountError {
  SUCCESS(1000000),
  PERMISSION_DENIED(1000001);

  private final int error;

  AccountError(int error) {
    this.error = error;
  }

  public int getError() {
    return error;
  }
}
