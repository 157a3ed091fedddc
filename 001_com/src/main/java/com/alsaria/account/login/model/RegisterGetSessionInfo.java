/*
 * Gson holder for a registration session reply. Its JSON data object fills registerSessionData,
 * which holds lvsessionid.
 */
package com.alsaria.account.login.model;

import com.google.gson.annotations.SerializedName;

public class RegisterGetSessionInfo {
    public String code;// "0"
    public String message;// "成功",
    @SerializedName("data")
    public RegisterSessionData registerSessionData;

    public static class RegisterSessionData {
        public String lvsessionid;
    }
}
