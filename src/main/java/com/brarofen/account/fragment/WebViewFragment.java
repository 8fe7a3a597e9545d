/*
 * Shows the account server's forget-password page inside this fragment.
 */
package com.brarofen.account.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarofen.account.core.AccountCore;

/** The account server's forget-password web page (tag "forgetPassword"). */
public class WebViewFragment extends Fragment {
  private WebView webView;

  public WebView getWebView() {
    return webView;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    webView = new WebView(getActivity());
    // A plain WebViewClient keeps followed links inside this WebView instead of sending them to a
    // browser.
    webView.setWebViewClient(new WebViewClient());
    // Formatting with "" gives "<base>/?source=p3&username=#find", so no username is prefilled.
    webView.loadUrl(String.format(AccountCore.serverBase() + "/?source=p3&username=%s#find", ""));
    return webView;
  }
}
