/*
 * Holds a points response (message, code and a nested Data with code and point). It is built from
 * JSON with Gson, which fills the public fields by name. It can also be passed between Android
 * components as a Parcelable. The write and read paths must handle the strings in the same order:
 * message, code, then Data's code and point.
 */
package com.alsaria.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;

/** 获取积分实体类 */
public class BasisModel implements Parcelable {

	public String message;

	public String code;

	public Data data;

	public static class Data implements Parcelable {

		public String code;
		public String point;

		public static final Creator<Data> CREATOR = new Creator<BasisModel.Data>() {

			// Reads in the same order that writeToParcel writes; swapping the two reads would swap
			// code and point.
			public Data createFromParcel(Parcel source) {
				Data result = new Data();
				result.code = source.readString();
				result.point = source.readString();
				return result;
			}

			public Data[] newArray(int size) {
				return new Data[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(code);
			dest.writeString(point);
		}

	}

	public static final Creator<BasisModel> CREATOR = new Creator<BasisModel>() {

		public BasisModel createFromParcel(Parcel source) {
			BasisModel result = new BasisModel();
			result.message = source.readString();
			result.code = source.readString();
			// Always builds a Data, so an object written with null data comes back with a Data
			// whose fields are null.
			result.data = Data.CREATOR.createFromParcel(source);
			return result;
		};

		public BasisModel[] newArray(int size) {
			return new BasisModel[size];
		};
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(message);
		dest.writeString(code);
		// Written without a null marker, so an empty Data is written when data is null.
		(data != null ? data : new Data()).writeToParcel(dest, flags);
	}

	public static BasisModel parseFromJson(String json) throws JSONException {
		// Any JSON key that has no matching field is dropped, and fields that are missing from the
		// JSON stay null.
		Gson gson = new GsonBuilder().create();
		return gson.fromJson(json, BasisModel.class);
	}
}
