/*
 * Tests check that push data survives being written and read back as JSON. A Redirect parsed by
 * Gson is stored by PushService in an intent extra and must read back field by field with plain
 * Gson. JsonSerializer must round-trip boxed numeric and boolean fields, and must read a
 * PushEntityV1 whose extra value arrives as a JSON number.
 */
package com.brarofen.base.utils;

import static org.junit.Assert.assertEquals;

import com.brarofen.push.protocol.PushEntityV1;
import com.brarofen.satellite.push.PushService;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonSerializerTest {

  /**
   * Boxed fields, so the round trip has to rebuild Integer, Long, Boolean and Double objects
   * rather than primitives.
   */
  public static class Score {
    Integer goals;
    Long minute;
    Boolean live;
    Double odds;
  }

  @Test
  public void pushRedirectStoredByThePushServiceReadsBackWithGson() {
    // The nested download, intent and extras objects let the later reads check that nesting and
    // lists are kept.
    PushEntityV1.Redirect redirect = new Gson().fromJson("{\"url\":\"https://news.example/a\","
        + "\"download\":{\"type\":\"apk\",\"url\":\"https://dl.example/a.apk\",\"title\":\"A\",\"detail\":\"d\"},"
        + "\"intent\":{\"action\":\"OPEN\",\"component\":\"com.a/.B\",\"target\":\"service\","
        + "\"extras\":[{\"key\":\"n\",\"value\":\"5\",\"type\":\"int\"}]}}", PushEntityV1.Redirect.class);
    // createRedirectIntent puts the redirect into the "redirect" string extra, and only that
    // stored text is read back.
    String stored = PushService.createRedirectIntent(RuntimeEnvironment.getApplication(), redirect, "c")
        .getStringExtra("redirect");
    // Reading the stored text with plain Gson shows that its field names match what Gson expects
    // for Redirect.
    PushEntityV1.Redirect back = new Gson().fromJson(stored, PushEntityV1.Redirect.class);
    assertEquals("https://news.example/a", back.getUrl());
    assertEquals("https://dl.example/a.apk", back.getDownload().getUrl());
    assertEquals("d", back.getDownload().getDetail());
    assertEquals("com.a/.B", back.getIntent().getComponent());
    assertEquals("service", back.getIntent().getTarget());
    assertEquals("n", back.getIntent().getExtras().get(0).getKey());
    assertEquals("int", back.getIntent().getExtras().get(0).getType());
  }

  @Test
  public void boxedAndWholeDoubleFieldsRoundTrip() {
    Score score = new Score();
    score.goals = 2;
    score.minute = 90L;
    score.live = true;
    // 3.0 is a whole number, and it must come back as Double 3.0, not as an integer type.
    score.odds = 3.0;
    String json = JsonSerializer.toJson(score);
    // fromJson returns Object, so the result is cast to the requested class.
    Score back = (Score) JsonSerializer.fromJson(json, Score.class);
    assertEquals(Integer.valueOf(2), back.goals);
    assertEquals(Long.valueOf(90), back.minute);
    assertEquals(Boolean.TRUE, back.live);
    assertEquals(Double.valueOf(3.0), back.odds);
  }

  @Test
  public void pushEntityReadsBackItsInheritedFieldsAndANumberAsText() {
    // The extra's value is the JSON number 5 rather than a string.
    String json = "{\"msgType\":1,\"srcChannel\":\"c\",\"notification\":{\"title\":\"Final\","
        + "\"redirect\":{\"intent\":{\"extras\":[{\"key\":\"n\",\"value\":5}]}}}}";
    PushEntityV1 entity = (PushEntityV1) JsonSerializer.fromJson(json, PushEntityV1.class);
    // The number is read into the string value as "5".
    assertEquals("5", entity.getNotification().getRedirect().getIntent().getExtras().get(0).getValue());
    // Serialising the parsed entity and reading it again must keep msgType, srcChannel and the
    // notification title.
    PushEntityV1 back = (PushEntityV1) JsonSerializer.fromJson(JsonSerializer.toJson(entity), PushEntityV1.class);
    assertEquals(1, back.getMsgType());
    assertEquals("c", back.getSrcChannel());
    assertEquals("Final", back.getNotification().getTitle());
  }
}
