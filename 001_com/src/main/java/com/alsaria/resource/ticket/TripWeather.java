/*
 * Holds weather for three consecutive days, each a RopTripWeather with public fields. isNull
 * reports true only when every day is either absent or has no image, weather or temperature text.
 * setDateDesc overwrites each present day's data field with a fixed day label.
 */
package com.alsaria.resource.ticket;

import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;

/**
 * 游玩天气
 */
public class TripWeather implements Serializable {
    public RopTripWeather today;
    public RopTripWeather tomorrow;
    public RopTripWeather acquired;

    /**
     * 判断天气是否为空
     */
    public boolean isNull() {
        return (today == null || today.isNull()) && (tomorrow == null || tomorrow.isNull())
                && (acquired == null || acquired.isNull());
    }

    /**
     * 设置天气描述
     */
    public void setDateDesc() {
        if (today != null) {
            today.data = "今天";
        }
        if (tomorrow != null) {
            tomorrow.data = "明天";
        }
        if (acquired != null) {
            acquired.data = "后天";
        }
    }

    public static class RopTripWeather implements Serializable {
        public String data;//日期描述
        public String temperate;//温度
        public String weather;//天气
        public String wap_weather_Img;//图片路径

        /**
         * 天气是否为空
         */
        public boolean isNull() {
            // data is not checked, so a day that carries only the label set by setDateDesc still
            // counts as empty.
            return StringUtils.isEmpty(wap_weather_Img) && StringUtils.isEmpty(weather) && StringUtils.isEmpty(temperate);
        }
    }

}
