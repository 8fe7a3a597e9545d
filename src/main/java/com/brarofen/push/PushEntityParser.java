/*
 * Contract for acting on push redirects, which return an int result, and on push notifications,
 * with a pluggable download handler.
 */
package com.brarofen.push;

import com.brarofen.push.protocol.PushEntityV1;

public interface PushEntityParser {

  int handleRedirect(PushEntityV1.Redirect redirect);

  boolean handleNotification(PushEntityV1.Notification notification);

  interface DownloadHandler {

    boolean handle(PushEntityV1.Download download);
  }
}
