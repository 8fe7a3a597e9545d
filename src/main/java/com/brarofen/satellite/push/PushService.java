/*
 * Runs push delivery as a started service driven by intent actions. Start optionally opens a
 * long-lived cloud connection and runs one offline fetch cycle, stop closes the connection and
 * stops the service, and redirect processes an entry passed as JSON. PushCloudCommandHandler reads
 * cloudClient and entityHandler, while pendingFetches, scheduleCheckDone and the handler decide
 * when a cycle lets the service stop. Each new cycle and each onDestroy without a pending alarm
 * schedule the next start, so starts keep recurring.
 */
package com.brarofen.satellite.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.brarofen.base.utils.JsonSerializer;
import com.brarofen.base.utils.NetworkUtil;
import com.brarofen.base.utils.SystemUtil;
import com.brarofen.cloud.CloudClient;
import com.brarofen.cloud.command.BaseCommand;
import com.brarofen.cloud.command.LoginCommand;
import com.brarofen.cloud.protocol.ErrorCode;
import com.google.gson.Gson;
import com.brarofen.push.fecther.OfflinePushFetcher;
import com.brarofen.push.handler.PushEntityHandler;
import com.brarofen.push.protocol.PushEntityV1;
import com.brarofen.udid.UDIDUtil;

import java.lang.ref.WeakReference;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.timeout.IdleState;
import org.jboss.netty.handler.timeout.IdleStateAwareChannelHandler;
import org.jboss.netty.handler.timeout.IdleStateEvent;

public class PushService extends Service {

  private OfflinePushFetcher offlineFetcher;
  private CountDownTimer countDownTimer;
  CloudClient cloudClient;
  PushEntityHandler entityHandler;
  boolean scheduleCheckDone = false;
  /**
   * Counts the one offline fetch a cycle launches; the handler decrements it on the fetch result,
   * and reaching 0 stops the service unless a long-lived connection is enabled.
   */
  Integer pendingFetches = 1;
  /**
   * Created without a Looper, so it runs on the thread that builds the service, and the messages
   * from OfflineCallback change pendingFetches only there.
   */
  final Handler handler = new Handler() {
    public void handleMessage(Message message){
      switch(message.what) {
        // an offline fetch has reported its result
        case 1000:
          pendingFetches--;
          if(pendingFetches == 0){
            stopIfNotNeeded();
          }
          break;
      }
    }
  };
  
  public static Intent createRedirectIntent(Context context, PushEntityV1.Redirect redirect, String channel) {
    Intent intent = new Intent(context, PushService.class);
    intent.setAction("com.brarofen.push.redirect");
    intent.putExtra("redirect", JsonSerializer.toJson(redirect));
    intent.putExtra("channel", channel);
    return intent;
  }

  final void stopIfNotNeeded() {
    if (!PushConfig.isLongLivedConnectionEnabled(this)) {
      stopSelf();
    }
  }
  
  /**
   * One-shot alarm for the start action; because AlarmServiceUtils reuses the same PendingIntent,
   * it replaces any pending start alarm.
   */
  private void scheduleStart(long when) {
    AlarmServiceUtils.scheduleService(this, when, PushService.class, "com.brarofen.push.start", false);
  }

