/*
 * Supplies BaseSearchFragment with its string resource through getTextResId.
 */
package com.brarofen.worldcup.ui.fragment;

import com.brarofen.worldcup.R;

public class WCSearchFragment extends BaseSearchFragment {
  @Override
  public int getTextResId() {
    return R.string.toast_all_removed;
  }
}
