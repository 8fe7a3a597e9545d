/*
 * Stores, per package name, which ignore types have been set and the md5 string kept with each, in
 * the list storage named ignore_wash_apps.
 */
package com.brarofen.shared_storage;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;

public class IgnoreWashApps extends ListSharedStorage<IgnoreWashApps.IgnoreWashApp> {

  public static enum IgnoreType {
    WASH, USELESS_APP
  }

  public static class IgnoreWashApp extends StorageLine {
    private String pkgName;
    private HashMap<IgnoreType, String> ignoreMap = new HashMap<IgnoreType, String>();

    public IgnoreWashApp() {
      this(null);
    }

    public IgnoreWashApp(String pkgName) {
      this.pkgName = pkgName;
    }

    @Override
    public String getKey() {
      return pkgName;
    }

    public String getMd5(IgnoreType type) {
      return ignoreMap.get(type);
    }

    public void ignore(IgnoreType type, String md5) {
      ignoreMap.put(type, md5);
    }

    /**
     * Returns true once ignore has been called for the type, even if the md5 given was null; a
     * second ignore call replaces the stored md5.
     */
    public boolean isIgnored(IgnoreType type) {
      return ignoreMap.containsKey(type);
    }

  }

  @Override
  protected String getStorageName() {
    return "ignore_wash_apps";
  }

  @Override
  protected Type getCollectionType() {
    // The anonymous TypeToken subclass keeps the element type, so Gson can read and write
    // IgnoreWashApp objects.
    return new TypeToken<Collection<IgnoreWashApp>>(){}.getType();
  }

}
