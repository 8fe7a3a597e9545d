/*
 * Stand-in for the Umeng feedback SDK's UserInfo (no registry serves the SDK): the user's contact
 * map, which FeedbackAgent keeps and Conversation.sync sends with the replies.
 */
package com.umeng.fb.model;

import java.util.Map;

public class UserInfo {

  private Map<String, String> contact;

  public Map<String, String> getContact() {
    return contact;
  }

  public void setContact(Map<String, String> contact) {
    this.contact = contact;
  }
}
