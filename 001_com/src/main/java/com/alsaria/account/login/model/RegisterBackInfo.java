/*
 * Holds a registration reply read from JSON by Gson. The JSON key message fills errorText.
 */
package com.alsaria.account.login.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;

public class RegisterBackInfo {
    @SerializedName("message")
    public String errorText;
    public Boolean success;

    /**
     * Builds a new Gson for each call. If the JSON has no success key, success stays null rather
     * than false.
     */
    public static RegisterBackInfo parseFromJson(String json) throws JSONException {
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(json, RegisterBackInfo.class);
    }
}
