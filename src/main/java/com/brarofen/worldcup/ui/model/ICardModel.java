package com.brarofen.worldcup.ui.model;

import android.content.Context;

import com.brarofen.worldcup.bean.Event;
import com.brarofen.worldcup.io.image.Image;
import com.brarofen.worldcup.ui.view.CardType;

import java.util.Calendar;
import java.util.List;

/**
 * 卡片的数据模型
 */
public interface ICardModel {

  /**
   * @return 开始时间
   */
  Calendar getCalendar();

  /**
   * @return 卡片类型
   */
  CardType getCardType();

  /**
   * 详情页发生的动作
   */
  Runnable getDetailAction(Context context);

  /**
   * 播放视频发生的动作
   */
  Runnable getPlayAction(Context context);
  /**
   * @return 时间文案
   */
  String getDateText();

  /**
   * @return 时间备注文案
   */
  String getDateNote();

  /**
   * @return 是否今日
   */
  boolean isToday();

  /**
   * Whether the event has already taken place. DramaCardModel defers to the event; WCCardModel
   * always returns false, and its getPlayAction returns null.
   */
  boolean isHappened();
  /**
   * @return 标题
   */
  String getTitle();

  /**
   * @return 副标题
   */

  String getSubtitle();

  /**
   * @return 描述
   */
  String getDescription();

  /**
   * @return 图片列表
   */
  List<Image> getImages();

  /**
   * @return 包含的event
   */
  Event getEvent();
}
