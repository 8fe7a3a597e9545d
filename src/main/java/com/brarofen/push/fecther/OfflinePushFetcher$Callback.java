package com.brarofen.push.fecther;

public interface OfflinePushFetcher$Callback {
    void onResult(boolean result);
}
