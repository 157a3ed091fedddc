/*
 * Holds the list of short/long URL pairs read from a JSON response and lets it travel inside a
 * Parcel. parseFromJson fills the public fields through Gson by field name, and each CREATOR reads
 * values back in the same order writeToParcel wrote them.
 */
package com.alsaria.share.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SinaURLMobel implements Parcelable{

	public List<SinaUrls> urls = new ArrayList<SinaUrls>();

	public static class SinaUrls implements Parcelable{

		public boolean result;		//是否转换成功
		public String url_short;	//短地址
		public String url_long;		//长地址，网页地址
		public int type;			//链接的类型

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The boolean goes in as a one-element array, so the reader must allocate an array of
			// length 1 to read it back.
			dest.writeBooleanArray(new boolean[]{result});
			dest.writeString(url_short);
			dest.writeString(url_long);
			dest.writeInt(type);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Creator<SinaUrls> CREATOR = new Creator<SinaUrls>() {
			public SinaUrls createFromParcel(Parcel p) {
				SinaUrls sinaUrls = new SinaUrls();
				boolean[] resultFlag=new boolean[1];
				p.readBooleanArray(resultFlag);
				sinaUrls.result=resultFlag[0];
				// These reads must follow the write order exactly (short URL, long URL, type); a
				// swap would mix up the two strings.
				sinaUrls.url_short=p.readString();
				sinaUrls.url_long=p.readString();
				sinaUrls.type=p.readInt();
				return sinaUrls;
			}
			public SinaUrls[] newArray(int size) {
				return new SinaUrls[size];
			}
		};
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each element is written through SinaUrls.writeToParcel and read back with
		// SinaUrls.CREATOR in createFromParcel.
		dest.writeTypedList(urls);
	}

	public static final Creator<SinaURLMobel> CREATOR = new Creator<SinaURLMobel>() {
		public SinaURLMobel createFromParcel(Parcel p) {
			SinaURLMobel sinaURLMobel = new SinaURLMobel();
			p.readTypedList(sinaURLMobel.urls, SinaUrls.CREATOR);
			return sinaURLMobel;
		}
		public SinaURLMobel[] newArray(int size) {
			return new SinaURLMobel[size];
		}
	};

	public static  SinaURLMobel parseFromJson(String jsonString){
		Gson gson = new GsonBuilder().create();
		// Gson maps JSON keys such as urls, url_short and url_long onto fields with the same
		// names.
		SinaURLMobel sinaURLMobel = (SinaURLMobel) NBSGsonInstrumentation.fromJson(gson, jsonString, SinaURLMobel.class);
		return sinaURLMobel;
	}
}
