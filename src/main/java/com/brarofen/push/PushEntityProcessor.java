/*
 * Decides, given a context, whether a standard push entity is accepted by this processor.
 */
package com.brarofen.push;

import android.content.Context;

import com.brarofen.push.protocol.StandardPushEntity;

public interface PushEntityProcessor {

  public boolean accepts(Context context, StandardPushEntity standardPushEntity);
}
