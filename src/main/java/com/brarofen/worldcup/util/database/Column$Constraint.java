package com.brarofen.worldcup.util.database;

/**
 * Column constraints used by {@link Table#addColumn}.
 */
public enum Column$Constraint {
  UNIQUE
}
