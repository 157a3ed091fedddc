/*
 * Three-day weather holder for today, tomorrow and the day after, each a day record with text,
 * icons and a numeric state code. setDateDesc fills each present day's label, isNull tells whether
 * any day has data, and getWeatherImg maps the state code to a drawable.
 */
package com.alsaria.ticket.bean;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.ticket.R;

import java.io.Serializable;

// 旅途天气
public class TripWeather implements Serializable {
    public com.alsaria.ticket.bean.TripWeather.RopTripWeather today;
    public com.alsaria.ticket.bean.TripWeather.RopTripWeather tomorrow;
    public com.alsaria.ticket.bean.TripWeather.RopTripWeather acquired;

    public boolean isNull() {
        // True only when every day is missing or empty by its own isNull, so one day with data
        // makes it false.
        return (today == null || today.isNull()) && (tomorrow == null || tomorrow.isNull()) && (acquired == null || acquired.isNull());
    }

    public void setDateDesc() {
        // Writes fixed labels into data, overwriting any earlier value; absent days are skipped.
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
        public String weather;          //天气
        public String temperate;        //温度
        public String wap_weather_Img;  //天气小图标
        public String big_weather_img;  //天气大头像

        public String data;             //今天  明天  后天
        /**
         * Defaults to -1, which getWeatherImg also maps to -1.
         */
        public int state = -1;
        public boolean isNull() {
            // big_weather_img is not checked, so a day with only a big image counts as empty.
            return StringUtils.isEmpty(wap_weather_Img) && StringUtils.isEmpty(weather) && StringUtils.isEmpty(temperate);
        }

        /**
         * 通过天气code 获取对应的图片资源
         */
        public int getWeatherImg() {
            // Several codes share one icon; for example, 7 and 25 both give the rain drawable.
            // Unlisted codes, such as 32 or the default -1, return -1, so callers need to test for
            // -1 before using the result as a resource.
            switch (state) {

                case 0:                //晴
                case 1:                //晴
                    return R.drawable.qingtian;

                case 2:               //阴
                    return R.drawable.yintian;


                case 3:               //雨
                case 4:               //雨
                case 5:               //雨
                case 7:               //雨
                case 8:               //雨
                case 9:               //雨
                case 10:              //雨
                case 11:              //雨
                case 12:              //雨
                case 19:              //雨
                case 21:              //雨
                case 22:              //雨
                case 23:              //雨
                case 24:              //雨
                case 25:              //雨
                    return R.drawable.yutian;

                case 6:               //雪
                case 13:              //雪
                case 14:              //雪
                case 15:              //雪
                case 16:              //雪
                case 17:              //雪
                case 26:              //雪
                case 27:              //雪
                case 28:              //雪
                    return R.drawable.xiaxue;


                case 18:               //雾
                    return R.drawable.wutian;

                // Has no label of its own but shares the sand drawable with codes 29 to 31.
                case 20:
                case 29:               //扬沙
                case 30:               //扬沙
                case 31:               //扬沙
                    return R.drawable.shachentian;

                case 53:               //霾
                    return R.drawable.maitian;

                case 55:               //大风
                    return R.drawable.dafeng;

                default:
                    return -1;
            }
        }


    }
}
