/*
 * Carries a single comment count that defaults to 50 until assigned.
 */
package com.alsaria.comment.bean;

public class CommentCountModel {

	public int commentCount = 50;
	
	public CommentCountModel(){
	}
}
