/*
 * Rewrites legacy sdcard storage paths to emulated storage paths.
 */
package com.brarofen.base.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PathAdjustUtil {
  /**
   * For example, /storage/sdcard0/a becomes /storage/emulated/0/a; other paths return unchanged.
   */
  public static String fixSdcardPath(String path) {
    Pattern p = Pattern.compile("^/storage/sdcard\\d{1,2}");
    Matcher matcher = p.matcher(path);
    if (matcher.find()) {
      path = path.replace("storage/sdcard", "storage/emulated/");
    }
    return path;
  }
}
