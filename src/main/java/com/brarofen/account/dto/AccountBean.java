/*
 * Gson fills this account record from the "accountBean" object of a server response, matching the
 * fields by name through reflection, since there are no setters. Any field missing from the JSON
 * keeps its default: 0, false or null. AccountUtils copies it into AccountConfig after a login,
 * register or bind.
 */
package com.brarofen.account.dto;

import java.util.Set;

/** An account as the server describes it. */
public class AccountBean {

  /** How the account was created. */
  public enum RegisterSource {
    EMAIL, TELEPHONE
  }

  private long uid;
  private String avatar;
  private String nick;
  private String username;
  private String email;
  private String telephone;
  private boolean emailValidated;
  private boolean telephoneValidated;
  /**
   * Gson maps the strings "EMAIL" and "TELEPHONE" onto this enum, and an unknown name parses as
   * null.
   */
  private RegisterSource registerSource;
  private boolean complete;
  private boolean needUpdatePassword;
  /**
   * Null when the JSON has no socials array.
   */
  private Set<SocialBean> socials;

  public long getUid() {
    return uid;
  }

  public String getAvatar() {
    return avatar;
  }

  public String getNick() {
    return nick;
  }

  public String getUsername() {
    return username;
  }

  public String getEmail() {
    return email;
  }

  public String getTelephone() {
    return telephone;
  }

  public boolean isEmailValidated() {
    return emailValidated;
  }

  public boolean isTelephoneValidated() {
    return telephoneValidated;
  }

  public RegisterSource getRegisterSource() {
    return registerSource;
  }

  public boolean isComplete() {
    return complete;
  }

  public boolean isNeedUpdatePassword() {
    return needUpdatePassword;
  }

  public Set<SocialBean> getSocials() {
    return socials;
  }
}
