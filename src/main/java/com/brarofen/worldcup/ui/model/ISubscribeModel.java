/*
 * Data contract for a subscription item, built on the bean Calendar rather than
 * java.util.Calendar, with texts, one image and a detail action.
 */
package com.brarofen.worldcup.ui.model;

import android.content.Context;

import com.brarofen.worldcup.bean.Calendar;
import com.brarofen.worldcup.io.image.Image;

/**
 * 订阅项的数据模型
 */
public interface ISubscribeModel {

  Calendar getCalendar();

  Runnable getDetailAction(Context context);

  String getTitle();

  String getSubtitle();

  String getDescription();

  Image getImage();

}
