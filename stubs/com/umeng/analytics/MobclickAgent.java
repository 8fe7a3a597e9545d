package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK, which no registry serves: it sends nothing and records
 * what it is given, the events with their attributes and values, and the resumed/paused screens.
 */
public class MobclickAgent {

  /** One recorded call: the event id, or "onResume:"/"onPause:" and the screen's class. */
  public static class Record {
    public final String event;
    public final Map<String, String> attributes;
    public final int value;

    Record(String event, Map<String, String> attributes, int value) {
      this.event = event;
      this.attributes = attributes;
      this.value = value;
    }
  }

  public static final List<Record> records = Collections.synchronizedList(new ArrayList<Record>());

  public static void onEvent(Context context, String event) {
    records.add(new Record(event, null, 0));
  }

  public static void onEvent(Context context, String event, Map<String, String> attributes) {
    records.add(new Record(event, attributes, 0));
  }

  public static void onEventValue(Context context, String event, Map<String, String> attributes,
      int value) {
    records.add(new Record(event, attributes, value));
  }

  public static void onResume(Context context) {
    records.add(new Record("onResume:" + context.getClass().getName(), null, 0));
  }

  public static void onPause(Context context) {
    records.add(new Record("onPause:" + context.getClass().getName(), null, 0));
  }
}
