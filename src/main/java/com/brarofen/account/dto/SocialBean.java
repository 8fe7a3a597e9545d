package com.brarofen.account.dto;

import java.util.Date;

/** A social platform bound to an account. */
public class SocialBean {
  private Platform platform;
  private Date bindTime;
  private String nick;

  public Platform getPlatform() {
    return platform;
  }

  public Date getBindTime() {
    return bindTime;
  }

  public String getNick() {
    return nick;
  }
}
