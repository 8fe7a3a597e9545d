package com.brarofen.account.dto;

/** The account server's answer: {"error": int, "message": String, "accountBean": {...}}. */
public class AccountResponse {
  private int error;
  private String message;
  private AccountBean accountBean;

  public int getError() {
    return error;
  }

  public String getMessage() {
    return message;
  }

  public AccountBean getAccountBean() {
    return accountBean;
  }
}
