package com.tellevio.android.model;

/**
 * Every field starts non-null; sex starts as "1" until a value is assigned.
 */
public class WeixinUserInforModel {
    public String openid = "";//openid	用户唯一标识
    public String nickname = "";//nickname	用户昵称
    public String sex = "1"; //sex	用户的性别
    public String province = "";//province	用户个人资料填写的省份
    public String city = "";//city	普通用户个人资料填写的城市
    public String country = ""; //country	国家
    public String unionid = "";
    public String language = "";	//language	用户的语言
    public String headimgurl = "";//headimgurl	用户头像
}
