/*
 * Public-field holder for one named, scored entry of a comment.
 */
package com.alsaria.comment.bean;

public class ClientLatitude {

	public String cmtLatitudeId;
    public String commentId;
    public String latitudeId;
    public String latitudeName;
    public float score;
	public String chScore; //中文评分
}
