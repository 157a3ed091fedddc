/*
 * Response wrapper whose data starts as an empty UserInfoData instead of null.
 */
package com.tellevio.android.travel.bean;

/**
 * 主账户个人信息
 */
public class UserInfoJson {
	public int code = 0;
	public String errorMessage = "", message = "", version = "";
	public UserInfoData data = new UserInfoData();
}
