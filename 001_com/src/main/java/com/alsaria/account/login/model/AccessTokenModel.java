package com.alsaria.account.login.model;

public class AccessTokenModel {
    /**
     * access_token : ACCESS_TOKEN
     * expires_in : 7200
     * refresh_token : REFRESH_TOKEN
     * openid : OPENID
     * scope : SCOPE
     */

    public String access_token = "";
    /**
     * Starts at 7200, matching the sample above, and is a float, not an int.
     */
    public float expires_in = 7200;
    public String refresh_token = "";
    public String openid = "";
    public String scope = "";
}
