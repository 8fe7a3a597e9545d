/*
 * Turns push redirects and notifications into Android actions by wrapping a
 * DefaultPushEntityParser built for one channel. Redirects and notifications go first to the
 * default parser. A redirect it left unhandled is opened here as an http or https link in a
 * viewing activity. The class also registers itself as that parser's consumer, and its onNotify
 * builds and shows a system notification; tapping it fires a one-shot service intent that carries
 * the redirect and the channel.
 */
package com.brarofen.satellite.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.brarofen.push.DefaultPushEntityParser;
import com.brarofen.push.PushEntityConsumer;
import com.brarofen.push.PushEntityParser;
import com.brarofen.push.PushIconDownloader;
import com.brarofen.push.protocol.PushEntityV1;
import com.brarofen.satellite.SatelliteSDK;
import com.brarofen.satellite.notification.NotificationManager;
import com.brarofen.sitelight_sdk.R;

import java.util.Random;

public class SatellitePushEntityParser implements PushEntityConsumer, PushEntityParser {
  private final Context context;
  private DefaultPushEntityParser defaultParser;
  private String channel; 

  public SatellitePushEntityParser(Context context, String channel) {
    this.context = context;
    this.channel = channel;
    // addConsumer hands this object to the default parser as its PushEntityConsumer, so it must
    // run after the parser is built.
    this.defaultParser = new DefaultPushEntityParser(context, channel, new DefaultDownloadHandler(context));
    this.defaultParser.addConsumer(this);
  }

  private boolean openUrl(String url) {
    boolean success = false;
    if (TextUtils.isEmpty(url)) {
      Log.e("Push", "url is empty");
    } else if (url.startsWith("http://") || url.startsWith("https://")) {
      Uri uri = Uri.parse(url);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      Log.d("Push", "Got push redirect to " + url + ", the intent is " + intent);
      // Android requires the new-task flag when an activity is started from a context that is not
      // an Activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
      success = true;
    } else {
      Log.e("Push", "url invalid, url is " + url);
    }
    return success;
  }

  @Override
  public int handleRedirect(PushEntityV1.Redirect redirect) {
    int state = this.defaultParser.handleRedirect(redirect);
    // When the default parser did nothing, open the URL and flag it as handled.
    if(state == 0 && !TextUtils.isEmpty(redirect.getUrl())){
      // Example: default state 0 with an https URL starts the activity and returns 4; with a
      // non-web URL the state stays 0.
      if(openUrl(redirect.getUrl()))
        state |= 4;
    }
    return state;
  }

  @Override
  public boolean handleNotification(PushEntityV1.Notification notification) {
    return this.defaultParser.handleNotification(notification);
  }

  @Override
  public void onNotify(PushEntityV1.Notification notification) {
    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(context);
    builder.setContentTitle(notification.getTitle()).setSmallIcon(R.drawable.stat_icon).setContentText(notification.getDesc())
        .setAutoCancel(true);

    String iconUrl = notification.getIcon();
    if (!TextUtils.isEmpty(iconUrl)) {
      // The large icon is set only when the downloaded icon decodes, and deleteIcon runs only in
      // that case.
      PushIconDownloader downloader = new PushIconDownloader(context, iconUrl);
      Bitmap bitmap = downloader.decodeBitmap();
      if (bitmap != null) {
        builder.setLargeIcon(bitmap);
        downloader.deleteIcon();
      }
    }

    if (notification.getRedirect() != null) {
      builder.setContentIntent(createRedirectIntent(notification.getRedirect()));
    }
    NotificationManager notificationManager =
        new NotificationManager(context, SatelliteSDK.notificationService);
    // The low 12 bits of the clock put the id in 100081..104176; for example, millis whose low
    // bits are 100 give 100181.
    int id = 100081 + (int) (System.currentTimeMillis() & 4095);
    notificationManager.showNotification("PUSH_NOTIFY", id, builder.build(), notification.getSrcChannel());
    Log.d("Push", "Got push notification, id is " + id + ", msg is " + notification.toString());

  }

  @Override
  public void onMessage(PushEntityV1.Notification notification) {}

  @Override
  public void onTip(PushEntityV1.Notification notification) {}

  private PendingIntent createRedirectIntent(PushEntityV1.Redirect redirect) {
    Intent intent = PushService.createRedirectIntent(context, redirect, channel);
    // A random request code keeps each PendingIntent distinct, so the system does not match and
    // reuse an earlier one that holds another redirect; FLAG_ONE_SHOT lets it fire once.
    Random rand = new Random();
    return PendingIntent.getService(context, rand.nextInt(), intent,
        PendingIntent.FLAG_ONE_SHOT);

  }
}
