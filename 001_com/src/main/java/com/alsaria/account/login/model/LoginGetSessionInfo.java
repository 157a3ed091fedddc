/*
 * Response envelope of the session request. Gson fills it from JSON, and the "data" object lands
 * in the nested LoginSessionData, which carries the session id. Both classes are Parcelable, so a
 * parsed response can travel in a Parcel. Each writeToParcel and its matching createFromParcel
 * must keep the same field order, or later fields are read from the wrong bytes.
 */
package com.alsaria.account.login.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;

public class LoginGetSessionInfo implements Parcelable {
    public   String errorText;
    public   boolean success;
    public   String message;
    public   String code;

    /**
     * The JSON key "data" maps onto this differently named field.
     */
    @SerializedName("data")
    public LoginSessionData loginSessionData;

    public LoginGetSessionInfo() {
    }

    /**
     * Gson matches the remaining fields by name. The declared JSONException is never thrown by
     * this body; Gson reports malformed input with its own unchecked exception, and returns null
     * for null or empty input.
     */
    public static   LoginGetSessionInfo parseFromJson(String json) throws JSONException {
        LoginGetSessionInfo loginGetSessionInfo = new GsonBuilder().create().fromJson(json, LoginGetSessionInfo.class);
        return loginGetSessionInfo;
    }

    public static class LoginSessionData implements Parcelable {
        public   String lvsessionid;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes exactly one string, which createFromParcel reads back as the only value.
            dest.writeString(this.lvsessionid);
        }

        public static final Creator<LoginSessionData> CREATOR = new Creator<LoginSessionData>() {
            @Override
            public LoginSessionData createFromParcel(Parcel source) {
                LoginSessionData loginSessionDaa = new LoginSessionData();
                loginSessionDaa.lvsessionid = source.readString();
                return loginSessionDaa;
            }

            @Override
            public LoginSessionData[] newArray(int size) {
                return new LoginSessionData[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.errorText);
        dest.writeString(this.message);
        dest.writeString(this.code);
        // The boolean is stored as byte 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        // Write order is errorText, message, code, success, then a presence marker and the nested
        // data. createFromParcel must read in the same order. loginSessionData may be null.
        dest.writeByte(this.loginSessionData != null ? (byte) 1 : (byte) 0);
        if (this.loginSessionData != null) {
            this.loginSessionData.writeToParcel(dest, flags);
        }
    }

    public static final Creator<LoginGetSessionInfo> CREATOR = new Creator<LoginGetSessionInfo>() {
        @Override
        public LoginGetSessionInfo createFromParcel(Parcel source) {
            LoginGetSessionInfo loginSessionDaa = new LoginGetSessionInfo();

            loginSessionDaa.errorText = source.readString();
            loginSessionDaa.message = source.readString();
            loginSessionDaa.code = source.readString();
            loginSessionDaa.success = source.readByte() != 0;
            // The presence marker comes before the nested data. When it is 0 nothing else follows,
            // and loginSessionData stays null.
            if (source.readByte() != 0) {
                // Reads the nested fields straight from the current parcel position, matching
                // writeToParcel, which wrote no class name for them.
                loginSessionDaa.loginSessionData = LoginSessionData.CREATOR.createFromParcel(source);
            }

            return loginSessionDaa;
        }

        @Override
        public LoginGetSessionInfo[] newArray(int size) {
            return new LoginGetSessionInfo[size];
        }
    };
}
