package com.brarofen.worldcup;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarofen.stubs.calendarapi.CalendarApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app the way its host does: Robolectric creates the Application, then the launcher
 * activity of the manifest is launched and left to run. The texts on the screen it reaches are
 * printed and a picture of it is saved as target/start.png. The calendar API stand-in is started
 * first. Not part of the test run: README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  // Runs in the sandbox before Robolectric creates the Application, so the app's start already
  // talks to the calendar API stand-in on this machine.
  static {
    try {
      System.setProperty("worldcup.api.base", CalendarApiServer.start());
    } catch (java.io.IOException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  @Test
  public void start() throws Exception {
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    List<ResolveInfo> found =
        RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
    String name = found.get(0).activityInfo.name;
    @SuppressWarnings("unchecked")
    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
    Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
    for (int i = 0; i < 30; i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(100);
    }
    System.out.println("Screen: " + name);
    View root = activity.getWindow().getDecorView();
    printTexts(root);
    root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 480, 800);
    Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File png = new File("target/start.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Picture: " + png.getAbsolutePath());
  }

  private static void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i));
      }
    }
  }
}
