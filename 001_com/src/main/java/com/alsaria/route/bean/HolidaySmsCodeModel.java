/*
 * Holds a url and whether an image auth code is needed.
 */
package com.alsaria.route.bean;

public class HolidaySmsCodeModel {

    public String url;
    public boolean needImageAuthCode;

}
