package com.brarofen.comm;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out session ids for connected channels, counting up from 1.
 */
public class SessionIdGenerator {

  private static final AtomicInteger nextId = new AtomicInteger(1);

  public static Integer nextSessionId() {
    return nextId.getAndIncrement();
  }
}
