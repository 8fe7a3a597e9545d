/*
 * Copies and writes stream data. closeQuietly is the shared closing step: it closes a stream and
 * prints any close failure instead of rethrowing it. copyStream moves bytes in 8 KB chunks, and
 * writeString encodes text before writing it.
 */
package com.brarofen.base.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class IOUtils {
  
  public static void closeQuietly(Closeable c) {
    if (c != null) {
      try {
        c.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
  
  public static void copyStream(InputStream is, OutputStream os) throws IOException {
    copyStream(is, true, os, true);
  }
  
  /**
   * Closing happens in finally, so the chosen streams are closed even when a read or write throws.
   */
  public static void copyStream(InputStream is, boolean closeInputStream, OutputStream os, boolean closeOutputStream) throws IOException  {
    try {
      byte[] buffer = new byte[8192];
      int len;
      while ((len = is.read(buffer)) != -1) {
        os.write(buffer, 0, len);
      }
      os.flush();
    } finally {
      if (closeInputStream) {
        closeQuietly(is);
      }
      if (closeOutputStream) {
        closeQuietly(os);
      }
    }
  }
  
  public static void writeString(String content, OutputStream os) throws IOException {
    writeString(content, os, "utf-8");
  }
  
  /**
   * The output stream is closed afterwards, even on success, so callers cannot write to it again.
   */
  public static void writeString(String content, OutputStream os, String encoding) throws IOException {
    try {
      PrintWriter pw = new PrintWriter(new OutputStreamWriter(os, encoding));
      pw.write(content);
      pw.flush();
      os.flush();
    } finally {
      closeQuietly(os);
    }
  }
}
