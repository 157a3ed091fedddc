/*
 * Holds a response code, a message, and data made of base64 and MD5 strings.
 */
package com.alsaria.share.sdk.ui.bean;

public class MiniProgramModel {
    public int code;
    public Data data;
    public String msg;

    public class Data{
     public String base64Str;
     public String md5Str;
    }
}
