/*
 * Reads the channel name from the app manifest's UMENG_CHANNEL meta-data through the globally held
 * application context.
 */
package com.brarofen.satellite.utils;

import android.content.Context;

import com.brarofen.base.config.GlobalConfig;
import com.brarofen.base.utils.ManifestUtil;

public class SourceUtils {

  public static String getChannel(){
    Context context = GlobalConfig.getAppContext();
    return ManifestUtil.getMetaData(context, "UMENG_CHANNEL");
  }
  
}
