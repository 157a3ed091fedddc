/*
 * Builds home-page statistic strings and sends each one through CmStatistics under the
 * HOME_800_BASIC view. Every send carries a page id read once at construction. Set the city first,
 * because sendStat starts every string with it; toCmCategory turns a display label into a category
 * segment that can be passed to sendStat.
 */
package com.alsaria.android.main.home.biz;

import android.content.Context;

import com.alsaria.android.foundation.network.NetworkUtil;
import com.alsaria.android.foundation.statistic.cm.CmViews;
import com.alsaria.util.LogUtil;

/**
 * 首页焦点图统一调用cm统计
 */
public class HomeCmHelper {
  private Context context;
  private String cityName;
  private String pageId;

  public HomeCmHelper(Context context) {
    this.context = context;
    pageId = NetworkUtil.getPageId(context);
  }

  public void setCityName(String cityName) {
    this.cityName = cityName;
    LogUtil.log("HomeCmHelper", "setCityName() called with: cityName = [" + cityName + "]");
  }

  public void sendStat(String... infos) {
    // A null varargs array sends nothing, but an empty one still sends the city alone.
    if (infos == null) {
      return;
    }
    StringBuilder sb = new StringBuilder();
    // A null cityName is appended as the text "null". Example: city "Beijing" with infos
    // ("Hotel_RollImage_Expose", "2") gives "Beijing_Hotel_RollImage_Expose_2".
    sb.append(cityName);
    for (String info : infos) {
      sb.append("_");
      sb.append(info);
    }
    String cmStatInfo = sb.toString();
    LogUtil.log("HomeCmHelper", "cmStat info=" + cmStatInfo);
    com.alsaria.android.foundation.statistic.cm.CmStatistics.send(context, CmViews.HOME_800_BASIC, pageId, cmStatInfo);
  }

  /**
   * Compares against a fixed set of labels with equals, so a null or unlisted label throws
   * nothing.
   */
  public String toCmCategory(String adDisplay) {
    String category = null;
    if ("景点门票".equals(adDisplay)) {
      category = "Ticket";
    } else if ("境外门票".equals(adDisplay)) {
      category = "OutsideTicket";
    } else if ("境外玩乐".equals(adDisplay)) {
      category = "OutsideFun";
    } else if ("王牌景区".equals(adDisplay)) {
      category = "AAA";
    } else if ("国内玩乐".equals(adDisplay)) {
      category = "InsideFun";
    } else if ("酒店".equals(adDisplay)) {
      category = "Hotel";
    } else if ("酒+景".equals(adDisplay)) {
      category = "Hotel+Scene";
    } else if ("机+酒".equals(adDisplay)) {
      category = "Plane+Hotel";
    } else if ("旅游度假".equals(adDisplay)) {
      category = "Tourism";
    } else if ("国内游".equals(adDisplay)) {
      category = "InboundTourism";
    } else if ("周边游".equals(adDisplay)) {
      category = "AroundTourism";
    } else if ("出境游".equals(adDisplay)) {
      category = "OutboundTourism";
    } else if ("邮轮".equals(adDisplay)) {
      category = "Costa";
    } else if ("驴悦亲子游".equals(adDisplay)) {
      category = "Lvyue";
    } else if ("开心驴行".equals(adDisplay)) {
      category = "HappyTourism";
    } else if ("机票".equals(adDisplay)) {
      category = "AirTicket";
    } else if ("火车票".equals(adDisplay)) {
      category = "TrainTicket";
    } else if ("签证".equals(adDisplay)) {
      category = "Visa";
    }
    // An unmatched label leaves category null, which concatenates to "null_RollImage_Expose".
    return category + "_RollImage_Expose";
  }
}
