/*
 * Carries out push entities. A redirect can start a download, which goes to a handler chosen by
 * download type, and can build an Android intent from the protocol fields and send it to an
 * activity, service or broadcast. Notifications of type notify, tip or msg are fanned out to the
 * registered consumers on the main thread. The consumers list is shared with addConsumer, and
 * every access locks on the list itself.
 */
package com.brarofen.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.brarofen.push.protocol.PushEntityV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultPushEntityParser implements PushEntityParser {

  private final Context context;
  private String pushSource;
  private final DownloadHandler defaultDownloadHandler;
  /**
   * Download handlers keyed by download type; a type with no entry falls back to
   * defaultDownloadHandler.
   */
  private Map<String, DownloadHandler> downloadHandlers;
  private List<PushEntityConsumer> consumers;
  /**
   * Bound to the main looper, so consumer callbacks run on the UI thread whatever thread
   * handleNotification is called from.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());

  public DefaultPushEntityParser(Context context,
      String pushSource, DownloadHandler defaultDownloadHandler) {
    this.context = context;
    this.pushSource = pushSource;
    this.defaultDownloadHandler = defaultDownloadHandler;
    downloadHandlers = new HashMap<String, DownloadHandler>();
    consumers = new ArrayList<PushEntityConsumer>();
  }

  private void launchActivity(Intent intent) {
    // A launch_from value already set by the push's extras is kept; otherwise the activity sees
    // "notification_push".
    if (!intent.hasExtra("launch_from")) {
      intent.putExtra("launch_from",
                      "notification_push");
    }
    context.startActivity(intent);
  }

  @Override
  public int handleRedirect(PushEntityV1.Redirect redirect) {
    // Bit flags for what succeeded: a handled download gives 1, a sent intent gives 2, both give
    // 3, and none or failures give 0.
    int result = 0;
    if (redirect.getDownload() != null) {
      if (handleDownload(redirect.getDownload())) {
        // bit 0: download handled
        result = result | 1;
      }
    }
    if (redirect.getIntent() != null) {
      if (handleIntent(redirect.getIntent())) {
        // bit 1: intent handled
        result = result | 2;
      }
    }
    return result;
  }

  public void addConsumer(PushEntityConsumer consumer) {
    synchronized (consumers) {
      consumers.add(consumer);
    }
  }

  public boolean handleDownload(PushEntityV1.Download download) {
    Log.d("Push", "Got push download, " + download.toString());
    String downloadType = download.getType();
    DownloadHandler handler = downloadHandlers.get(downloadType);
    // Returns false when there is neither a type-specific handler nor a default one; otherwise it
    // returns the handler's own result.
    if (handler == null && defaultDownloadHandler == null) {
      return false;
    }
    if (handler == null) {
      handler = defaultDownloadHandler;
    }
    return handler.handle(download);
  }

  public boolean handleIntent(PushEntityV1.Intent protoIntent) {
    Intent intent = new Intent();
    // The component string is parsed with ComponentName.unflattenFromString, which takes the
    // "package/class" form.
    if (!TextUtils.isEmpty(protoIntent.getComponent())) {
      intent.setComponent(ComponentName.unflattenFromString(protoIntent
          .getComponent()));
    }
    intent.setAction(protoIntent.getAction());
    if (!TextUtils.isEmpty(protoIntent.getCategory())) {
      intent.addCategory(protoIntent.getCategory());
    }

    Uri dataUri = null;
    String type = null;
    if (!TextUtils.isEmpty(protoIntent.getData())) {
      dataUri = Uri.parse(protoIntent.getData());
    }
    if (!TextUtils.isEmpty(protoIntent.getType())) {
      type = protoIntent.getType();
    }
    // Both values are set in one call because Intent.setData clears the type and setType clears
    // the data, so setting them one after the other would lose the first.
    if (dataUri != null && type != null) {
      intent.setDataAndType(dataUri, type);
    } else if (dataUri != null) {
      intent.setData(dataUri);
    } else if (type != null) {
      intent.setType(type);
    }

    if (protoIntent.getExtras() != null) {
      for (PushEntityV1.Intent.Extra intentExtra : protoIntent.getExtras()) {
        /**
         * 暂时不支持byte[]类型的设置
         */
        String typeName = intentExtra.getType() == null ? "string"
            : intentExtra.getType().toLowerCase();
        if ("string".equals(typeName)) {
          intent.putExtra(intentExtra.getKey(), intentExtra.getValue());
        } else if ("int".equals(typeName)) {
          // A value that doesn't parse as a number throws NumberFormatException here, outside the
          // try below, so the exception reaches the caller of handleIntent.
          intent.putExtra(intentExtra.getKey(),
                          Integer.valueOf(intentExtra.getValue()));
        } else if ("double".equals(typeName)) {
          intent.putExtra(intentExtra.getKey(),
                          Double.valueOf(intentExtra.getValue()));
        } else if ("boolean".equals(typeName)) {
          // Boolean.valueOf doesn't throw: anything other than "true", in any case, gives false.
          intent.putExtra(intentExtra.getKey(),
                          Boolean.valueOf(intentExtra.getValue()));
        } else if ("long".equals(typeName)) {
          intent.putExtra(intentExtra.getKey(),
                          Long.parseLong(intentExtra.getValue()));
        }
      }
    }

    Log.d("Push", "Send the intent, " + protoIntent);

    // A missing target means activity, and the match ignores case.
    String target = protoIntent.getTarget() == null ? "activity"
        : protoIntent.getTarget().toLowerCase();
    boolean success = false;
    try {
      if ("activity".equals(target)) {
        // Needed to start an activity from a context that isn't an activity, such as an
        // application or a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchActivity(intent);
      } else if ("service".equals(target)) {
        context.startService(intent);
      } else if ("broadcast".equals(target)) {
        context.sendBroadcast(intent);
      } else {
        Log.w("Push", "Send intent failed, unknown target " + target);
        // An unknown target fails without sending anything; an exception from a send is caught
        // below and also gives false.
        return false;
      }
      success = true;
    } catch (Exception e) {
      Log.w("Push", "Send intent failed, got exception", e);
      success = false;
    }
    return success;
  }

  @Override
  public boolean handleNotification(final PushEntityV1.Notification notification) {
    // A null or unknown type falls through all three branches, and the method still returns true.
    String type = notification.getType();
    /**
     * 处理通知
     */
    if ("notify".equals(type)) {
      synchronized (consumers) {
        // download Icon
        String iconUrl = notification.getIcon();
        if (!TextUtils.isEmpty(iconUrl)) {
          // The icon download is a blocking network read on the calling thread, done while the
          // consumers lock is held and before any consumer is posted.
          PushIconDownloader pushIconDownloader = new PushIconDownloader(
              context, iconUrl);
          pushIconDownloader.downloadIcon(iconUrl);
        }
        for (final PushEntityConsumer consumer : consumers) {
          // Posted rather than called directly, so consumers run after this method returns and
          // after the lock is released.
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              consumer.onNotify(notification);
            }
          });
        }
      }
    } else if ("tip".equals(type)) {
      /**
       * 处理Tip
       */
      synchronized (consumers) {
        for (final PushEntityConsumer consumer : consumers) {
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              consumer.onTip(notification);
            }
          });
        }
      }
    } else if ("msg".equals(type)) {
      /**
       * 处理Message
       */
      synchronized (consumers) {
        for (final PushEntityConsumer consumer : consumers) {
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              consumer.onMessage(notification);
            }
          });
        }
      }
    }
    return true;
  }
}
