/*
 * Carries a registration result, made of a success flag and an error message. parseFromJson fills
 * it from JSON with Gson through the NBSGsonInstrumentation wrapper, and it is passed between
 * components as a Parcelable. writeToParcel and createFromParcel must keep the same order:
 * errorText first, then success.
 */
package com.tellevio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import org.json.JSONException;

public class RegisterBackInfo implements Parcelable {
    public Boolean success;
    public String errorText;

    public static final Creator<RegisterBackInfo> CREATOR = new Creator<RegisterBackInfo>() {
        @Override
        public RegisterBackInfo[] newArray(int size) {
            return new RegisterBackInfo[size];
        }

        @Override
        public RegisterBackInfo createFromParcel(Parcel source) {
            RegisterBackInfo item = new RegisterBackInfo();
            item.errorText = source.readString();
            // success is read back from a one-element boolean array that matches the length
            // written. A null success was written as false, so it comes back as false, not null.
            boolean[] flag = new boolean[1];
            source.readBooleanArray(flag);
            item.success = flag[0];
            return item;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorText);
        dest.writeBooleanArray(new boolean[] { Boolean.TRUE.equals(success) });
    }

    public static RegisterBackInfo parseFromJson(String string) throws JSONException {

        Gson gson = new GsonBuilder().create();
        RegisterBackInfo bean = NBSGsonInstrumentation.fromJson(gson,string, RegisterBackInfo.class);
        return bean;
    }
}
