/*
 * Builds one coupon page from raw JSON with org.json. Every field is read with opt methods, so
 * missing keys become defaults instead of errors.
 */
package com.tellevio.android.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券一页：couponDatas 为券列表（接口 data.list），isLastPage 为没有下一页
 */
public class MineCouponInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<MineCouponData> couponDatas = new ArrayList<MineCouponData>();
	/**
	 * Defaults to true, so a response without a data object ends paging.
	 */
	public boolean isLastPage = true;

	/**
	 * 解析不了时返回空列表，不返回 null
	 */
	public static MineCouponInfo parseFromJson(String json) {
		MineCouponInfo info = new MineCouponInfo();
		try {
			JSONObject root = new JSONObject(json);
			info.code = root.optInt("code");
			info.message = root.optString("message");
			JSONObject data = root.optJSONObject("data");
			// Two layouts are accepted: data as an object that carries list and hasNext, or data
			// itself as the array. With the array layout isLastPage stays true.
			JSONArray list = data != null ? data.optJSONArray("list") : root.optJSONArray("data");
			if (data != null) {
				info.isLastPage = !data.optBoolean("hasNext");
			}
			// A missing or non-array list skips the loop. A list item that is not an object makes
			// getJSONObject throw, which stops parsing and keeps the coupons read so far.
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				MineCouponData coupon = new MineCouponData();
				// Each field tries one key and falls back to a second. For example, an item with
				// only code "A1" gets coupon.code "A1"; with neither key the result is an empty
				// string.
				coupon.code = item.optString("couponCode", item.optString("code"));
				coupon.name = item.optString("name", item.optString("couponName"));
				coupon.price = item.optString("amountYuan", item.optString("price"));
				coupon.expiredDate = item.optString("expiredDate");
				coupon.onlyWireless = item.optBoolean("onlyWireless");
				info.couponDatas.add(coupon);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	public static class MineCouponData implements Serializable {
		private static final long serialVersionUID = 1L;
		public String code;
		public String name;
		public String price;
		public String expiredDate;
		public boolean onlyWireless;
	}
}