  private void handleIntent(Intent intent) {
    if (intent == null || intent.getAction() == null) {
      Log.d("PushService", "Push service intent or action is null");
      return;
    }
    String action = intent.getAction();
    if (TextUtils.isEmpty(action)) {
      return;
    }
    if (action.equals("com.brarofen.push.start")) {
      if (PushConfig.isLongLivedConnectionEnabled(this)) {
        // The client is built once; a later start while it exists returns here, before any timer,
        // alarm or fetch work.
        if (cloudClient == null) {
          String[] server = System.getProperty("push.server", "command-directory.services.example:10482").split(":");
          cloudClient = new CloudClient(server[0], Integer.parseInt(server[1]), new PushCloudCommandHandler(this), new IdleStateAwareChannelHandler() {
            public void channelIdle(ChannelHandlerContext ctx, IdleStateEvent state) throws Exception {
              // Only writer idleness sends a heartbeat, so the server hears from the client when
              // nothing else is written; every idle event still reaches the superclass.
              if (state.getState() == IdleState.WRITER_IDLE) {
                state.getChannel().write(new HeartbeatCommand(new BaseCommand.Listener() {

                  @Override
                  public void onSuccess(Channel channel) {
                    Log.d("PushService", "heartbeat succeed");
                  }

                  @Override
                  public void onFailure(Channel channel, ErrorCode errorCode) {
                    Log.d("PushService", "heartbeat failed, wait for reconnect...");                    
                  }}));
                }
              super.channelIdle(ctx, state);
            }
          });
          cloudClient.setIdleTimeout(300);
          cloudClient.start(false);
          Log.d("PushService", "cloud client start connect");
          entityHandler = new PushEntityHandler(this, new SatellitePushEntityProcessor(this));
        } else {
          Log.d("PushService", "Push service already running");
          return;
        }
      }
      // A timer or fetcher left from an earlier start means a cycle is under way, so nothing new
      // is scheduled.
      if ((countDownTimer != null) || (offlineFetcher != null)) {
        Log.d("PushService", "service is running now by action " + action);
      } else {
        Log.d("PushService", "Push service countDownTimer = null &&  offlinePushFetcher null");
        // Gives the cycle 5 seconds; when it finishes, the schedule check is marked done and the
        // service stops unless a long-lived connection is kept.
        countDownTimer = new CountDownTimer(5000, 10000) {
          public void onFinish() {
            scheduleCheckDone = true;
            Log.d("PushService", "scheduleCheck completed");
            stopIfNotNeeded();
          }
          
          @Override
          public void onTick(long millisUntilFinished) {
            if((!scheduleCheckDone) && pendingFetches == 0){
              cancel();
              onFinish();
            }
          }
        };
        countDownTimer.start();
        // The next start is scheduled before fetching, so it is set even when Wi-Fi-only mode
        // skips the fetch.
        scheduleStart(PushConfig.getOfflineFetchInterval(this));
        // When the fetch is skipped, pendingFetches stays at 1, so only the timer's finish leads
        // to stopping.
        if ((PushConfig.isPushWifiOnly(this)) && (NetworkUtil.isMobileConnected(this))) {
          Log.d("PushService", "Push service can only run in wifi network");
        } else {
          Log.d("PushService", "Push service start offlinePushFetcher ");
          // The fetcher gets its own PushEntityHandler; its OfflineCallback result reaches the
          // handler and decrements pendingFetches.
          offlineFetcher = new OfflinePushFetcher(this, UDIDUtil.getUdid(this), new PushEntityHandler(this, new SatellitePushEntityProcessor(this)));
          Log.d("PushService", "Push service end offlinePushFetcher ");
          offlineFetcher.fetchPendingPush("", new OfflineCallback(this));
          Log.d("PushService", "Push service end get Auth ");
        }
      }
    } else if (action.equals("com.brarofen.push.stop")) {
      if (cloudClient != null) {
        cloudClient.stop();
      }
      stopSelf();
    } else if (action.equals("com.brarofen.push.redirect")) {
      String json = intent.getStringExtra("redirect");
      String channel = intent.getStringExtra("channel");
      handleRedirect(json, channel);
    }
  }
  
  private void handleRedirect(String json, String channel) {
    
    // Rebuilds the entry serialized by createRedirectIntent and hands it to a
    // SatellitePushEntityParser for the intent's channel; only the result code is logged.
    PushEntityV1.Redirect redirect = new Gson().fromJson(json, PushEntityV1.Redirect.class);
    int result = new SatellitePushEntityParser(this, channel).handleRedirect(redirect);
    Log.d("PushService", "Redirect push, " + result);
  }

  void sendLoginCommand(final Channel channel) {
    // Login identifies the device by UDID, model (empty when unset) and IP address; the outcome
    // goes to Listener, which only logs it.
    channel.write(new LoginCommand(getApplicationContext(), UDIDUtil.getUdid(getApplicationContext()),
        TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL, "", SystemUtil.getIpAddress(getApplicationContext()), new Listener()));
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onDestroy() {
    if (cloudClient != null) {
      cloudClient.stop();
    }
    // Clearing the client makes PushCloudCommandHandler's disconnect callback skip the reconnect.
    cloudClient = null;
    super.onDestroy();
    
    if (!AlarmServiceUtils.isServiceScheduled(
        this, PushService.class, "com.brarofen.push.start")) {
      // no start alarm is pending, schedule a new one
      scheduleStart(PushConfig.getOfflineFetchInterval(this));
    }
    
    offlineFetcher = null;
    countDownTimer =  null;
    super.onDestroy();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    handleIntent(intent);
    // START_STICKY has the system recreate the service after it is killed, and such a restart can
    // hand handleIntent a null intent, which it ignores.
    return START_STICKY;
  }

  public static class Listener implements BaseCommand.Listener {
    @Override
    public void onSuccess(Channel channel) {
      Log.d("PushService", "Command received success");
    }

    @Override
    public void onFailure(Channel channel, ErrorCode errorCode) {
      Log.w("PushService", "Command received error, error code is " + errorCode.toString());
    }
  }

  /**
   * Holds the service weakly so a pending fetch does not keep it alive; once the service is gone
   * results are dropped, and otherwise every result, new batch or not, sends one fetch-done
   * message.
   */
  static class OfflineCallback implements OfflinePushFetcher.Callback {

    private final WeakReference<PushService> serviceRef;

    public OfflineCallback(PushService service) {
      this.serviceRef = new WeakReference<PushService>(service);
    }

    @Override
    public void onResult(boolean hasNewBatch) {
      PushService service = serviceRef.get();
      if (service == null) {
        return;
      } else {
        Log.d("PushService", "it' has content " + hasNewBatch);
        service.handler.sendEmptyMessage(1000);
      }
    }
  }
}
