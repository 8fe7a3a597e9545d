package com.brarofen.base.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView that is created with the application context, so that it does not keep a reference to
 * the Activity it is shown in. Password saving is turned off, and URLs for which
 * {@link NonLeakingWebView#shouldOpenInBrowser(String) shouldOpenInBrowser} returns true are
 * handed to another application instead of being loaded here.
 */
public class NonLeakingWebView extends WebView {

  public NonLeakingWebView(final Context context) {
    super(context.getApplicationContext());
    initWebView();
  }

  public NonLeakingWebView(final Context context, final AttributeSet attrs) {
    super(context.getApplicationContext(), attrs);
    initWebView();
  }

  public NonLeakingWebView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context.getApplicationContext(), attrs, defStyle);
    initWebView();
  }

  /**
   * Runs in every constructor, so all instances share this client and these settings.
   */
  private void initWebView() {
    setWebViewClient(new NonLeakingWebViewClient(this));
    getSettings().setSavePassword(false);
    setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
  }

  /**
   * A WebViewClient that opens the URLs accepted by
   * {@link NonLeakingWebView#shouldOpenInBrowser(String) shouldOpenInBrowser} with a VIEW intent
   * and lets the WebView load all others.
   */
  public static class NonLeakingWebViewClient extends WebViewClient {
    /**
     * This is the view the client was built for, and its context is the application context, not
     * the one passed as the callback argument.
     */
    final NonLeakingWebView webView;

    protected NonLeakingWebViewClient(final NonLeakingWebView webView) {
      this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
      if (webView.shouldOpenInBrowser(url)) {
        // Failures to find a handler are caught instead of checked beforehand.
        try {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          // Open the URL in a new task rather than in the task of the WebView.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          // The application context is not an Activity, so the intent needs a new task to be
          // started at all.
          webView.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
          Log.e("NonLeakingWebView",
              "fail to go to url in NonLeakingWebViewClient.shouldOverrideUrlLoading", e);
        } catch (RuntimeException e) {
          Log.e("NonLeakingWebView",
              "fail to go to url in NonLeakingWebViewClient.shouldOverrideUrlLoading", e);
        }
        // Returns true even when no activity could be started, so the WebView never loads the URL
        // itself.
        return true;
      } else {
        // Returning false lets the WebView load the URL as usual.
        return false;
      }
    }
  }

  /**
   * Returns true if the URL should be opened by another application instead of this WebView.
   * Returns false for every URL unless overridden.
   *
   * @param url
   *            URL
   * @return true if the URL should be opened in a browser instead of WebView; false otherwise
   */
  protected boolean shouldOpenInBrowser(final String url) {
    return false;
  }

  /**
   * Exceptions from drawing after the window token has gone are logged and swallowed, so the frame
   * is skipped instead of crashing.
   */
  @Override
  protected void onDraw(final Canvas canvas) {
    try {
      super.onDraw(canvas);
    } catch (WindowManager.BadTokenException e) {
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
  }
}
