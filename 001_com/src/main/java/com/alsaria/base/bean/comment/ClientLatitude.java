/*
 * Plain holder for one scored dimension of a comment, linking the comment and the dimension by id.
 */
package com.alsaria.base.bean.comment;

public class ClientLatitude {

	public String cmtLatitudeId;
	public String commentId;
	public String latitudeId;
	public String latitudeName;// 维度名称
	/**
	 * Numeric score. chScore holds its text form separately, and nothing here keeps the two in
	 * step.
	 */
	public float score;// 评分
	public String chScore;// 中文评分
}
