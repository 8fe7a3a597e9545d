package com.brarofen.worldcup.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Box blur of a bitmap into another of the same size, one horizontal and one vertical pass.
 */
public class Blur {

  public static void blur(Context context, Bitmap src, Bitmap dst, int radius) {
    int w = src.getWidth();
    int h = src.getHeight();
    int[] pixels = new int[w * h];
    src.getPixels(pixels, 0, w, 0, 0, w, h);
    int[] tmp = new int[w * h];
    pass(pixels, tmp, w, h, 1, w, radius);
    pass(tmp, pixels, h, w, w, 1, radius);
    dst.setPixels(pixels, 0, w, 0, 0, w, h);
  }

  /** Averages each pixel with its neighbours within radius along lines of len pixels. */
  private static void pass(int[] in, int[] out, int len, int lines, int step, int lineStep,
      int radius) {
    for (int line = 0; line < lines; line++) {
      int base = line * lineStep;
      for (int i = 0; i < len; i++) {
        int a = 0, r = 0, g = 0, b = 0, n = 0;
        for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++, n++) {
          int c = in[base + k * step];
          a += c >>> 24;
          r += (c >> 16) & 0xff;
          g += (c >> 8) & 0xff;
          b += c & 0xff;
        }
        out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
      }
    }
  }
}
