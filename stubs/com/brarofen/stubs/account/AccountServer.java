// Stand-in for the account server (a sign-in service): a JDK HttpServer on 127.0.0.1 that keeps
// accounts and sessions in memory. Form POSTs to /account/api/<call> answer
// {"error", "message", "accountBean"}; a sign-in sets the session cookie wdj_auth. GET /account/
// is the forget-password page, GET /account/api/seccode a captcha picture.
package com.brarofen.stubs.account;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

public class AccountServer {
  static final int SUCCESS = 1000000;
  static final int PERMISSION_DENIED = 1000001;
  static final int USER_EXISTS = 1000002;
  static final int WRONG_PASSWORD = 1000004;
  static final int WRONG_CODE = 1000005;

  private final Map<String, Map<String, Object>> accounts = new HashMap<String, Map<String, Object>>();
  private final Map<String, String> passwords = new HashMap<String, String>();
  private final Map<String, String> codes = new HashMap<String, String>();
  private final Map<String, String> sessions = new HashMap<String, String>();
  private long nextUid = 1;

  /** Starts a server on a free port; returns its base URL, e.g. http://127.0.0.1:PORT/account. */
  public static String start() throws IOException {
    final AccountServer state = new AccountServer();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/account/", new HttpHandler() {
      public void handle(HttpExchange exchange) throws IOException {
        state.handle(exchange);
      }
    });
    server.start();
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/account";
  }

  private synchronized void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    if (path.equals("/account/api/seccode")) {
      captcha(exchange);
      return;
    }
    if (!path.startsWith("/account/api/")) {
      reply(exchange, "text/html", "<html><body><h1>Forgot your password?</h1>"
          + "<form method=\"post\"><input name=\"email\"/><input type=\"submit\"/></form></body></html>");
      return;
    }
    Map<String, String> form = parse(read(exchange.getRequestBody()));
    String cookie = exchange.getRequestHeaders().getFirst("Cookie");
    String token = cookie == null ? null : cookie.replaceFirst(".*wdj_auth=([^;]*).*", "$1");
    String user = token == null ? null : sessions.get(token);
    String call = path.substring("/account/api/".length());
    Map<String, Object> answer = new LinkedHashMap<String, Object>();
    String name = form.get("username");
    if (call.equals("register") || call.equals("oneKeyRegister")) {
      if (accounts.containsKey(name)) {
        answer.put("error", USER_EXISTS);
        answer.put("message", "This account already exists.");
      } else {
        Map<String, Object> account = new LinkedHashMap<String, Object>();
        boolean phone = call.equals("oneKeyRegister");
        account.put("uid", nextUid++);
        account.put("username", name);
        account.put("nick", name);
        account.put(phone ? "telephone" : "email", name);
        account.put("registerSource", phone ? "TELEPHONE" : "EMAIL");
        account.put("socials", new ArrayList<Object>());
        accounts.put(name, account);
        passwords.put(name, form.get("password"));
        if (phone) {
          codes.put(name, String.format("%06d", new Random().nextInt(1000000)));
        }
        signIn(exchange, answer, name);
      }
    } else if (call.equals("login")) {
      if (form.get("password") != null && form.get("password").equals(passwords.get(name))) {
        signIn(exchange, answer, name);
      } else {
        answer.put("error", WRONG_PASSWORD);
        answer.put("message", "Wrong account or password.");
      }
    } else if (user == null) {
      answer.put("error", PERMISSION_DENIED);
      answer.put("message", "Please log in first.");
    } else if (call.equals("profile")) {
      ok(answer, user);
    } else if (call.equals("bind")) {
      Map<String, Object> social = new LinkedHashMap<String, Object>();
      social.put("platform", form.get("platform"));
      social.put("bindTime", System.currentTimeMillis());
      String credential = form.get("credential");
      social.put("nick", credential == null ? null : credential.substring(credential.indexOf(',') + 1));
      @SuppressWarnings("unchecked")
      List<Object> socials = (List<Object>) accounts.get(user).get("socials");
      socials.add(social);
      ok(answer, user);
    } else if (call.equals("activeTel")) {
      if (form.get("code") != null && form.get("code").equals(codes.get(user))) {
        accounts.get(user).put("telephoneValidated", true);
        ok(answer, user);
      } else {
        answer.put("error", WRONG_CODE);
        answer.put("message", "Wrong verification code.");
      }
    } else if (call.equals("logout")) {
      sessions.remove(token);
      answer.put("error", SUCCESS);
    } else {
      exchange.sendResponseHeaders(404, -1);
      exchange.close();
      return;
    }
    reply(exchange, "application/json", new Gson().toJson(answer));
  }

  /** A picture of a random 4-digit code, drawn in a 3x5 dot font; its key in the cookie seccode_key. */
  private void captcha(HttpExchange exchange) throws IOException {
    int[] glyphs = {0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF};
    BufferedImage image = new BufferedImage(64, 28, BufferedImage.TYPE_INT_RGB);
    Random random = new Random();
    for (int d = 0; d < 4; d++) {
      int glyph = glyphs[random.nextInt(10)];
      for (int bit = 0; bit < 15; bit++) {
        int color = (glyph >> (14 - bit) & 1) == 1 ? 0xFFFFFF : 0x336699;
        for (int y = 0; y < 4; y++) {
          for (int x = 0; x < 4; x++) {
            image.setRGB(4 + d * 15 + bit % 3 * 4 + x, 4 + bit / 3 * 4 + y, color);
          }
        }
      }
    }
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(image, "png", png);
    exchange.getResponseHeaders().add("Set-Cookie", "seccode_key=" + UUID.randomUUID() + "; Path=/");
    exchange.getResponseHeaders().set("Content-Type", "image/png");
    exchange.sendResponseHeaders(200, png.size());
    exchange.getResponseBody().write(png.toByteArray());
    exchange.close();
  }

  private void signIn(HttpExchange exchange, Map<String, Object> answer, String name) {
    String token = UUID.randomUUID().toString();
    sessions.put(token, name);
    exchange.getResponseHeaders().add("Set-Cookie", "wdj_auth=" + token + "; Path=/");
    ok(answer, name);
  }

  private void ok(Map<String, Object> answer, String name) {
    answer.put("error", SUCCESS);
    answer.put("accountBean", accounts.get(name));
  }

  private static void reply(HttpExchange exchange, String type, String body) throws IOException {
    byte[] bytes = body.getBytes("UTF-8");
    exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
    exchange.sendResponseHeaders(200, bytes.length);
    OutputStream out = exchange.getResponseBody();
    out.write(bytes);
    out.close();
  }

  private static String read(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; (n = in.read(buffer)) > 0; ) {
      out.write(buffer, 0, n);
    }
    return out.toString("UTF-8");
  }

  private static Map<String, String> parse(String body) throws IOException {
    Map<String, String> form = new HashMap<String, String>();
    for (String pair : body.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
      }
    }
    return form;
  }
}
