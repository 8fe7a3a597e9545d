package com.brarofen.worldcup.util.database;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * Builds a table's CREATE and DROP statements. Every table gets an
 * {@code _id INTEGER PRIMARY KEY AUTOINCREMENT} column first, as cursor adapters need {@code _id}.
 */
public class Table {

  private final String name;
  private final StringBuilder columns = new StringBuilder("_id INTEGER PRIMARY KEY AUTOINCREMENT");

  public Table(String name) {
    this.name = name;
  }

  public Table addColumn(String column, Column.Type type) {
    columns.append(", ").append(column).append(' ').append(type.name());
    return this;
  }

  public Table addColumn(String column, Column.Constraint constraint, Column.Type type) {
    addColumn(column, type);
    columns.append(' ').append(constraint.name());
    return this;
  }

  public Table addColumn(String column, Column.Type type, String defaultValue) {
    addColumn(column, type);
    columns.append(" DEFAULT ").append(DatabaseUtils.sqlEscapeString(defaultValue));
    return this;
  }

  public void create(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (" + columns + ")");
  }

  public void drop(SQLiteDatabase db) {
    db.execSQL("DROP TABLE IF EXISTS " + name);
  }
}
