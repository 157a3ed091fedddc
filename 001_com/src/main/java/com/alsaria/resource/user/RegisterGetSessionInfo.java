/*
 * Registration session response: a code, a message and nested data holding lvsessionid.
 * parseFromJson builds it with Gson, and the JSON key data fills registerSessionData. As a
 * Parcelable it writes message, then code, then the session id inline, and CREATOR reads them back
 * in that same order. A null session object therefore comes back as a non-null object with a null
 * id.
 */
package com.alsaria.resource.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONException;

@NBSInstrumented
public class RegisterGetSessionInfo implements Parcelable {
    public static final Creator<RegisterGetSessionInfo> CREATOR = new Creator<RegisterGetSessionInfo>() {
        @Override
        public RegisterGetSessionInfo createFromParcel(Parcel parcel) {
            RegisterGetSessionInfo registerGetSessionInfo = new RegisterGetSessionInfo();
            // Reads must follow writeToParcel's order exactly: message, code, then the session id.
            // Swapping any two would silently mix up the fields, because all three are plain
            // strings.
            registerGetSessionInfo.message = parcel.readString();
            registerGetSessionInfo.code = parcel.readString();
            // The session data is read inline with no presence marker. A null registerSessionData
            // is written as a null session id.
            registerGetSessionInfo.registerSessionData = RegisterSessionData.CREATOR.createFromParcel(parcel);
            return registerGetSessionInfo;
        }

        @Override
        public RegisterGetSessionInfo[] newArray(int i) {
            return new RegisterGetSessionInfo[i];
        }
    };
    public String code;
    public String message;
    @SerializedName("data")
    public RegisterSessionData registerSessionData;

    public static class RegisterSessionData implements Parcelable {
        public static final Creator<RegisterSessionData> CREATOR = new Creator<RegisterSessionData>() {
            @Override
            public RegisterSessionData createFromParcel(Parcel parcel) {
                RegisterSessionData registerSessionData = new RegisterSessionData();
                registerSessionData.lvsessionid = parcel.readString();
                return registerSessionData;
            }

            @Override
            public RegisterSessionData[] newArray(int i) {
                return new RegisterSessionData[i];
            }
        };
        public String lvsessionid;

        /**
         * The parcel holds no file descriptors, so there are no content flags.
         */
        public int describeContents() {
            return 0;
        }

        /**
         * Writes only the session id. The outer class calls this directly, so the id sits inline
         * with no type or presence marker.
         */
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.lvsessionid);
        }
    }

    public static RegisterGetSessionInfo parseFromJson(String str) throws JSONException {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson create = gsonBuilder.create();
        // create is a freshly built Gson and never null, so the instanceof test always picks the
        // NBSGsonInstrumentation branch. Both branches parse str into this class.
        return (RegisterGetSessionInfo) (create instanceof Gson ? NBSGsonInstrumentation.fromJson(create, str, RegisterGetSessionInfo.class) : create.fromJson(str, RegisterGetSessionInfo.class));
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.message);
        parcel.writeString(this.code);
        if (this.registerSessionData != null) {
            this.registerSessionData.writeToParcel(parcel, i);
        } else {
            // Writing one null string keeps the parcel layout the same as the non-null case, so
            // the reader still consumes exactly one string for the session id.
            parcel.writeString(null);
        }
    }
}
