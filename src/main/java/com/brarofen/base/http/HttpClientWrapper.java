package com.brarofen.base.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Prepares the SDK's HTTP clients: connect and read time-outs, so a dead server cannot hold a
 * fetch or a callback thread forever.
 */
public class HttpClientWrapper {

  private static final int TIMEOUT_MS = 20 * 1000;

  public static HttpClient wrap(DefaultHttpClient client) {
    HttpParams params = client.getParams();
    HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
    HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
    return client;
  }
}
