/*
 * Parses JSON batches of push entities, queues them to one looper thread shared by all instances,
 * and on that thread sends each entity's optional HTTP callback, offers the entity to the
 * processors and reports the outcome. looperThread and entityClasses are static, and each
 * constructor rebinds the looper's owner, so the most recently built handler processes every later
 * batch. handleEntitiesJson parses each element twice: first as StandardPushEntity to read
 * msgType, then as the class registered for that type. A CountDownLatch makes senders wait until
 * the looper's Handler exists.
 */
package com.brarofen.push.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.brarofen.base.http.HttpClientWrapper;
import com.google.gson.Gson;
import com.brarofen.log.LogReporterFactory;
import com.brarofen.push.PushEntityProcessor;
import com.brarofen.push.protocol.PushEntityV1;
import com.brarofen.push.protocol.StandardPushEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * push消息处理：解析消息实体后交给工作线程，由各 PushEntityProcessor 处理，必要时请求消息的回调地址，并上报统计；
 */
public class PushEntityHandler {
  private static LooperThread looperThread;
  private Context context;

  private List<PushEntityProcessor> processors;

  /**
   * Maps msgType to the concrete entity class; types 0, 1 and 2 all map to PushEntityV1.
   */
  private static Map<Integer, Class<? extends StandardPushEntity>> entityClasses =

      new LinkedHashMap<Integer, Class<? extends StandardPushEntity>>();

  public PushEntityHandler(Context context, PushEntityProcessor processor) {
    init(context);

    processors.add(processor);
  }

  private synchronized void init(Context context) {
    this.context = context;
    this.processors = new LinkedList<PushEntityProcessor>();

    // Key 0 marks that the table has already been filled, so later instances skip it.
    if (!entityClasses.containsKey(0)) {
      entityClasses.put(0, PushEntityV1.class);
      entityClasses.put(1, PushEntityV1.class);
      entityClasses.put(2, PushEntityV1.class);
    }

    // A live thread is reused, and in every case its owner becomes this instance.
    if (looperThread == null || !looperThread.isAlive()) {
      looperThread = new LooperThread(this);
      looperThread.start();
    }
    looperThread.owner = this;
  }

  void dispatchEntities(List<StandardPushEntity> entities) {
    for (StandardPushEntity entity : entities) {
      handleEntity(entity);
    }
  }

  /**
   * Every report carries ver=1, accept=2, the msgType and the channel. A callback, if present, is
   * sent first. If it fails, an "ignore" event with reason CALLBACK_FAILED is reported and no
   * processor sees the entity.
   */
  private boolean handleEntity(StandardPushEntity message) {
    String srcChannel = message.getSrcChannel() == null ? "unknown" : message.getSrcChannel();

    HashMap<String, String> params = new HashMap<String, String>();
    params.put("ver", "1");
    params.put("accept", String.valueOf(2));
    params.put("type", String.valueOf(message.getMsgType()));
    params.put("channel", srcChannel);

    StandardPushEntity.Callback callback = message.getCallback();
    if (callback != null) {
      boolean result = sendCallback(callback);
      if (!result) {

        params.put("reason", "CALLBACK_FAILED");
        LogReporterFactory.getReporter().report("content", "push", "ignore", params);
        return false;
      }
    }

    // Processors are tried in order. Each one that declines reports "received" and the next is
    // tried. The first one that accepts ends the loop, so later processors are never asked.
    for (PushEntityProcessor processor : processors) {
      if (!processor.accepts(context, message)) {
        LogReporterFactory.getReporter().report("content", "push", "received", params);
      } else {
        Log.d("PushEntityHandler", "Process push entity, which type is " + message.getMsgType());

        // Tests bit 1 of destType. For example, destType 3 gives 3 & 2 = 2 and returns true, while
        // destType 1 gives 0 and returns false. Both paths report "received".
        if ((message.getDestType() & (1 << 1)) > 0) {
          LogReporterFactory.getReporter().report("content", "push", "received", params);
          return true;
        }
        Log.d("PushEntityHandler", "Un-target push entity, which is " + message.getDestType());
        LogReporterFactory.getReporter().report("content", "push", "received", params);
        return false;
      }
    }
    Log.d("PushEntityHandler", "Unknown push entity type, which is " + message.getMsgType());

    return false;
  }

