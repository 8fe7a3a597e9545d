package com.brarofen.base.utils;

import android.content.SharedPreferences;

/**
 * Runs commit() on the submitting executor's thread so the caller is not blocked on disk I/O. The
 * boolean result is discarded.
 */
final class SharePrefSubmitor$1 implements Runnable {
    
         final SharedPreferences.Editor editor;
         
         SharePrefSubmitor$1(SharedPreferences.Editor editor) {
            this.editor = editor;
        }
        
         @Override  
         public void run() {    
             editor.commit();
        }      
    }
