/*
 * Keeps a short, most-recent-first history of route searches in shared preferences, stored as one
 * JSON model per key. Each method reads the JSON under the key and parses it into
 * HolidaySuperFreeRecordModel. saveRecord and clearRecords then write the re-serialized model back
 * under the same key, while getRecords only reads.
 */
package com.alsaria.route.superfreedom;

import android.content.Context;

import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.bean.HolidaySuperFreeRecordModel;
import com.alsaria.route.bean.HolidaySuperFreeRecordVo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SuperFreeRecordStore {

	/**
	 * 缓存最近查询的超自由行路线数据
	 * 
	 * @param context
	 * @param key
	 * @param vo
	 */
	public static void saveRecord(Context context, String key, HolidaySuperFreeRecordVo vo) {
		String recentRecords = SharedPrefsUtil.getStringValue(context, key);
		HolidaySuperFreeRecordModel model = JsonUtils.fromJson(recentRecords, HolidaySuperFreeRecordModel.class);
		// When parsing yields no model, an empty one is used, so the first save starts a new
		// history.
		if (model == null) {
			model = new HolidaySuperFreeRecordModel();
		}
		if (model.getVos() != null) {
			if (model.getVos().size() > 0) {// 差后面有没有相同的，有就删除
				Iterator<HolidaySuperFreeRecordVo> iterator = model.getVos().iterator();
				while (iterator.hasNext()) {
					HolidaySuperFreeRecordVo temp = iterator.next();
					// Records match when the city names, codes, dates and passenger counts are all
					// equal. A stored record with an empty return city code matches any return
					// code. Every match is removed, so the new record is not listed twice.
					if (temp.departureCity.equals(vo.departureCity) && temp.departureCityCode.equals(vo.departureCityCode)
							&& temp.returnCity.equals(vo.returnCity) && (StringUtils.isEmpty(temp.returnCityCode) || temp.returnCityCode.equals(vo.returnCityCode))
							&& temp.departureDate.equals(vo.departureDate) && temp.returnDate.equals(vo.returnDate) && temp.adultNum.equals(vo.adultNum) && temp.childNum.equals(vo.childNum)) {
						iterator.remove();
					}
				}
			}
			// The new record goes to the front. When the size then exceeds three, a single entry
			// is dropped from the end: with three stored and none matching, the fourth save
			// removes the record at index 3.
			model.getVos().add(0, vo);
			if (model.getVos().size() > 3) {
				model.getVos().remove(model.getVos().size() - 1);
			}
		} else {
			// A model without a list gets a new list that holds just this record.
			List<HolidaySuperFreeRecordVo> list = new ArrayList<HolidaySuperFreeRecordVo>();
			list.add(vo);
			model.setVos(list);
		}
		SharedPrefsUtil.putString(context, key, JsonUtils.toJson(model));
	}

	/**
	 * 清除某个人的某个查询历史记录
	 * 
	 * @param context
	 * @param key
	 */
	public static void clearRecords(Context context, String key) {
		String recentRecords = SharedPrefsUtil.getStringValue(context, key);
		HolidaySuperFreeRecordModel model = JsonUtils.fromJson(recentRecords, HolidaySuperFreeRecordModel.class);
		if (model == null) {
			model = new HolidaySuperFreeRecordModel();
		}
		// The list is emptied rather than the key removed, and the model is written back with an
		// empty list.
		if (model.getVos() != null && model.getVos().size() > 0) {
			model.getVos().clear();
		}
		SharedPrefsUtil.putString(context, key, JsonUtils.toJson(model));
	}

	/**
	 * 获取超自由行查询历史
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static List<HolidaySuperFreeRecordVo> getRecords(Context context, String key) {
		String recentRecords = SharedPrefsUtil.getStringValue(context, key);
		HolidaySuperFreeRecordModel model = JsonUtils.fromJson(recentRecords, HolidaySuperFreeRecordModel.class);
		// Returns the parsed list itself, or null when no model or list was parsed.
		if (model != null && model.getVos() != null) {
			return model.getVos();
		}
		return null;
	}
}
