package com.brarofen.base.utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageUtil {

  /**
   * @return null if Bitmap can't be created due to out of memory.
   */
  public static Bitmap createBitmap(final int width, final int height, final Config config) {
    Bitmap result = null;
    try {
      // Any Throwable is caught, including OutOfMemoryError. ARGB_8888 is retried once as RGB_565,
      // which uses half the memory per pixel; other configs just return null.
      result = Bitmap.createBitmap(width, height, config);
    } catch (Throwable ignore) {
      // Bitmap object can't be created due to out of memory, so fallback to RGB_565.
      if (config == Config.ARGB_8888) {
        result = createBitmap(width, height, Config.RGB_565);
      }
    }
    return result;
  }
  
  /**
   * Creates a Bitmap object from a drawable, reusing the underlying
   * data if possible.
   *
   * @param drawable A drawable from which to create the bitmap.
   * @return A bitmap object representing the drawable.
   */
  public static Bitmap drawableToBitmap(Drawable drawable, Config... config) {

      if (drawable == null ||
          drawable.getIntrinsicWidth() <= 0 ||
          drawable.getIntrinsicHeight() <= 0) {
          return null;
      }

      if (drawable instanceof BitmapDrawable) {
          BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
          Bitmap bitmap = bitmapDrawable.getBitmap();
          if (bitmap != null && !bitmap.isRecycled()) {
              return bitmap;
          }
      }

      return renderDrawable(drawable, config);
  }
  
  /**
   * 将一个Drawable绘制成Bitmap
   * @param config Bitmap configuration to draw into. Set this to null or leave it empty to
   *            choose by the drawable's opacity.
   * @return null if failed. 绘制失败直接返回null, 不再抛出Exception
   */
  public static Bitmap renderDrawable(Drawable d, Config... config) {
    if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
      return null;
    }
    // Only the first config argument is used. Without one, non-opaque drawables get ARGB_8888 to
    // keep alpha and opaque ones get RGB_565.
    Config c = (config != null && config.length > 0) ? config[0] :
            d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565;
    Bitmap bitmap = createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), c);
    if (bitmap == null) {
      return null;
    }
    Canvas canvas = new Canvas(bitmap);
    // Bounds are set to the intrinsic size so the drawing fills the bitmap exactly; this
    // overwrites any bounds the drawable already had.
    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
    d.draw(canvas);
    return bitmap;
  }
  
}
