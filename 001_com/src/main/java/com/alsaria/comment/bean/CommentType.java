/*
 * Pairs a string resource id with a drawable resource id; both stay 0 until setData.
 */
package com.alsaria.comment.bean;

public class CommentType {
	public int nameRes;
	public int icRes;

	public void setData(int name, int icon) {
		this.nameRes = name;
		this.icRes = icon;
	}
}
