package com.brarofen.worldcup.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.brarofen.worldcup.ui.StandIn;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.concurrent.Callable;

/** What the screen tests share: the stand-in's answers, waiting, and the pages of an activity. */
final class Screens {

  /** What the stand-in answers on a path under its API prefix, to compare the screens with. */
  static JsonElement json(String path) throws Exception {
    return JsonParser.parseString(StandIn.call(path, null));
  }

  static void waitFor(Callable<Boolean> condition) throws Exception {
    if (!StandIn.await(condition)) {
      throw new AssertionError("timed out");
    }
  }

  static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(fragment)) {
        return type.cast(fragment);
      }
    }
    throw new AssertionError("no " + type.getSimpleName());
  }

  private Screens() {
  }
}
