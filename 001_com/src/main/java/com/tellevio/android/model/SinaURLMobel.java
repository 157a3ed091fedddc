/*
 * Holds a list of URL entries parsed from JSON with Gson and sent through a Parcel. The outer
 * object parcels only urls, as a typed list. Each SinaUrls writes result, url_short, url_long and
 * type in that order, and its CREATOR reads them back in the same order.
 */
package com.tellevio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class SinaURLMobel implements Parcelable {
	
/**
 * Starts as an empty list so that createFromParcel can fill it in place.
 */
public List<SinaUrls> urls = new ArrayList<SinaURLMobel.SinaUrls>();
	
	public static SinaURLMobel parseFromJson (String string){
		Gson gson = new GsonBuilder().create();
		SinaURLMobel model = NBSGsonInstrumentation.fromJson(gson,string, SinaURLMobel.class);
		
		return model;
	}
	
	public static final Creator<SinaURLMobel> CREATOR = new Creator<SinaURLMobel>(){

		@Override
		public SinaURLMobel[] newArray(int size) {
			return new SinaURLMobel[size];
		}

		@Override
		public SinaURLMobel createFromParcel(Parcel source) {
			SinaURLMobel sinaUrl = new SinaURLMobel();
			
			// readTypedList fills the existing list rather than returning a new one, which is why
			// urls must already be non-null.
			source.readTypedList(sinaUrl.urls, SinaUrls.CREATOR);
			
			return sinaUrl;
		}
		
	}; 
	
	public static class SinaUrls implements Parcelable{
		public boolean result;
		public String url_short;
		public String url_long;
		public int type;
		
		public static final Creator<SinaUrls> CREATOR = new Creator<SinaUrls>(){

			@Override
			public SinaUrls[] newArray(int size) {
				return new SinaUrls[size];
			}

			@Override
			public SinaUrls createFromParcel(Parcel source) {
				SinaUrls satUrl = new SinaUrls();
				// result travels as a one-element boolean array, so the reader allocates exactly
				// one slot to match writeToParcel.
				boolean[] flag = new boolean[1];
				source.readBooleanArray(flag);
				satUrl.result = flag[0];
				satUrl.url_short = source.readString();
				satUrl.url_long = source.readString();
				satUrl.type = source.readInt();
				return satUrl;
			}
			
		}; 

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeBooleanArray(new boolean[]{result});
			dest.writeString(url_short);
			dest.writeString(url_long);
			dest.writeInt(type);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(urls);
	}

}
