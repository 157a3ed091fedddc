/*
 * Gson response carrying code, message and, under the JSON key data, a nested object holding one
 * session id string.
 */
package com.alsaria.route.bean;

import com.google.gson.annotations.SerializedName;

public class RegisterGetSessionInfo {
    public String code;
    public String message;

    @SerializedName("data")
    public RegisterSessionData registerSessionData;

    public static class RegisterSessionData {
        public String lvsessionid;
    }
}
