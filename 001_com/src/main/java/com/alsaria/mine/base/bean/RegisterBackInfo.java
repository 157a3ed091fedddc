/*
 * Holds a success flag and an error text read from the JSON key "message", built from a JSON
 * string by parseFromJson.
 */
package com.alsaria.mine.base.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;

public class RegisterBackInfo{	
	/**
	 * A boxed Boolean stays null when the key is absent, so unboxing it in a condition throws
	 * NullPointerException.
	 */
	public Boolean success;

	@SerializedName("message")
	public String errorText;

	public static RegisterBackInfo parseFromJson(String json) throws JSONException {
		Gson gson = new GsonBuilder().create();
		RegisterBackInfo baseRegisterBackInfo = gson.fromJson(json, RegisterBackInfo.class);
		
		return baseRegisterBackInfo;
	}
}
