/*
 * Response with code and message; Gson maps the JSON key data onto registerSessionData, which
 * holds lvsessionid.
 */
package com.alsaria.ticket.bean;

import com.google.gson.annotations.SerializedName;

public class RegisterGetSessionInfo {

    public String code;
    public String message;
    @SerializedName("data")
    public RegisterSessionData registerSessionData;

    public static class RegisterSessionData{
        public String lvsessionid;
    }
}
