/*
 * Two card kinds, DRAMA and WC, with no fields or behavior.
 */
package com.brarofen.worldcup.ui.view;

public enum CardType {
  DRAMA, WC
}
