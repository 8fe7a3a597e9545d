package com.brarofen.worldcup.util.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects a table and AND-ed selections with their arguments, then runs a query, update or
 * delete. Empty selections are ignored.
 */
public class SelectionBuilder {

  private String table;
  private final StringBuilder selection = new StringBuilder();
  private final List<String> selectionArgs = new ArrayList<String>();

  public SelectionBuilder table(String table) {
    this.table = table;
    return this;
  }

  public SelectionBuilder where(String selection, String... selectionArgs) {
    if (TextUtils.isEmpty(selection)) {
      return this;
    }
    if (this.selection.length() > 0) {
      this.selection.append(" AND ");
    }
    this.selection.append('(').append(selection).append(')');
    if (selectionArgs != null) {
      this.selectionArgs.addAll(Arrays.asList(selectionArgs));
    }
    return this;
  }

  public SelectionBuilder reset() {
    table = null;
    selection.setLength(0);
    selectionArgs.clear();
    return this;
  }

  private String getSelection() {
    return selection.toString();
  }

  private String[] getSelectionArgs() {
    return selectionArgs.toArray(new String[selectionArgs.size()]);
  }

  public int delete(SQLiteDatabase db) {
    return db.delete(table, getSelection(), getSelectionArgs());
  }

  public int update(SQLiteDatabase db, ContentValues values) {
    return db.update(table, values, getSelection(), getSelectionArgs());
  }

  public Cursor query(SQLiteDatabase db, String[] columns, String orderBy) {
    return db.query(table, columns, getSelection(), getSelectionArgs(), null, null, orderBy);
  }

  /**
   * Queries the table LEFT OUTER JOINed with each joinTables[i] on joinColumns[i], so rows without
   * a match in a joined table are kept. Tables keep their own names, so selections and orders can
   * name them. With no columns given, the table's own columns come last, so a column name the
   * tables share (e.g. episode_id) reads the table's own value.
   */
  public Cursor query(SQLiteDatabase db, String[] columns, String[] joinTables,
      String[] joinColumns, String orderBy) {
    StringBuilder tables = new StringBuilder(table);
    String[] all = new String[joinTables.length + 1];
    for (int i = 0; i < joinTables.length; i++) {
      tables.append(" LEFT OUTER JOIN ").append(joinTables[i]).append(" ON ").append(table)
          .append('.').append(joinColumns[i]).append('=').append(joinTables[i]).append('.')
          .append(joinColumns[i]);
      all[i] = joinTables[i] + ".*";
    }
    all[joinTables.length] = table + ".*";
    return db.query(tables.toString(), columns != null ? columns : all, getSelection(),
        getSelectionArgs(), null, null, orderBy);
  }
}
