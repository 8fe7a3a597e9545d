/*
 * Downloads the captcha image from <base>/api/seccode in the background and shows it in the given
 * ImageView on the UI thread. Unlike AccountCore's requests, this one sends no wdj_auth cookie.
 */
package com.brarofen.account.asynctask;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.brarofen.account.core.AccountCore;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Loads a captcha picture from the account server into an ImageView. */
public class FetchVCodePicTask extends AsyncTask<Void, Void, Bitmap> {
  private final ImageView imageView;

  public FetchVCodePicTask(ImageView imageView) {
    this.imageView = imageView;
  }

  @Override
  protected Bitmap doInBackground(Void... params) {
    try {
      InputStream in = new URL(AccountCore.serverBase() + "/api/seccode").openStream();
      // The inner try closes the stream even when decoding throws. BitmapFactory returns null for
      // data it cannot decode.
      try {
        return BitmapFactory.decodeStream(in);
      } finally {
        in.close();
      }
    } catch (IOException e) {
      return null;
    }
  }

  @Override
  protected void onPostExecute(Bitmap bitmap) {
    // A null bitmap means a network error or an undecodable image; in either case the view keeps
    // the picture it already had.
    if (bitmap != null) {
      imageView.setImageBitmap(bitmap);
    }
  }
}
