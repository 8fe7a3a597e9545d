/*
 * Stand-in for the offline push server (push.example): serves GET /v3/list with the push entities
 * handed to it for the device id asked (each fetch takes them), and answers the callback URLs the
 * entities name (paths under /callback/) with 200, recording each callback it gets. Other paths
 * answer 404.
 */
package com.brarofen.stubs.push;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

public class OfflinePushServer {

  /** One callback request as it arrived: method, path with query, and body. */
  public static class Callback {
    public final String method;
    public final String uri;
    public final String body;

    Callback(String method, String uri, String body) {
      this.method = method;
      this.uri = uri;
      this.body = body;
    }
  }

  private final HttpServer server;
  private final Map<String, List<String>> pending = new HashMap<String, List<String>>();
  public final List<Callback> callbacks = new CopyOnWriteArrayList<Callback>();

  private OfflinePushServer(HttpServer server) {
    this.server = server;
  }

  public static OfflinePushServer start() throws IOException {
    HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    final OfflinePushServer stub = new OfflinePushServer(http);
    http.createContext("/", new HttpHandler() {
      @Override
      public void handle(HttpExchange exchange) throws IOException {
        stub.handle(exchange);
      }
    });
    http.start();
    return stub;
  }

  /** http://127.0.0.1:port */
  public String baseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  /** Queues one entity (its JSON object text) for the device. */
  public synchronized void deliver(String deviceId, String entityJson) {
    List<String> list = pending.get(deviceId);
    if (list == null) {
      list = new ArrayList<String>();
      pending.put(deviceId, list);
    }
    list.add(entityJson);
  }

  public void stop() {
    server.stop(0);
  }

  private synchronized List<String> take(String deviceId) {
    List<String> list = pending.remove(deviceId);
    return list == null ? new ArrayList<String>() : list;
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String body = read(exchange.getRequestBody());
    int status = 404;
    String answer = "";
    if (path.equals("/v3/list") && "GET".equals(exchange.getRequestMethod())) {
      String did = query(exchange.getRequestURI().getRawQuery()).get("did");
      List<String> entities = take(did);
      status = 200;
      // one element: the device's entities as the text of a JSON array; [] when none
      answer = entities.isEmpty() ? "[]" : new JSONArray().put("[" + join(entities) + "]").toString();
    } else if (path.startsWith("/callback/")) {
      callbacks.add(new Callback(exchange.getRequestMethod(), exchange.getRequestURI().toString(), body));
      status = 200;
      answer = "ok";
    }
    byte[] bytes = answer.getBytes("UTF-8");
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(status, bytes.length);
    OutputStream out = exchange.getResponseBody();
    out.write(bytes);
    out.close();
  }

  private static String join(List<String> entities) {
    StringBuilder sb = new StringBuilder();
    for (String e : entities) {
      if (sb.length() > 0) sb.append(',');
      sb.append(e);
    }
    return sb.toString();
  }

  private static Map<String, String> query(String raw) throws IOException {
    Map<String, String> map = new HashMap<String, String>();
    if (raw == null) return map;
    for (String part : raw.split("&")) {
      int eq = part.indexOf('=');
      if (eq > 0) {
        map.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"),
            URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
      }
    }
    return map;
  }

  private static String read(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    int n;
    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
    return out.toString("UTF-8");
  }
}
