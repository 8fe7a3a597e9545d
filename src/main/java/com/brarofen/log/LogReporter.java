package com.brarofen.log;

import android.util.Log;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * Writes each report as one line to the log under the tag "LogReporter":
 * category, module, action and the parameters sorted by name.
 */
public class LogReporter {

  public void report(String category, String module, String action, HashMap<String, String> params) {
    Log.i("LogReporter", category + " " + module + " " + action + " "
        + (params == null ? "{}" : new TreeMap<String, String>(params).toString()));
  }
}
