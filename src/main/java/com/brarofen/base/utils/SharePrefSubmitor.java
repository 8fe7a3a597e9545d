/*
 * Saves SharedPreferences edits without blocking the caller.
 */
package com.brarofen.base.utils;

import android.annotation.TargetApi;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SharePrefSubmitor {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();  
      
    @TargetApi(9)
    public static void applyEditorAsync(final SharedPreferences.Editor editor) {    
        // From API 9, apply writes asynchronously. Older versions commit on a single background
        // thread, so edits are committed one at a time, in the order they were submitted.
        if (SystemUtil.isSdkAtLeast(9)) {
            editor.apply();
        }  else {
           executor.execute(new CommitTask(editor));      
        }
    }  

    static final class CommitTask implements Runnable {

        final SharedPreferences.Editor editor;

        CommitTask(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        @Override
        public void run() {
            editor.commit();
        }
    }
}
