package com.brarofen.satellite.log;

import com.brarofen.log.LogReporterFactory;
import com.brarofen.satellite.log.model.ViewLogInfo;

import java.util.HashMap;

/**
 * Reports the SDK's view events through the log reporter.
 */
public class LogHelper {

  /**
   * Reports a click on a notification; the view text is the notification's type.
   */
  public static void logNotificationClick(ViewLogInfo logInfo) {
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("type", logInfo.viewInfo.text);
    LogReporterFactory.getReporter().report("click", "notification", "click", params);
  }
}
