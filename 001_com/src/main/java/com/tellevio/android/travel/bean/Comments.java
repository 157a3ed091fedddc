/*
 * Flat record of one comment; every field is a string that starts empty, so an unset value reads
 * as an empty string rather than null.
 */
package com.tellevio.android.travel.bean;

public class Comments {
    public String comment_id = "";
    public String createTime = "";
    public String memo = "";
    public String objectId = "";
    public String objectType = "";
    public String parentId = "";
    public String parents = "";
    public String source = "";
    public String status = "";
    public String userId = "";
    public String userImage = "";
    public String userName = "";
    public String valid = "";
}
