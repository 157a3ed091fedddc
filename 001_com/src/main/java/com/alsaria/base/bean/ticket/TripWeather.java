/*
 * Weather data for ticket details, with three day slots (acquired, today, tomorrow). Each slot
 * holds an image, weather text, a temperature and a data string.
 */
package com.alsaria.base.bean.ticket;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;

/**
 * 门票详情的天气模型
 */
public class TripWeather implements Serializable {

	public RopTripWeather acquired;
	public RopTripWeather today; // 今日
	public RopTripWeather tomorrow; // 明日

	public TripWeather() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * True only when all three slots are null or have empty image, weather and temperature; the
	 * data string is ignored.
	 */
	public boolean isNull() {
		return !(today != null && !today.isNull()) && !(tomorrow != null && !tomorrow.isNull())
				&& !(acquired != null && !acquired.isNull());
	}

	public static class RopTripWeather implements Serializable {
		public String wap_weather_Img;
		public String weather;
		public String temperate;
		public String data;

		public boolean isNull() {
			return StringUtils.isEmpty(wap_weather_Img) && StringUtils.isEmpty(weather) && StringUtils.isEmpty(temperate);
		}
	}
}
