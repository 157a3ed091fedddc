/*
 * Holds a response that Gson decodes from JSON, with a message, a code and a nested "data" object
 * carrying a session id, and flattens it into an Android Parcel. parseFromJson builds a default
 * Gson and decodes through the NBS instrumentation wrapper. writeToParcel writes message, code,
 * then the nested id as one string, which is the order RegisterGetSessionInfoCreator reads them
 * back in.
 */
package com.alsaria.account.register.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.alsaria.base.util.ClassVerifier;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONException;

/**
 * 用户用户直接获取session时的返回bean
 */
@NBSInstrumented
public class RegisterGetSessionInfo implements Parcelable {
	public String message;
	public String code;

	/**
	 * Nested value for the JSON "data" object. Its parcel form is just the one lvsessionid string.
	 */
	public static class RegisterSessionData implements Parcelable {
		public String lvsessionid;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(lvsessionid);
		}

		public static final Parcelable.Creator<RegisterSessionData> CREATOR = new RegisterSessionDataCreator();
	}

	public RegisterGetSessionInfo() {
		if (ClassVerifier.enabled) {
		}
	}


	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * @param json String
     * @throws JSONException
     */
	public static RegisterGetSessionInfo parseFromJson(String json) throws JSONException {
		Gson gson = new GsonBuilder().create();
		return NBSGsonInstrumentation.fromJson(gson,json, RegisterGetSessionInfo.class);
	}

	/**
	 * Gson fills this field from the JSON key "data", not from the field name.
	 */
	@SerializedName(value = "data")
	public RegisterSessionData registerSessionData;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(message);
		dest.writeString(code);
		if (registerSessionData != null) {
			registerSessionData.writeToParcel(dest, flags);
		} else {
			// A null string takes the place of the nested object, so the parcel holds the same
			// number of strings either way and the creator's single read stays aligned.
			dest.writeString(null);
		}
	}

	public static final Parcelable.Creator<RegisterGetSessionInfo> CREATOR = new RegisterGetSessionInfoCreator();
}
