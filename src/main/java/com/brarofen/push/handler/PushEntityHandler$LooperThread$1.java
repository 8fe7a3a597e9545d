package com.brarofen.push.handler;

import android.os.Handler;
import android.os.Message;

import com.brarofen.push.protocol.StandardPushEntity;

import java.util.List;

class PushEntityHandler$LooperThread$1 extends Handler {
    final PushEntityHandler$LooperThread thread;

    PushEntityHandler$LooperThread$1(PushEntityHandler$LooperThread thread) {
      this.thread = thread;
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case PushEntityHandler$LooperThread.HANDLE_ENTITY_MESSAGE:
          thread.owner.dispatchEntities((List<StandardPushEntity>) msg.obj);
          break;
        default:
          break;
      }
    }
  }
