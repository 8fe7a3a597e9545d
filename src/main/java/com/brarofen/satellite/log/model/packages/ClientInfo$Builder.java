/*
 * Mutable builder for ClientInfo. Chained setters cover every field except clientName, which
 * callers assign directly. buildClientInfo passes the builder to the ClientInfo constructor, and
 * that constructor copies each field once.
 */
package com.brarofen.satellite.log.model.packages;

import com.squareup.wire.Message;

public final class ClientInfo$Builder extends Message.Builder {

  public String clientName;

  public String clientVersion;

  public String clientBuild;

  public Integer clientCode;

  public String clientToken;

  public String clientLabel;

  /**
   * Stores the argument as given, null included; ClientInfo.DEFAULT_CLIENT_CODE is not substituted
   * here.
   */
  public ClientInfo$Builder setClientCode(Integer clientCode) {
    this.clientCode = clientCode;
    return this;
  }

  public ClientInfo$Builder setClientVersion(String clientVersion) {
    this.clientVersion = clientVersion;
    return this;
  }

  @Override
  public Message build() {
    // Covariant bridge to buildClientInfo so generic Message.Builder callers work.
    return buildClientInfo();
  }

  public ClientInfo$Builder setClientBuild(String clientBuild) {
    this.clientBuild = clientBuild;
    return this;
  }

  public ClientInfo$Builder setClientToken(String clientToken) {
    this.clientToken = clientToken;
    return this;
  }

  /**
   * Each call creates a new ClientInfo, so one builder can produce several messages, each holding
   * the builder's values at that moment.
   */
  public ClientInfo buildClientInfo() {
    return new ClientInfo(this);
  }

  public ClientInfo$Builder setClientLabel(String clientLabel) {
    this.clientLabel = clientLabel;
    return this;
  }
}
