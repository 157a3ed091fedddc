/*
 * Maps a coupon response from JSON through parseFromJson: a message, a code, and a nested data
 * object holding a point value and its own code.
 */
package com.alsaria.resource.base;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONException;

@NBSInstrumented
public class CouponModel {
	public String message;
	public String code;
	/**
	 * Gson leaves this null when the JSON has no data object, so check it before reading point.
	 */
	public Data data;
	
	public static class Data {
		public String point;
		public String code;
	}
	
	public static CouponModel parseFromJson(String json)
			throws JSONException {
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.create();
		if (!(gson instanceof Gson)) {
			return gson.fromJson(json, CouponModel.class);
		}
		return NBSGsonInstrumentation.fromJson(gson, json, CouponModel.class);
	}
}
