/*
 * Public-field holder for one rating dimension of a comment: its ids, its label, a text grade and
 * a float score.
 */
package com.alsaria.resource.comment;

public class ClientLatitude {
	/**
	 * 维度id，维度快照id与维度对应componet
	 */
	public String cmtLatitudeId;
	
	/**
	 * 评语
	 */
	public String chScore;
	
	/**
	 * 维度快照id
 	 */
	public String latitudeId;
	
	/**
	 * 维度评语id
	 */
	public String commentId;
	public String latitudeName;
	public float score ;
}
