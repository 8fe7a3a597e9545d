package com.brarofen.base.utils;

import android.annotation.TargetApi;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SharePrefSubmitor {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();  
      
    /**
     * apply() exists from API 9 and writes in the background. Older versions run commit() on a
     * single background thread, so queued edits stay in submission order.
     */
    @TargetApi(9)
    public static void applyEditorAsync(final SharedPreferences.Editor editor) {    
        if (SystemUtil.isSdkAtLeast(9)) {
            editor.apply();
        }  else {
           executor.execute(new SharePrefSubmitor$1(editor));      
        }
    }  
}
