package com.brarofen.worldcup.util.database;

/**
 * SQLite column types used by {@link Table#addColumn}.
 */
public enum Column$Type {
  INTEGER, REAL, TEXT
}
