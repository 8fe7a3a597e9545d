package com.brarofen.account.dto;

/** An error code with its message, as the listeners receive it. */
public class WandouResponse {
  private final int error;
  private final String message;

  public WandouResponse(int error, String message) {
    this.error = error;
    this.message = message;
  }

  public int getError() {
    return error;
  }

  public String getMessage() {
    return message;
  }
}
