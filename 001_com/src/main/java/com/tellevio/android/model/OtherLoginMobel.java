/*
 * Holds a social-login user profile that is parsed from JSON with Gson and can be written to and
 * rebuilt from a Parcel.
 */
package com.tellevio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

public class OtherLoginMobel implements Parcelable {

	public String screen_name;// 微博用户昵称
	public String profile_image_url;// 大图像地址
	public String figureurl_qq_2;// qq用户大图像地址
	public long uid;// 微博用户的uid
	public String idstr; // 微博用户uid
	public String nickname; // qq用户昵称

	/**
	 * Parsing goes through NBSGsonInstrumentation.fromJson, because gson is always a Gson
	 * instance.
	 */
	public static OtherLoginMobel parseFromJson(String jsonString) {
		Gson gson = new GsonBuilder().create();
		// 经由 NBS 监测代理解析
		return (OtherLoginMobel) (!(gson instanceof Gson) ? gson.fromJson(jsonString, OtherLoginMobel.class)
				: NBSGsonInstrumentation.fromJson((Gson) gson, jsonString, OtherLoginMobel.class));
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only uid, idstr, screen_name and profile_image_url are written, in this order.
		// createFromParcel reads them in the same order, so a copy rebuilt from a Parcel has
		// nickname and figureurl_qq_2 as null.
		dest.writeLong(uid);
		dest.writeString(idstr);
		dest.writeString(screen_name);
		dest.writeString(profile_image_url);
	}
	
	public static final Parcelable.Creator<OtherLoginMobel> CREATOR = new Creator<OtherLoginMobel>() {

		@Override
		public OtherLoginMobel[] newArray(int size) {
			return new OtherLoginMobel[size];
		}

		@Override
		public OtherLoginMobel createFromParcel(Parcel source) {
			OtherLoginMobel otModel = new OtherLoginMobel();
			otModel.uid = source.readLong();
			otModel.idstr = source.readString();
			otModel.screen_name = source.readString();
			otModel.profile_image_url = source.readString();
			return otModel;
		}
		
	};

}
