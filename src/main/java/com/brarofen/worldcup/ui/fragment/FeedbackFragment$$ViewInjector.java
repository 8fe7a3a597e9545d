/*
 * Binds FeedbackFragment's message and contact edit fields to the inflated layout through the
 * Finder, failing if either id is missing, and nulls the fields again in reset.
 */
package com.brarofen.worldcup.ui.fragment;

import butterknife.ButterKnife.Finder;

import com.brarofen.worldcup.R;

public class FeedbackFragment$$ViewInjector {
  public static void inject(Finder finder, com.brarofen.worldcup.ui.fragment.FeedbackFragment target, Object source) {
    target.editMessage = (android.widget.EditText) finder.findRequiredView(source, R.id.edit_message, "field 'editMessage'");
    target.editContactInfo = (android.widget.EditText) finder.findRequiredView(source, R.id.edit_contact_info, "field 'editContactInfo'");
  }
  public static void reset(com.brarofen.worldcup.ui.fragment.FeedbackFragment target) {
    target.editMessage = null;
    target.editContactInfo = null;
  }
}
