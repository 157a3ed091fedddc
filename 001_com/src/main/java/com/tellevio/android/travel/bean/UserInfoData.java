/*
 * Holds ten profile string fields in one declaration, each starting empty.
 */
package com.tellevio.android.travel.bean;

public class UserInfoData {
	public String address = "", email = "", gender = "", homeCity = "",
			imgUrl = "", memo = "", nickName = "", realName = "",
			userId = "", userName = "";
}
