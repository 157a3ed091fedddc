/*
 * A mutable bean for one scored dimension of a comment. It holds its own id, the id of the comment
 * it belongs to, the dimension's id and name, and the score in two forms.
 */
package com.tellevio.android.model;

public class CmtLatitudes {
	private String chScore;
	/**
	 * cmtLatitudeId and commentId are ints, while latitudeId is a String.
	 */
	private int cmtLatitudeId;
	private int commentId;
	private String latitudeId;
	private String latitudeName;
	/**
	 * score and chScore are set separately, and nothing here keeps the int and its text form in
	 * step.
	 */
	private int score;

	public String getChScore() {
		return this.chScore;
	}

	public void setChScore(String chScore) {
		this.chScore = chScore;
	}

	public int getCmtLatitudeId() {
		return this.cmtLatitudeId;
	}

	public void setCmtLatitudeId(int cmtLatitudeId) {
		this.cmtLatitudeId = cmtLatitudeId;
	}

	public int getCommentId() {
		return this.commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public String getLatitudeId() {
		return this.latitudeId;
	}

	public void setLatitudeId(String latitudeId) {
		this.latitudeId = latitudeId;
	}

	public String getLatitudeName() {
		return this.latitudeName;
	}

	public void setLatitudeName(String latitudeName) {
		this.latitudeName = latitudeName;
	}

	public int getScore() {
		return this.score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
