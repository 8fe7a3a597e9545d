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

  @Test
  public void pushRedirectStoredByThePushServiceReadsBackWithGson() {
    PushEntityV1.Redirect redirect = new Gson().fromJson("{\"url\":\"https://news.example/a\","
        + "\"download\":{\"type\":\"apk\",\"url\":\"https://dl.example/a.apk\",\"title\":\"A\",\"detail\":\"d\"},"
        + "\"intent\":{\"action\":\"OPEN\",\"component\":\"com.a/.B\",\"target\":\"service\","
        + "\"extras\":[{\"key\":\"n\",\"value\":\"5\",\"type\":\"int\"}]}}", PushEntityV1.Redirect.class);
    String stored = PushService.createRedirectIntent(RuntimeEnvironment.getApplication(), redirect, "c")
        .getStringExtra("redirect");
    PushEntityV1.Redirect back = new Gson().fromJson(stored, PushEntityV1.Redirect.class);
    assertEquals("https://news.example/a", back.getUrl());
    assertEquals("https://dl.example/a.apk", back.getDownload().getUrl());
    assertEquals("d", back.getDownload().getDetail());
    assertEquals("com.a/.B", back.getIntent().getComponent());
    assertEquals("service", back.getIntent().getTarget());
    assertEquals("n", back.getIntent().getExtras().get(0).getKey());
    assertEquals("int", back.getIntent().getExtras().get(0).getType());
  }
}
