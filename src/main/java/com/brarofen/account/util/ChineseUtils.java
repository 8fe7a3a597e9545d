package com.brarofen.account.util;

import android.text.TextUtils;

public class ChineseUtils {

  // Converts full-width characters (and the ideographic space) to their half-width forms.
  public static String toHalfWidth(String text) {
    if (!TextUtils.isEmpty(text)) {
      char[] c = text.toCharArray();
      for (int i = 0; i < c.length; i++) {
        if (c[i] == 12288) {
          c[i] = (char) 32;
          continue;
        }

        if (c[i] > 65280 && c[i] < 65375) {
          c[i] = (char) (c[i] - 65248);
        }

      }
      return new String(c);
    }
    return text;
  }
}
