/*
 * Holds one rating dimension of a comment: ids, the dimension name, and its score as text and as a
 * float.
 */
package com.tellevio.android.recomment.model;

public class ClientLatitude {
	
	public String cmtLatitudeId;
	
	public String commentId;
	
	public String latitudeName;

	public String latitudeId;

	public String chScore;

	public float score;

}
