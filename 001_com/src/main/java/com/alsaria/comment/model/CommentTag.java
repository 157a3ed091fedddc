/*
 * Holds a tag's text, set once in the constructor and only read after that.
 */
package com.alsaria.comment.model;

public class CommentTag {
	
	private String text;

	/**
	 * 构造函数
	 */
	public CommentTag(String text) {
		super();
		this.text = text;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

}
