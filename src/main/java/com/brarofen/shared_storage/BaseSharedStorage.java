package com.brarofen.shared_storage;

import com.brarofen.base.config.GlobalConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Text storage kept in a file named by {@link #getStorageName()} in the app's files folder, so
 * every instance with the same name reads and writes the same content.
 */
public abstract class BaseSharedStorage {

  protected abstract String getStorageName();

  private File getFile() {
    return new File(GlobalConfig.getAppContext().getFilesDir(), getStorageName());
  }

  /**
   * Returns null when nothing is stored.
   */
  protected String readContent() {
    File file = getFile();
    if (!file.exists()) {
      return null;
    }
    try {
      InputStream in = new FileInputStream(file);
      try {
        byte[] data = new byte[(int) file.length()];
        int read = 0;
        while (read < data.length) {
          int n = in.read(data, read, data.length - read);
          if (n < 0) break;
          read += n;
        }
        return new String(data, 0, read, "UTF-8");
      } finally {
        in.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  protected void writeContent(String content) {
    try {
      OutputStream out = new FileOutputStream(getFile());
      try {
        out.write(content.getBytes("UTF-8"));
      } finally {
        out.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  protected void clearStorage() {
    getFile().delete();
  }
}
