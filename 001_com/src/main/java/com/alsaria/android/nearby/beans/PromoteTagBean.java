/*
 * Holds one promotion tag; tagId and tagImageUrl start as empty strings, tagName as null.
 */
package com.alsaria.android.nearby.beans;

public class PromoteTagBean {

    public String tagId = "";
    public String tagName;
    public String tagImageUrl = "";
}
