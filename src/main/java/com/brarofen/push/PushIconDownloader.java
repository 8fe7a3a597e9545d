/*
 * Downloads a push notification's icon from its URL into a file on external storage, then decodes
 * it later as a bitmap sized for the notification large icon. The file path is fixed in the
 * constructor; when external storage isn't ready the file stays null and downloadIcon does
 * nothing. Errors are printed or logged rather than thrown.
 */
package com.brarofen.push;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.webkit.URLUtil;

import com.brarofen.base.utils.SystemUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class PushIconDownloader {

	private File iconFile;

	private Context context;

	public PushIconDownloader(Context context, String iconUrl) {
		this.context = context;
		if (SystemUtil.isExternalStorageReady()) {
			int position = iconUrl.lastIndexOf("/");
			// The text after the last '/' becomes the file name, so two URLs that end in the same
			// segment map to the same file.
			String fileName = iconUrl.substring(position + 1);
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/wandoujia/" + fileName;
			iconFile = new File(path);
		}
	}

	public void deleteIcon() {
		if (iconFile != null && iconFile.exists() && iconFile.isFile()) {
			iconFile.delete();
		}
	}

	/**
	 * 下载通知栏图标
	 */
	public void downloadIcon(String cacheUrl) {
		// Returns without writing anything unless the URL is valid according to URLUtil and a
		// storage path was set.
		if (!URLUtil.isValidUrl(cacheUrl) || iconFile == null) {
			return;
		}
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = new URL(cacheUrl).openStream();
			// Overwrites any file already at this path.
			fos = new FileOutputStream(iconFile);
			byte[] b = new byte[1024];
			int read = 0;
			// Copies in 1 KB chunks until read returns -1 at the end of the stream.
			while ((read = is.read(b, 0, b.length)) >= 0) {
				fos.write(b, 0, read);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 错误仅从Log输出
	 */
	public Bitmap decodeBitmap() {
		Bitmap out = null;
		try {
			Resources res = context.getResources();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the image dimensions into options and allocates no pixels.
			options.inJustDecodeBounds = true;
			InputStream in = new FileInputStream(iconFile);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			final int oh = options.outHeight;
			final int ow = options.outWidth;

			final int height = res
					.getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
			final int width = res
					.getDimensionPixelSize(android.R.dimen.notification_large_icon_width);

			// The larger of the integer height and width ratios between source and target: a
			// 400-high, 200-wide image with a 100×100 target gives 4 and 2, so 4. An image smaller
			// than the target gives 0, which is raised to 1 below.
			int scale = oh / height > ow / width ? oh / height : ow
					/ width;
			Log.d("test", "scale = " + scale + "  ow = " + ow + " oh =" + oh
					+ " h_tmp = " + oh + "  width_tmp = " + ow);
			scale = scale <= 1 ? 1 : scale;

			// Fresh options, so the second pass decodes the pixels, subsampled by scale.
			options = new BitmapFactory.Options();
			options.inSampleSize = scale;// 图片比例：1/sampleSize
			in = new FileInputStream(iconFile);
			out = BitmapFactory.decodeStream(in, null, options);
			in.close();

			// Stretches the bitmap to exactly width×height without filtering; the aspect ratio
			// isn't kept.
			out = Bitmap.createScaledBitmap(out, width, height, false);
		} catch (Exception e) {
			Log.d("test", "123", e);

			e.printStackTrace();
		}
		// Null if any step failed.
		return out;
	}
}
