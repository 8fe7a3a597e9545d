/*
 * Subclasses supply the storage name and the Gson collection type, and lines are merged into the
 * stored JSON by their key. Each add or remove updates the map at once under the instance lock. It
 * then queues a rewrite of the stored JSON, and that rewrite takes the same lock. The map starts
 * empty and holds only lines added through this instance, not what is already stored.
 */
package com.brarofen.shared_storage;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps keys in memory and persists lines as a JSON collection; writes run in order on one
 * background thread.
 */
public abstract class ListSharedStorage<T extends StorageLine> extends BaseSharedStorage{
  
  private HashMap<String, T> linesByKey = new HashMap<String, T>();

  /**
   * Static, so every subclass and instance shares this one writer thread and its queue.
   */
  private static final ExecutorService writer = Executors.newSingleThreadExecutor();

  abstract protected Type getCollectionType();

  private synchronized void saveLine(T info) {
    try{
      Gson gson = new Gson();
      Type type = getCollectionType();
      // Example: stored [a, b] and a new a' give [a', b]; the new line goes first and any stored
      // line with its key is dropped. With nothing stored, the result is just [a'].
      Collection<T> linesSaved = gson.fromJson(readContent(), type);
      Collection<T> result = new ArrayList<T>();
      result.add(info);
      if(linesSaved != null)
        for(T line: linesSaved){
          if(!line.getKey().equals(info.getKey())){
            result.add(line);
          }
        }
      writeContent(gson.toJson(result, type));
    }catch(JsonSyntaxException e){
      // Unreadable stored JSON wipes the storage, and the new line is not written either.
      clearStorage();
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  private synchronized void saveLines(final Collection<T> linesAsked) {
    try{
      Gson gson = new Gson();
      Type type = getCollectionType();
      Collection<T> linesSaved = gson.fromJson(readContent(), type);
      Collection<T> result = new ArrayList<T>();
      Set<String> keysAsked = new HashSet<String>();
      for(T line: linesAsked){
        keysAsked.add(line.getKey());
      }
      // Asked lines go first and replace any stored lines that share one of their keys.
      result.addAll(linesAsked);
      if(linesSaved != null)
        for(T line: linesSaved){
          if(!keysAsked.contains(line.getKey())){
            result.add(line);
          }
        }
      writeContent(gson.toJson(result, type));
    }catch(JsonSyntaxException e){
      clearStorage();
    }catch(Exception e){
      e.printStackTrace();
    }
  }
  protected void addLine(final T line) {
    synchronized (ListSharedStorage.this) {
      linesByKey.put(line.getKey(), line);
    }
    writer.execute(new Runnable() {
      public void run() {
        saveLine(line);
      }
    });
  }

  protected void addLines(final Collection<T> lines) {
    synchronized (ListSharedStorage.this) {
      for(T line: lines)
        linesByKey.put(line.getKey(), line);
    }
    writer.execute(new Runnable() {
      public void run() {
        saveLines(lines);
      }
    });
  }

  protected void removeLine(final String key) {
    if(TextUtils.isEmpty(key))
      return;
    synchronized (ListSharedStorage.this) {
      // A key absent from memory returns early, so a line stored earlier but not added through
      // this instance stays in storage.
      if(!linesByKey.containsKey(key))
        return;
      linesByKey.remove(key);
    }
    writer.execute(new Runnable() {
      public void run() {
        removeFromStorage(key);
      }
    });
  }

  synchronized protected void removeFromStorage(final String key) {
    try{
      Gson gson = new Gson();
      Type type = getCollectionType();
      Collection<T> linesSaved = gson.fromJson(readContent(), type);
      Collection<T> result = new ArrayList<T>();
      if(linesSaved != null)
        for(T line: linesSaved){
          if(!line.getKey().equals(key)){
            result.add(line);
          }
        }
      writeContent(gson.toJson(result, type));
    }catch(JsonSyntaxException e){
      clearStorage();
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  protected Set<String> getKeys() {
    synchronized (ListSharedStorage.this) {
      // Returns the map's live key set, not a copy, so later adds and removes show through it.
      return linesByKey.keySet();
    }
  }
  
}
