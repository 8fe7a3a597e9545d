package com.brarofen.worldcup.util.database;

/**
 * What {@link Table#addColumn} takes to describe a column.
 */
public class Column {

  /**
   * SQLite column types used by {@link Table#addColumn}.
   */
  public enum Type {
    INTEGER, REAL, TEXT
  }

  /**
   * Column constraints used by {@link Table#addColumn}.
   */
  public enum Constraint {
    UNIQUE
  }
}
