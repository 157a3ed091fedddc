/*
 * Holds a reply's code and message, plus an lvsessionid that Gson reads from the JSON key data
 * through @SerializedName.
 */
package com.alsaria.hotel.bean;

import com.google.gson.annotations.SerializedName;

public class RegisterGetSessionInfo {
    @SerializedName("data")
    public RegisterSessionData registerSessionData;
    public String code;
    public String message;

    public static class RegisterSessionData {
        public String lvsessionid;
    }
}
