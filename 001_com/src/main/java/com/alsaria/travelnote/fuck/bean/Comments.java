/*
 * Plain holder for one comment record, with every field a string.
 */
package com.alsaria.travelnote.fuck.bean;

public class Comments {
    public String comment_id;
    public String createTime;
    public String memo;
    public String objectId;
    public String objectType;
    public String parentId;
    public String parents;
    public String source;
    public String status;
    public String userId;
    public String userImage;
    public String userName;
    public String valid;
    
    /**
     * Sets all thirteen fields to the empty string, so a freshly built instance never returns null
     * for any of them.
     */
    public Comments() {
        super();
        comment_id = "";
        createTime = "";
        memo = "";
        objectId = "";
        objectType = "";
        parentId = "";
        parents = "";
        source = "";
        status = "";
        userId = "";
        userImage = "";
        userName = "";
        valid = "";
    }

    

}
