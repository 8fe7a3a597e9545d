/*
 * Immutable Wire message with six client fields under tags 1 to 6: five strings and one int32
 * code, copied from ClientInfo$Builder in the constructor. equals requires every field to match,
 * and hashCode combines them in tag order, caching the first nonzero result.
 */
package com.brarofen.satellite.log.model.packages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ClientInfo extends Message {

  @ProtoField(
      tag = 1,
      type = Message.Datatype.STRING
  )
  public final String clientName;

  @ProtoField(
      tag = 2,
      type = Message.Datatype.STRING
  )
  public final String clientVersion;

  @ProtoField(
      tag = 3,
      type = Message.Datatype.STRING
  )
  public final String clientBuild;

  /**
   * The constructor does not apply this value, so an unset clientCode stays null rather than 0.
   */
  public static final Integer DEFAULT_CLIENT_CODE = Integer.valueOf(0);

  @ProtoField(
      tag = 4,
      type = Message.Datatype.INT32
  )
  public final Integer clientCode;

  @ProtoField(
      tag = 5,
      type = Message.Datatype.STRING
  )
  public final String clientToken;

  @ProtoField(
      tag = 6,
      type = Message.Datatype.STRING
  )
  public final String clientLabel;

  ClientInfo(ClientInfo$Builder builder) {
    setBuilder(builder);
    clientName = builder.clientName;
    clientVersion = builder.clientVersion;
    clientBuild = builder.clientBuild;
    clientCode = builder.clientCode;
    clientToken = builder.clientToken;
    clientLabel = builder.clientLabel;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ClientInfo)) {
      return false;
    }
    ClientInfo other = (ClientInfo) o;
    return equals(clientName, other.clientName)
        && equals(clientVersion, other.clientVersion)
        && equals(clientBuild, other.clientBuild)
        && equals(clientCode, other.clientCode)
        && equals(clientToken, other.clientToken)
        && equals(clientLabel, other.clientLabel);
  }

  @Override
  public int hashCode() {
    int hashCode = this.hashCode;
    // Example: with only clientCode set to 5, the three earlier steps give 0. The code step adds
    // Integer's hash, which is the value itself, giving 5. Then 5 times 37 is 185, and 185 times
    // 37 is 6845.
    if (hashCode == 0) {
      hashCode = clientName != null ? clientName.hashCode() : 0;
      hashCode = hashCode * 37 + (clientVersion != null ? clientVersion.hashCode() : 0);
      hashCode = hashCode * 37 + (clientBuild != null ? clientBuild.hashCode() : 0);
      hashCode = hashCode * 37 + (clientCode != null ? clientCode.hashCode() : 0);
      hashCode = hashCode * 37 + (clientToken != null ? clientToken.hashCode() : 0);
      hashCode = hashCode * 37 + (clientLabel != null ? clientLabel.hashCode() : 0);
      this.hashCode = hashCode;
    }
    return hashCode;
  }
}
