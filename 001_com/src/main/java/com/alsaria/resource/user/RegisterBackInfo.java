/*
 * Holds a registration reply parsed from JSON by Gson and carries its error text and success flag
 * through a Parcel.
 */
package com.alsaria.resource.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;

/**
 * Description: 注册后返回的信息
 */
public class RegisterBackInfo implements Parcelable {


	public String errorText;//"登录失败！请联系管理员。",
	public Boolean success;//false

	public static RegisterBackInfo parseFromJson(String json) throws JSONException {
		Gson gson = new GsonBuilder().create();
		return gson.fromJson(json, RegisterBackInfo.class);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(errorText);
		// success is a boxed Boolean; null is written as false, so after a round trip a null flag
		// comes back as false.
		dest.writeBooleanArray(new boolean[]{Boolean.TRUE.equals(success)});
	}

	public static final Creator<RegisterBackInfo> CREATOR = new Creator<RegisterBackInfo>() {
		@Override
		public RegisterBackInfo createFromParcel(Parcel source) {
			RegisterBackInfo info = new RegisterBackInfo();
			info.errorText = source.readString();
			// readBooleanArray needs an array of the same length as the one written, here exactly
			// one element.
			boolean[] booleans = new boolean[1];
			source.readBooleanArray(booleans);
			info.success = booleans[0];
			return info;
		}

		@Override
		public RegisterBackInfo[] newArray(int size) {
			return new RegisterBackInfo[size];
		}
	};
}
