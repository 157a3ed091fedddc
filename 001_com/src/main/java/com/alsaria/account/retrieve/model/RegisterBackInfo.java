package com.alsaria.account.retrieve.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.alsaria.base.util.ClassVerifier;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONException;

@NBSInstrumented
public class RegisterBackInfo implements Parcelable {
	public String errorText;
	public Boolean success;

	public RegisterBackInfo() {
		if (ClassVerifier.enabled) {
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}


	/**
	 * @param json String
	 * @return in the end  RegisterBackInfo
     * @throws JSONException
     */
	public static RegisterBackInfo parseFromJson(String json) throws JSONException {
		Gson gson = new GsonBuilder().create();
		// Fields absent from the JSON stay null, including success.
		return NBSGsonInstrumentation.fromJson(gson,json, RegisterBackInfo.class);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(errorText);
		// Stored as a one-element array, so the creator must read with a length-1 array. A null
		// success is written as false.
		dest.writeBooleanArray(new boolean[] { Boolean.TRUE.equals(success) });

	}

	public static final Parcelable.Creator<RegisterBackInfo> CREATOR = new RegisterBackInfoCreator();

}
