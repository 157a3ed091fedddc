/*
 * Response with a code, a message and a data part holding point and code strings, built from a
 * JSON string by parseFromJson.
 */
package com.alsaria.mine.base.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;

public class CouponModel {	
	public String code;

	public String message;
	
	public Data data;
	
	
	public static class Data {
		public String point;
		
		public String code;
	}
	
	/**
	 * Creates a new Gson on each call and maps JSON keys to the fields of the same name; keys that
	 * are absent leave their fields null.
	 */
	public static CouponModel parseFromJson(String json) throws JSONException {
		Gson gson = new GsonBuilder().create();
		CouponModel baseCouponModel = gson.fromJson(json, CouponModel.class);
		return baseCouponModel;
	}
}
