/*
 * Holds the reply to a request for a registration verification code: an error text and a success
 * flag. It is built either from JSON through parseFromJson or from a Parcel through CREATOR, and
 * both paths fill the same two public fields.
 */
package com.tellevio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;

/**
 * 
 * 注册获取验证码返回信息单元
 * 
 */
public class RegisterGetVerifyCodeInfo implements Parcelable{
	/** 错误信息 */
	public String errorText;

	/** 是否成功 */
	public Boolean success;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel data, int flags) {
		data.writeString(errorText);
		// Boolean.TRUE.equals turns a null success into false, so null does not survive a Parcel
		// round trip.
		data.writeBooleanArray(new boolean[] { Boolean.TRUE.equals(success) });
	}

	public static final Parcelable.Creator<RegisterGetVerifyCodeInfo> CREATOR = new Parcelable.Creator<RegisterGetVerifyCodeInfo>() {
		public RegisterGetVerifyCodeInfo createFromParcel(Parcel in) {
			RegisterGetVerifyCodeInfo data = new RegisterGetVerifyCodeInfo();
			data.errorText = in.readString();
			boolean[] successes = new boolean[1];
			in.readBooleanArray(successes);
			// The primitive read back is autoboxed, so after unparcelling success is never null.
			data.success = successes[0];
			return data;
		}

		public RegisterGetVerifyCodeInfo[] newArray(int size) {
			return new RegisterGetVerifyCodeInfo[size];
		}
	};

	/**
	 * 解析json数据成对象
	 */
	public static RegisterGetVerifyCodeInfo parseFromJson(String jsonString)
			throws JSONException {
		// A JSON reply without a success key leaves success null, because the field is a boxed
		// Boolean.
		Gson gson = new GsonBuilder().create();
		RegisterGetVerifyCodeInfo entity = gson.fromJson(jsonString,
				RegisterGetVerifyCodeInfo.class);
		return entity;
	}

}
