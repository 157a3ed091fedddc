/*
 * Carries a server reply made of a message, a code and a nested Data of code and point. It moves
 * between components through Android Parcels or is built from JSON with Gson. The writer and the
 * reader must keep the same order: message, code, then Data's code and point.
 */
package com.alsaria.resource.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONException;

/**
 * 基本数据结构
 * 
 */
@NBSInstrumented
public class BasisModel implements Parcelable {
	public String message; // 服务器返回信息
	public String code; // 服务器返回码
	public Data data; // 服务器返回信息实体类(单条或者多条)

	/**
	 * Both strings are written and read in the same order, code then point.
	 */
	public static class Data implements Parcelable {
		public String code;
		public String point;

		public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {

			@Override
			public Data createFromParcel(Parcel source) {
				Data item = new Data();
				item.code = source.readString();
				item.point = source.readString();
				return item;
			}

			@Override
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


	@Override
	public int describeContents() {
		return 0;
	}


	public static final Parcelable.Creator<BasisModel> CREATOR = new Parcelable.Creator<BasisModel>() {

		@Override
		public BasisModel createFromParcel(Parcel source) {
			// Round-trip example: a model whose data is null comes back with a Data whose code and
			// point are both null, never with a null data.
			BasisModel item = new BasisModel();
			item.message = source.readString();
			item.code = source.readString();
			// Data is read inline with no null marker, so writeToParcel writes an empty Data when data is null.
			item.data = Data.CREATOR.createFromParcel(source);
			return item;
		}

		@Override
		public BasisModel[] newArray(int size) {
			return new BasisModel[size];
		}

	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(message);
		dest.writeString(code);
		(data != null ? data : new Data()).writeToParcel(dest, flags);
	}

	/**
	 * A new Gson is built on each call, and JSON keys are matched to the public fields by name.
	 */
	public static BasisModel parseFromJson(String json) throws JSONException {
		Gson gson = new GsonBuilder().create();
		return !(gson instanceof Gson) ? gson.fromJson(json, BasisModel.class) : NBSGsonInstrumentation.fromJson((Gson)gson,json, BasisModel.class);
	}

}
