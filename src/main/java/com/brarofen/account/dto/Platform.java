package com.brarofen.account.dto;

/** Social platforms an account can be bound to. */
public enum Platform {
  SINA, QQ, RENREN
}
