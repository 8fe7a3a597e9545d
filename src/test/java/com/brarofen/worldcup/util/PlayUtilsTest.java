package com.brarofen.worldcup.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.brarofen.worldcup.bean.PlayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayUtilsTest {

  @Test
  public void playStartsTheInstalledPlayersIntentAndReturnsIt() {
    Application app = RuntimeEnvironment.getApplication();
    PackageInfo player = new PackageInfo();
    player.packageName = "com.example.player";
    shadowOf(app.getPackageManager()).installPackage(player);
    PlayInfo info = new PlayInfo("Live", "com.example.player", 1, 2, "http://localhost/web",
        "player://match/7", "k=v", "com.example.PLAY", "com.example.player/.PlayActivity");
    Intent intent = PlayUtils.play(app, info);
    assertEquals(intent, shadowOf(app).getNextStartedActivity());
    assertEquals("com.example.PLAY", intent.getAction());
    assertEquals("player://match/7", intent.getDataString());
    assertEquals("com.example.player.PlayActivity", intent.getComponent().getClassName());
    assertEquals("k=v", intent.getStringExtra("extra"));
    // an entry without an open type opens nothing
    assertNull(PlayUtils.play(app, new PlayInfo()));
    assertNull(shadowOf(app).getNextStartedActivity());
  }
}
