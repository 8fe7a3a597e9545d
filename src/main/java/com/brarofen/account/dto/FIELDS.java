package com.brarofen.account.dto;

/** Field sets a profile request asks for. */
public enum FIELDS {
  BASIC_SOCIAL
}
