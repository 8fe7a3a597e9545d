package com.brarofen.push.handler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

class PushEntityHandler$LooperThread extends Thread {
  public Handler handler;
  static final int HANDLE_ENTITY_MESSAGE = 10000;
  volatile PushEntityHandler owner;
  final CountDownLatch handlerReady = new CountDownLatch(1);

  PushEntityHandler$LooperThread(PushEntityHandler owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
      Looper.prepare();
      this.handler = new PushEntityHandler$LooperThread$1(this);
      handlerReady.countDown();
      Looper.loop();
  }
}
