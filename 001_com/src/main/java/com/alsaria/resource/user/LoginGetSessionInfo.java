/*
 * Holds a login response that Gson fills from JSON, with the JSON key "data" mapped onto the
 * nested session holder, and lets Android pass it between components as a Parcelable.
 * writeToParcel and CREATOR must stay in step: three strings, the success byte, then a presence
 * byte that decides whether the nested session id follows.
 */
package com.alsaria.resource.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;

public class LoginGetSessionInfo implements Parcelable {
	public String errorText;
	public String message;
	public String code;
	@SerializedName("data")
	public LoginSessionData loginSessionData;
	public boolean success;

	public static class LoginSessionData implements Parcelable {
		public String lvsessionid;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The nested holder writes only its session id, and its CREATOR reads exactly that one
			// string back, so a new field must be added to both together.
			dest.writeString(lvsessionid);
		}

		public static final Creator<LoginSessionData> CREATOR = new Creator<LoginSessionData>() {
			@Override
			public LoginSessionData createFromParcel(Parcel source) {
				LoginSessionData loginSessionData = new LoginSessionData();
				loginSessionData.lvsessionid = source.readString();
				return loginSessionData;
			}

			@Override
			public LoginSessionData[] newArray(int size) {
				return new LoginSessionData[size];
			}
		};
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match createFromParcel: errorText, message, code, success, then a
		// presence marker and the nested session id in the same parcel.
		dest.writeString(errorText);
		dest.writeString(message);
		dest.writeString(code);
		dest.writeByte(success ? (byte) 1 : (byte) 0);
		// The presence byte lets a null loginSessionData come back as null; without it the reader
		// could not tell whether a string follows.
		dest.writeByte(loginSessionData != null ? (byte) 1 : (byte) 0);
		if (loginSessionData != null) {
			loginSessionData.writeToParcel(dest, flags);
		}
	}

	public static final Creator<LoginGetSessionInfo> CREATOR = new Creator<LoginGetSessionInfo>() {
		@Override
		public LoginGetSessionInfo createFromParcel(Parcel source) {
			LoginGetSessionInfo info = new LoginGetSessionInfo();
			info.errorText = source.readString();
			info.message = source.readString();
			info.code = source.readString();
			info.success = source.readByte() != 0;
			// Reads the nested session id inline from the same parcel, when present, mirroring
			// writeToParcel.
			if (source.readByte() != 0) {
				info.loginSessionData = LoginSessionData.CREATOR.createFromParcel(source);
			}
			return info;
		}

		@Override
		public LoginGetSessionInfo[] newArray(int size) {
			return new LoginGetSessionInfo[size];
		}
	};


	//解析
	public static LoginGetSessionInfo parseFromJson(String json) throws JSONException {
		// Fields missing from the JSON keep their defaults: null for strings and objects, false
		// for success.
		Gson gson = new GsonBuilder().create();
		return gson.fromJson(json, LoginGetSessionInfo.class);
	}
}
