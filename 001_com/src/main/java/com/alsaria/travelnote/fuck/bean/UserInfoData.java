/*
 * Plain user-profile record; each field starts as an empty string, so unset values read as "" and
 * not null.
 */
package com.alsaria.travelnote.fuck.bean;

public class UserInfoData {
	public String address = "";
	public String email = "";
	public String gender = "";
	public String homeCity = "";
	public String imgUrl = "";
	public String memo = "";
	public String nickName = "";
	public String realName = "";
	public String userId = "";
	public String userName = "";
}
