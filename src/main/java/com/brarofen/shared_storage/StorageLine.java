package com.brarofen.shared_storage;

/**
 * One line of a {@link ListSharedStorage}, identified by its key.
 */
public abstract class StorageLine {

  public abstract String getKey();
}
