/*
 * Receives parsed push notifications, with one callback for each type: notify, tip and msg.
 */
package com.brarofen.push;

import com.brarofen.push.protocol.PushEntityV1;

/**
 * PushEntity的消费者，用于处理Notification(notify,tip,msg)
 */
public interface PushEntityConsumer {

  public void onNotify(PushEntityV1.Notification notification);

  public void onTip(PushEntityV1.Notification notification);

  public void onMessage(PushEntityV1.Notification notification);
}
