/*
 * Holder for WeChat user profile fields. Every string starts empty except sex, which starts as
 * "1", so a new instance has no nulls.
 */
package com.alsaria.account.login.model;

public class WeChatUserInfoModel {
    public String openid = "";
    public String nickname = "";
    public String sex = "1"; // 性别，1为男性，2为女性
    public String province = "";
    public String city = "";
    public String country = "";
    public String unionid = "";
    public String language = "";
    public String headimgurl = "";
}
