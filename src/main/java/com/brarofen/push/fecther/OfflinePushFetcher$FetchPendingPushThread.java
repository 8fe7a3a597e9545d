package com.brarofen.push.fecther;

class OfflinePushFetcher$FetchPendingPushThread extends Thread {
  final OfflinePushFetcher fetcher;
  private String auth;
  private OfflinePushFetcher$Callback callback;

  public OfflinePushFetcher$FetchPendingPushThread(OfflinePushFetcher fetcher, String auth,
      OfflinePushFetcher$Callback callback) {
    this.fetcher = fetcher;
    this.auth = auth;
    this.callback = callback;
  }

  @Override
  public void run() {
    boolean result = fetcher.doFetchPendingPush(auth);
    if (callback != null) {
      callback.onResult(result);
    }
  }
}