  /**
   * Elements that are null, have msgType 0 or have an unregistered type are skipped, but the valid
   * ones are still queued and the exception is thrown afterwards. A parse exception in any element
   * drops the whole batch before sending. The call blocks until the looper thread is ready.
   */
  public void handleEntitiesJson(String json) throws UnknownPushEntityFormatException {
    boolean error = false;
    List<StandardPushEntity> entities = new LinkedList<StandardPushEntity>();

    Gson gson = new Gson();
    try {
      JSONArray jsonArray = new JSONArray(json);

      for (int i = 0; i < jsonArray.length(); i++) {
        StandardPushEntity entity = null;
        try {
          entity = gson.fromJson(jsonArray.getString(i), StandardPushEntity.class);

          // msgType 0 is rejected here even though key 0 is registered.
          if (entity == null || entity.getMsgType() == 0) {
            Log.d("PushEntityHandler", "Process push entity, wrong entity: " + entity);
            error = true;
          } else if (!entityClasses.containsKey(entity.getMsgType())) {
            Log.d("PushEntityHandler", "Process push entity, wrong entity: " + entity + " for unregister msgType");
            error = true;
          } else {
            entities.add(gson.fromJson(jsonArray.getString(i), entityClasses.get(entity.getMsgType())));
          }

        } catch (Exception e) {

          Log.d("PushEntityHandler", "Process push entity, wrong entities: " + e.toString());

          // The outer catch catches this and throws a new exception, so callers always see the
          // message "Unknown entity json".
          throw new UnknownPushEntityFormatException("Unknown entities json");
        }
      }
    } catch (Exception e) {
      Log.d("PushEntityHandler", "Process push entity, wrong entities: " + e.toString());
      throw new UnknownPushEntityFormatException("Unknown entity json");
    }

    if (entities.isEmpty()) {
      Log.d("PushEntityHandler", "Process push entity, empty entities");
      throw new UnknownPushEntityFormatException("Empty entities");
    }

    try {
      // Without this wait, handler could still be null if run() has not reached Handler creation.
      looperThread.handlerReady.await();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new UnknownPushEntityFormatException("Interrupted before the work thread was ready");
    }
    // The list itself is passed to the looper thread, which reads it in dispatchEntities.
    Message msg = Message.obtain(looperThread.handler, LooperThread.HANDLE_ENTITY_MESSAGE, entities);
    // sendMessage returns false once the looper has quit. A dead thread is replaced for later
    // batches, and this batch is only logged.
    if (!looperThread.handler.sendMessage(msg)) {
      if (!looperThread.isAlive()) {
        looperThread = new LooperThread(this);
        looperThread.start();
      }
      Log.d("PushEntityHandler", "Process push entity, send msg to work thread failure " + looperThread.isAlive());
    }

    // Thrown after sending, so the valid entities are already queued when the caller sees the
    // error.
    if (error) {
      throw new UnknownPushEntityFormatException("Unknown entity json");
    }
  }

  /**
   * A non-null parameter list, even an empty one, makes a POST with a UTF-8 form body; otherwise a
   * GET is sent. The result is true only for status 200, and any exception gives false. The
   * client's connection manager is shut down in every case.
   */
  public boolean sendCallback(StandardPushEntity.Callback callback) {
    Log.d("PushEntityHandler", "Callback for push message, " + callback);

    HttpRequestBase httpRequest;

    if (callback.getParameters() != null) {
      HttpPost httpPost = new HttpPost(callback.getUrl());
      httpRequest = httpPost;

      List<NameValuePair> params = new ArrayList<NameValuePair>();
      for (StandardPushEntity.Callback.Pair parameter : callback.getParameters()) {
        params.add(new BasicNameValuePair(parameter.getKey(), parameter.getValue()));
      }

      try {
        HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
        httpPost.setEntity(entity);
      } catch (UnsupportedEncodingException e) {
        Log.d("PushEntityHandler", "Build http request failed");
        return false;
      }
    } else {
      HttpGet httpGet = new HttpGet(callback.getUrl());
      httpRequest = httpGet;
    }

    if (callback.getHeaders() != null) {
      for (StandardPushEntity.Callback.Pair header : callback.getHeaders()) {
        httpRequest.addHeader(header.getKey(), header.getValue());
      }
    }

    final HttpClient client = HttpClientWrapper.wrap(new DefaultHttpClient());
    try {
      HttpResponse response = client.execute(httpRequest);

      Log.d("PushEntityHandler",
          "Send http request completed, response is " + response.getStatusLine().getStatusCode() + ", and request is "
              + httpRequest);

      return (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK);

    } catch (Exception e) {
      Log.d("PushEntityHandler", "Send http request failed, " + httpRequest);
      return false;
    } finally {
      client.getConnectionManager().shutdown();
    }
  }

  public static class UnknownPushEntityFormatException extends Exception {

    private static final long serialVersionUID = -1160467321419375499L;

    public UnknownPushEntityFormatException(String message) {
      super(message);
    }
  }

  /**
   * run prepares a Looper, creates the Handler, releases the latch and then loops. owner is
   * volatile because other threads reassign it while this thread reads it.
   */
  static class LooperThread extends Thread {
    public Handler handler;
    static final int HANDLE_ENTITY_MESSAGE = 10000;
    volatile PushEntityHandler owner;
    final CountDownLatch handlerReady = new CountDownLatch(1);

    LooperThread(PushEntityHandler owner) {
      this.owner = owner;
    }

    @Override
    public void run() {
      Looper.prepare();
      this.handler = new EntityDispatchHandler(this);
      // Counted down only after handler is assigned, so threads released by await see a non-null
      // handler.
      handlerReady.countDown();
      Looper.loop();
    }

    /**
     * Runs on the looper thread and hands each batch of entities to the thread's current owner.
     */
    static class EntityDispatchHandler extends Handler {
      final LooperThread thread;

      EntityDispatchHandler(LooperThread thread) {
        this.thread = thread;
      }

      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
          case LooperThread.HANDLE_ENTITY_MESSAGE:
            // Uses the owner at the time the message is handled, which may differ from the
            // instance that sent it.
            thread.owner.dispatchEntities((List<StandardPushEntity>) msg.obj);
            break;
          default:
            break;
        }
      }
    }
  }
}
