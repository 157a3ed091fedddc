/*
 * Response envelope for user info; code defaults to 0 and data starts non-null.
 */
package com.alsaria.travelnote.fuck.bean;

public class UserInfoJson {
	public int code;
	public String errorMessage = "";
	public String message = "";
	public String version = "";
	public UserInfoData data = new UserInfoData();
}
