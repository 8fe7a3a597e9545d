package com.brarofen.push.handler;

public class PushEntityHandler$UnknownPushEntityFormatException extends Exception {

    private static final long serialVersionUID = -1160467321419375499L;

    public PushEntityHandler$UnknownPushEntityFormatException(String message) {
      super(message);
    }
  }
