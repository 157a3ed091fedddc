/*
 * Holds an access token response; expires_in defaults to 7200 seconds, which is two hours.
 */
package com.tellevio.android.model;

public class AccessTokenModel {
	public String access_token = "";
	public float expires_in = (float) 60 * 60 * 2; //过期时间，2小时
	public String refresh_token = "";
	public String openid = "";
	public String scope = "";
}
