/*
 * Every field starts non-null on a new instance: each is an empty string, except sex, which
 * defaults to "1".
 */
package com.tellevio.android.model;

public class WeChatUserInfoModel {

    public String openid = "";
    public String nickname = "";
    public String sex = "1";
    public String province = "";
    public String city = "";
    public String country = "";
    public String unionid = "";
    public String language = "";
    public String headimgurl = "";

}
